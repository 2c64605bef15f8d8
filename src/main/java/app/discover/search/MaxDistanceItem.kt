package app.discover.search

/** The header above the suggestions found farther away than the user's radius. */
class MaxDistanceItem(text: String) : SearchMessageItem(text)
