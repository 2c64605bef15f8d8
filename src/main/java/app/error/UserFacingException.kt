package app.error

import androidx.annotation.StringRes

/**
 * A failure whose message for the user is the string resource [messageRes].
 */
class UserFacingException(@StringRes val messageRes: Int) : Exception()
