package app.di

class FunctionConsumer(@JvmField val id: Int, @JvmField val function: Function1<Any?, Any?>) : ql.b_2<Any?>, yh.c_2<Any?> {

    /**
     * Both callbacks pass the value unchanged to function and discard its result.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }

    override fun onSuccess(value: Any?) {
        function.invoke(value)
    }
}
