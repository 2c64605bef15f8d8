package ratinghost

/**
 * A screen hosting a rating, whose [handler] ActionConsumer type 4 runs.
 */
interface RatingHost {

    /** What the host does when its rating is handed in. */
    fun interface Handler {
        fun handle()
    }

    val handler: Handler
}
