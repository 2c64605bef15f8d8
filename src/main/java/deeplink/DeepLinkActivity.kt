package deeplink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.app.tgtg.activities.login.SplashActivity

/**
 * Opens a tapped link: hands it to SplashActivity, which routes it, as the "DeepLinkPayload"
 * extra. A link of no known type starts the app as the launcher does.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splash = Intent(this, SplashActivity::class.java)
        intent.data?.let { DeepLinkParser(it).payload }?.let { splash.putExtra("DeepLinkPayload", it) }
        startActivity(splash)
        finish()
    }
}
