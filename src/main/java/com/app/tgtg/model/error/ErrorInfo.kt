package com.app.tgtg.model.error

/**
 * An error reported by code, with an optional message and cause; posted where a Throwable is
 * expected.
 */
class ErrorInfo(
    val code: String?,
    message: String?,
    cause: Throwable?
) : Exception(message, cause)
