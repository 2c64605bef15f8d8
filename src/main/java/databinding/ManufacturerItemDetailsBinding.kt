/*
 * Builds the manufacturer item details screen's binding: its back button, title, store name,
 * items-left, description and price texts, the Buy, Share and About buttons, a loading view and an
 * error text. Each path ends in bind, which looks every child up by id in constructor order and
 * throws a NullPointerException naming the first one absent. A layout edit that drops or renames
 * one of these views therefore fails when the binding is made, not when the view is first used.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of manufacturer_item_details. */
class ManufacturerItemDetailsBinding(
    private val rootView: LinearLayout,
    val ibBack: ImageButton,
    val tvTitle: TextView,
    val tvStoreName: TextView,
    val tvItemsLeft: TextView,
    val tvDescription: TextView,
    val tvPrice: TextView,
    val btnBuy: Button,
    val btnShare: Button,
    val btnAbout: Button,
    val loadingView: View,
    val tvError: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManufacturerItemDetailsBinding {
            // Passing false keeps the inflater from attaching the view, so it returns the inflated
            // root and not the parent; the next line does any attaching itself.
            val root = inflater.inflate(R.layout.manufacturer_item_details, parent, false)
            // With attachToParent true but a null parent, nothing is added and nothing is thrown.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ManufacturerItemDetailsBinding {
            // T is inferred from the constructor parameter each call fills. A null lookup throws
            // with the full resource name, for example "com.app.tgtg:id/tvPrice".
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The cast throws a ClassCastException when the root is not a LinearLayout. The
            // arguments are looked up in order, so with both btnBuy and tvError missing, btnBuy is
            // the id reported.
            return ManufacturerItemDetailsBinding(
                root as LinearLayout,
                find(R.id.ibBack),
                find(R.id.tvTitle),
                find(R.id.tvStoreName),
                find(R.id.tvItemsLeft),
                find(R.id.tvDescription),
                find(R.id.tvPrice),
                find(R.id.btnBuy),
                find(R.id.btnShare),
                find(R.id.btnAbout),
                find(R.id.loadingView),
                find(R.id.tvError)
            )
        }
    }
}
