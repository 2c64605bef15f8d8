// Stand-in for Firebase Dynamic Links, which is not served here and needs the maker's project and
// network to resolve a short link: the link that opened the app (the launch intent's data) is
// handed back as the pending dynamic link; an intent without a link gives none.
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    /** The dynamic link [intent] opened the app with; a task of null when it carries none. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> =
        Tasks.forResult(intent.data?.let { PendingDynamicLinkData(it) })

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
