package data

/**
 * A value posted once through LiveData (an error, a page, a topic ...). An observer takes it with
 * [getContentIfNotHandled], so it is handled only once, also after a configuration change.
 */
class Resource<out T>(private val content: T) {

    private var handled = false

    /** Returns the content the first time it is asked for, null every time after. */
    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
