package callbacks

/** Takes a result; also usable as a plain function of it. */
interface ResultConsumer<T> : (T) -> Unit {
    fun accept(o: T)

    override fun invoke(p1: T) = accept(p1)
}
