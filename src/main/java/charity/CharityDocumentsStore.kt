package charity

import android.content.Context

/** The store of the charity pickup documents kept on the device. */
class CharityDocumentsStore(private val context: Context)
