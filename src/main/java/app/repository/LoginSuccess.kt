package app.repository

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * A finished login: the screen to open next and whether it replaces the whole back stack.
 */
class LoginSuccess(
    private val next: Class<out Activity>,
    val clearStack: Boolean,
) : LoginResult {

    fun createIntent(context: Context): Intent = Intent(context, next)
}
