package app.discover.search

/** A tip shown among the search results, with its icon. */
class QuickTipItem(text: String, iconRes: Int) : SearchMessageItem(text, iconRes = iconRes)
