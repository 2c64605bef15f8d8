package toggle

/**
 * Presents a toggle; ActionConsumer type 7 has it show its current state again.
 */
abstract class TogglePresenter {

    abstract fun update()

    companion object {
        @JvmStatic
        fun update(presenter: TogglePresenter) {
            presenter.update()
        }
    }
}
