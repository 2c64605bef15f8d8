/*
 * Binds the views of activity_add_voucher by id once, in bind, and holds them for the activity.
 * Both inflate overloads end in bind, so a missing view fails there with a NullPointerException
 * naming its resource. The toolbar goes through ToolbarBinding before its arrow is changed.
 */
package com.app.tgtg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R
import databinding.ToolbarBinding

/**
 * Binding of activity_add_voucher: the toolbar, the code field ([codeInput] is its other name),
 * its error line and Continue.
 */
class ActivityAddVoucherBinding(
    private val rootView: View,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val textField: EditText,
    @JvmField val tvError: TextView,
    @JvmField val btnContinue: Button
) : ViewBinding {

    val codeInput: EditText get() = textField

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddVoucherBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAddVoucherBinding {
            // Inflates with attach false and adds the view by hand, so the layout params still
            // come from parent while the root is always the inflated view; a null parent with
            // attachToParent true adds nothing.
            val view = inflater.inflate(R.layout.activity_add_voucher, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ActivityAddVoucherBinding {
            // This local helper returns Nothing, so it can stand on the right of ?: for each
            // required id and still type-check.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val toolbar = ToolbarBinding.bind(view.findViewById<View>(R.id.toolbar) ?: missing(R.id.toolbar))
            // On this screen the whole toolbar is the back button, so the arrow leaves its taps to it.
            toolbar.ivToolbarBack.isClickable = false
            return ActivityAddVoucherBinding(
                view,
                toolbar,
                view.findViewById(R.id.textField) ?: missing(R.id.textField),
                view.findViewById(R.id.tvError) ?: missing(R.id.tvError),
                view.findViewById(R.id.btnContinue) ?: missing(R.id.btnContinue)
            )
        }
    }
}
