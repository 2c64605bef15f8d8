package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.AuthService
import app.settings.AppSettings
import com.app.tgtg.model.remote.Server
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.api.StandInApiServer
import java.io.File

/**
 * The start command (README): what the phone does on a tap of the icon, or of a link with
 * -Dstart.link=URL. It starts the stand-in API server, points the app's server settings at it,
 * launches the activity that the manifest gives for the intent, starts each activity the app
 * starts in turn, and prints the activity on screen with its visible texts; the screen goes to
 * target/screens/. All routing is the app's.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StandInApiServer().start()
        val app = RuntimeEnvironment.getApplication()
        AppSettings.settings.edit()
            .putString("currentServer", Server("Stand-in", server.url, false).toJson())
            .putString("environmentListUrl", server.url + "env/v1/list.json")
            .commit()
        AuthService.instance = null
        AuthService.currentServer = null

        val link = System.getProperty("start.link")
        // With no start.link, the manifest's launcher activity is used; otherwise a browsable VIEW
        // intent limited to this package, so only the app's own activities can match.
        var intent: Intent? = if (link.isNullOrEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        }
        var top: Activity? = null
        // start.seconds defaults to 5, which gives a 5000 ms window; a value that is not a whole
        // number throws here.
        val seconds = System.getProperty("start.seconds", "5").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            if (intent != null) {
                // A link that no activity of the app resolves gives null and throws here.
                val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.name) as Class<Activity>
                // setup() takes the activity through create, start and resume; top ends as the
                // last activity built.
                top = Robolectric.buildActivity(type, intent).setup().get()
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            // Only one started intent is taken per round; this is null when the app started none.
            intent = shadowOf(app).nextStartedActivity
        }
        server.stop()

        // A dismissed dialog is ignored, so the activity's window is used instead.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val screen = dialog?.window?.decorView ?: top?.window?.decorView
        println("On screen: ${top?.javaClass?.name}" + (dialog?.let { " with a dialog" } ?: ""))
        screen?.let { texts(it).forEach { text -> println("  $text") } }
        screen?.let { save(it, File("target/screens/${top?.javaClass?.simpleName ?: "screen"}.png")) }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden ViewGroup drops its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun save(view: View, file: File) {
        // A view that has not been laid out has size 0, so the bitmap falls back to 1080 by 1920.
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $file")
    }
}
