package app.discover.search

/** The row shown when a search finds no store. */
class NoStoresItem(title: String, description: String) : SearchMessageItem(title, description)
