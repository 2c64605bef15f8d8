package screens

import android.widget.Toast
import androidx.lifecycle.Observer
import com.app.tgtg.R
import com.app.tgtg.activities.storeview.StoreViewActivity

/** The store could not be loaded: says so and leaves the store page. */
class ErrorObserver(private val activity: StoreViewActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        Toast.makeText(activity, R.string.store_view_error, Toast.LENGTH_SHORT).show()
        activity.finish()
    }
}
