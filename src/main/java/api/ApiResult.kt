package api

/**
 * What a server call left for a screen to tell the user (for instance why the orders could not be
 * refreshed); [value] is the message.
 */
class ApiResult(private val message: String?) {
    fun value(): String? = message
}
