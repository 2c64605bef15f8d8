/*
 * Adapts one function to both an AndroidX Consumer and a Play services success listener, passing
 * each value through unchanged.
 */
package app.di

class FunctionConsumer(@JvmField val id: Int, @JvmField val function: (Any?) -> Any?) : androidx.core.util.Consumer<Any?>, com.google.android.gms.tasks.OnSuccessListener<Any?> {

    override fun accept(value: Any?) {
        function.invoke(value)
    }

    override fun onSuccess(value: Any?) {
        function.invoke(value)
    }
}
