package app.orderview.support

data class RepositoryResult<T>(val status: Status, val data: T?, val error: Throwable?) {
    companion object {
        /**
         * An error result may still carry data; its error is never null.
         */
        fun <T> createError(data: T?, error: Throwable): RepositoryResult<T> {
            return RepositoryResult(Status.ERROR, data, error)
        }
    }
}
