package app.discover.adapter

import sections.AdapterItem

/**
 * The row of the discover list that holds the location view and the search field.
 */
class SearchCardItem : AdapterItem()
