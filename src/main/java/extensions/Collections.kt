package extensions

/** True when this collection exists and holds at least one element. */
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
