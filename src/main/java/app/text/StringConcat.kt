package app.text

/** Joins two strings. */
object StringConcat {
    fun concat(first: String, second: String): String = first + second
}
