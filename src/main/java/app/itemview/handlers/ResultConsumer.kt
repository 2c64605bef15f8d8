/*
 * Routes values from both a core Consumer and a task success listener to one shared callback.
 */
package app.itemview.handlers

/** Consumers for result events */
class ResultConsumer(val action: Int, private val ref: (Any?) -> Unit) : androidx.core.util.Consumer<Any?>, com.google.android.gms.tasks.OnSuccessListener<Any?> {
	override fun accept(value: Any?) = ref(value)
	override fun onSuccess(value: Any?) = ref(value)
}
