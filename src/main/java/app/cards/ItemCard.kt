package app.cards

import app.model.BaseItem

/** A card that shows one item of a list. */
interface ItemCard {
    var item: BaseItem?
}
