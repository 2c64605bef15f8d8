package app.itemview.handlers

/** Consumers for result events */
class ResultConsumer(val action: Int, private val ref: (Any?) -> Unit) : ql.b_2<Any?>, xf.e_2<Any?> {
	/**
	 * Both callbacks forward the value unchanged to ref, ignoring action.
	 */
	override fun accept(value: Any?) = ref(value)
	override fun onSuccess(value: Any?) = ref(value)
}
