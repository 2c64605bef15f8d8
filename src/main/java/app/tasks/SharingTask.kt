package app.tasks

import app.sharing.ShareTarget

/** A tap on one share target of the target sheet: [callback] is told which [item] was chosen. */
class SharingTask(val callback: Callback, val item: ShareTarget) {

    /** Told the share target the user chose. */
    fun interface Callback {
        fun onSelected(item: ShareTarget)
    }
}
