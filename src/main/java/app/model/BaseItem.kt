package app.model

/**
 * Anything that an item list shows as one card.
 */
interface BaseItem
