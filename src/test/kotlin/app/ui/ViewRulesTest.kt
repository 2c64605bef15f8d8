/*
 * Covers view rules that need a real layout pass or intent resolution, on a bare AppCompatActivity
 * set up for each test: fading banners, width limits on a layout and a rating dialog, the map
 * intent and a map overlay's radius. Each test builds its views directly on the activity and
 * drives posted work through the main looper.
 */
package app.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialogs.MaxWidthLinearLayout
import app.dialogs.ScrollLimitLayoutListener
import app.dialogs.OrderRatingDialog
import app.helpers.AppHelpers
import app.onboarding.FadeOutRunnable
import com.app.tgtg.activities.main.fragments.browse.map.JalriLinOverlay
import com.app.tgtg.customview.MessageBarView
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import db.CountryInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewRulesTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun fadingBannersEndHidden() {
        val bar = MessageBarView(activity)
        // Runs the bar's action directly instead of waiting for it to be posted.
        androidx.activity.ActionRunnable(12, bar).run()
        val tour = ConstraintLayout(activity)
        FadeOutRunnable(tour).run()
        // Four seconds of looper time let both fades finish, leaving the bar INVISIBLE and the
        // tour GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.INVISIBLE, bar.visibility)
        assertEquals(View.GONE, tour.visibility)
    }

    @Test
    fun layoutsKeepTheirWidthLimits() {
        val layout = MaxWidthLinearLayout(activity).apply { mMaxWidth = 300 }
        // Offered exactly 1000 px wide, the layout measures at its mMaxWidth of 300, while the
        // exact height of 500 passes through.
        layout.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY))
        assertEquals(300, layout.measuredWidth)
        assertEquals(500, layout.measuredHeight)
        // the visible width is the items' width added to the host's, capped at the limit
        val sheet = OrderRatingDialog(activity, Order()).apply { itemsWidth = 200 }
        val items = listOf(View(activity).apply { layout(0, 0, 100, 10) }, View(activity).apply { layout(0, 0, 50, 10) })
        // Item views 100 and 50 wide plus itemsWidth 200 give 350, which is below the 1000 limit.
        ScrollLimitLayoutListener(1000, sheet.binding.root, sheet, items).onGlobalLayout()
        assertEquals(350, sheet.visibleWidth)
        // With a limit of 300, the same 350 is capped to 300.
        ScrollLimitLayoutListener(300, sheet.binding.root, sheet, items).onGlobalLayout()
        assertEquals(300, sheet.visibleWidth)
    }

    @Test
    fun mapsTakeTheStoreNameAndTheRadiusInTheUsersUnit() {
        val maps = ComponentName("com.example.maps", "com.example.maps.Map")
        // Registers an activity that handles geo VIEW intents, so openMap has a target to start.
        shadowOf(activity.packageManager).addActivityIfNotPresent(maps)
        shadowOf(activity.packageManager).addIntentFilterForActivity(maps,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
        AppHelpers.openMap(activity, "Bread & Butter 100%", 55.6761, 12.5683)
        // Coordinates are written with six decimals and the query is percent-encoded: a space
        // becomes %20, & becomes %26 and % becomes %25.
        assertEquals("geo:55.676100,12.568300?q=Bread%20%26%20Butter%20100%25", shadowOf(activity).nextStartedActivity.dataString)
        // in miles, a radius set in kilometres is read back in kilometres
        CountryInfo.instance.saveUser(UserData(userId = "1", countryIso = "US"))
        val overlay = JalriLinOverlay(activity, null)
        overlay.setRadius(10.0)
        // The 1e-9 tolerance allows for rounding in the unit conversion.
        assertEquals(10.0, overlay.getCurrentRadius(), 1e-9)
    }
}
