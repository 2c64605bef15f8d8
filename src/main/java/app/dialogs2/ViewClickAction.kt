package app.dialogs2

import android.view.View
import kotlin.jvm.internal.z_2

/**
 * Click callback that passes owner and jobRef, wrapped in OncePositiveButtonAction, to
 * handleClick.
 */
class ViewClickAction(
    val owner: ServerDialogBinding,
    val jobRef: z_2
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        ServerDialogBinding.handleClick(view, owner, OncePositiveButtonAction(owner, jobRef))
    }
}
