package errors

import java.io.IOException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * An error the app shows to the user (in the error view of a screen). It is a Throwable, so a
 * repository can throw it or hand it on as a failed result; [code] names an error the server or
 * the app reported, e.g. "ORDER_NOT_REDEEMABLE".
 */
open class ApiError(
    val code: String? = null,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    /** Something went wrong; nothing more is known. */
    object Generic : ApiError()

    /** The request did not reach the server (no network, host not found). */
    object NoConnection : ApiError()

    /** A failure of no known kind. */
    object Unknown : ApiError()

    /** Location services are switched off. */
    object LocationDisabled : ApiError()

    /** The user has chosen no location to search around. */
    object NoSelectedLocation : ApiError()

    /** A failure the user can retry; [action] runs on retry. */
    open class Retryable(val action: () -> Unit) : ApiError()

    /** The retryable error as the manufacturer screen names it: `Retry {}`. */
    class Retry(action: () -> Unit) : Retryable(action)

    /** A search found nothing for the user's filters; [action] opens the filters. */
    class OpenFilters(val action: () -> Unit) : ApiError()

    /** A merchant search found nothing; [action] leaves the search. */
    class LeaveSearch(val action: () -> Unit) : ApiError()

    /** Turns a failed request into the matching [ApiError]. */
    object Mapper {

        /**
         * An HTTP error answer gives [Generic], a failed connection (host not found, any other
         * I/O failure) gives [NoConnection]; any other throwable gives null, so the caller can
         * rethrow it unchanged.
         */
        fun map(throwable: Throwable): ApiError? = when (throwable) {
            is HttpException -> Generic
            is UnknownHostException -> NoConnection
            is IOException -> NoConnection
            else -> null
        }
    }
}
