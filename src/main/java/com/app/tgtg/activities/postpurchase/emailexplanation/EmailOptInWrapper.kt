package com.app.tgtg.activities.postpurchase.emailexplanation

import java.io.Serializable
import java.util.ArrayList

/**
 * The answer of the e-mail explanation ("inputWrapper"): whether the user wants the order e-mail,
 * and, once given, the address and the destinations that follow.
 */
data class EmailOptInWrapper(
    val email: String?,
    val destinations: ArrayList<String>?,
    val isOpted: Boolean,
    val explanationStage: Boolean
) : Serializable
