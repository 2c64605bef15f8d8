package app.discover.subitems

/**
 * What a tap in a bucket's row hit: [item] is the thing shown there (an Item for item cards).
 */
abstract class SubItem(open val item: Any?)
