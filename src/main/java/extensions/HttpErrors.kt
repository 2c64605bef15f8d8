package extensions

import retrofit2.HttpException

/** True when this throwable is a Retrofit [HttpException] with the HTTP status [code]. */
fun Throwable.isHttpError(code: Int): Boolean = this is HttpException && code() == code

/** True when [throwable] is a Retrofit [HttpException] with the HTTP status [code]: `isHttpError(e, 401)`. */
@JvmName("isHttpErrorOf")
fun isHttpError(throwable: Throwable, code: Int): Boolean = throwable.isHttpError(code)
