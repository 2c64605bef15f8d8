/*
 * Holds a repository call's outcome as a status, optional data and optional error; the status
 * defaults to SUCCESS.
 */
package app.orderview.support

data class RepositoryResult<T>(val status: Status = Status.SUCCESS, val data: T?, val error: Throwable? = null) {

    /** Whether the repository call succeeded. */
    enum class Status { SUCCESS, ERROR }

    companion object {
        fun <T> createError(orders: T?, throwable: Throwable): RepositoryResult<T> {
            return RepositoryResult(Status.ERROR, orders, throwable)
        }
    }
}
