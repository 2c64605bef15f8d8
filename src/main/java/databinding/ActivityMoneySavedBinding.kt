/*
 * Holds the money-saved screen's views, including the nested bottom bar and toolbar bindings. It
 * has no inflate or bind, so the caller must find every view and pass it in.
 */
package databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.customview.GenericErrorView

/**
 * Binding of activity_money_saved, built by MoneySavedActivity from the views it looks up.
 */
class ActivityMoneySavedBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bottomNav: BottomNavBinding,
    @JvmField val btnNoMagicBagsSaved: Button,
    @JvmField val errorView: GenericErrorView,
    @JvmField val message: TextView,
    @JvmField val rvMoneySaved: RecyclerView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {

    /**
     * Returns the root that the caller passed to the constructor.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
