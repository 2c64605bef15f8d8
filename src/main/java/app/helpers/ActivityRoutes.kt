package app.helpers

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Opens the details of the item [itemId] from this activity, as [AppHelpers.openItemDetails] does:
 * [section] is where it is opened from, [peekButton] the list's display type and [currentScreen]
 * the screen's name.
 */
fun Activity.openItemDetails(
    itemId: String,
    deeplinkId: String?,
    section: String? = null,
    peekButton: String? = null,
    currentScreen: String? = null,
    fillerType: String? = null,
) {
    AppHelpers.openItemDetails(
        this,
        itemId,
        deeplinkId,
        section,
        displayType = peekButton,
        fillerType = fillerType,
        screenName = currentScreen,
    )
}

/** The children of this view group, in index order. */
fun ViewGroup.wrapViewGroup(): Sequence<View> = children
