/*
 * Each second, the tap-to-collect button shows the time left before collection starts. When the
 * countdown ends, the button switches to the tap-to-collect label.
 */
package app.orderview.support

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.widget.Button
import app.util.DateUtils2
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import java.util.Locale

class OrderCountdownTimer(millisInFuture: Long, private val activity: OrderActivity) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        activity.getString(R.string.order_bottom_sheet_collection_tap_to_collect).also { activity.findViewById<Button>(R.id.tapToCollectBtn).text = it }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Notifications stay pending while at least 75 minutes remain, that is 4,500,000 ms or
        // more.
        activity.notificationsPending = millisUntilFinished >= java.util.concurrent.TimeUnit.MINUTES.toMillis(75)
        // This is the wall-clock time at which the countdown reaches zero.
        val timestamp = System.currentTimeMillis() + millisUntilFinished
        // HH:MM:SS is shown when the end falls today or tomorrow, or when formatDay gives 0 or
        // less. Hours are not capped at 24, so 30 hours shows 30:00:00. For example, 3,725,000 ms
        // gives 01:02:05.
        if (DateUtils.isToday(timestamp) || DateUtils.isToday(timestamp - DateUtils.DAY_IN_MILLIS) || DateUtils2.formatDay(timestamp).toInt() <= 0) {
            "${activity.getString(R.string.order_bottom_sheet_collection_starts)} ${
                String.format(
                    Locale.getDefault(), "%02d:%02d:%02d", java.util.concurrent.TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - java.util.concurrent.TimeUnit.HOURS.toMinutes(
                        java.util.concurrent.TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    ),
                    java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - java.util.concurrent.TimeUnit.MINUTES.toSeconds(
                        java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
                )
            }".also { activity.findViewById<Button>(R.id.tapToCollectBtn).text = it }
        }
        else {
            // Otherwise the days template is filled with formatDay's value for the same end time.
            activity.findViewById<Button>(R.id.tapToCollectBtn)
                .text = String.format(activity.getString(R.string.order_bottom_sheet_collection_starts_in_days), DateUtils2.formatDay(System.currentTimeMillis() + millisUntilFinished))
        }
    }
}
