package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock

/**
 * Where unlocking a hidden store by its code stands.
 */
sealed class UnlockState {
    /** The code is on its way to the server. */
    object Loading : UnlockState()

    /** The store was unlocked. */
    object Unlocked : UnlockState()

    /** The server knows no hidden store with this code. */
    object InvalidCode : UnlockState()

    /** The request failed for another reason (no connection, server error). */
    object Failed : UnlockState()
}
