/*
 * Hosts a web page for the store inside a WebView and bridges it to Android for file uploads,
 * downloads and reloads. The URL comes from the fragment arguments set by newInstance, and the
 * page is loaded once in onCreateView. A WebChromeClient answers file-input requests by launching
 * a system chooser. The result comes back through fileChooserLauncher and is handed to the stored
 * filePathCallback. Downloads go through downloadFile, and onRequestPermissionsResult can replay a
 * download saved in the pending fields. onResume reloads the page when it is more than ten minutes
 * old.
 */
package app.dialogs

import app.analytics.AnalyticsEvent
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.mystore.viewmodel.MyStoreViewModel
import databinding.WebviewContainerTemplateBinding
import insets.WindowMargins.Margins
import java.util.concurrent.TimeUnit
import observers.CallbackObserver
import util.Tracking
import util.setMarginTop
import androidx.core.view.updatePadding

class MyStoreFragment : BaseFragment() {

    /**
     * Built from the argument URL plus a query suffix, then passed to loadUrl once in
     * onCreateView.
     */
    var storeUrl: String? = null
    var binding: WebviewContainerTemplateBinding? = null
    /**
     * The WebView's callback for the file chooser that is open now. It is stored here and resolved
     * and cleared only when the launcher returns a result.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    val viewModel: MyStoreViewModel by viewModels()
    /**
     * Holds a download's arguments while a permission request is answered. These are cleared to
     * empty after a successful replay, and downloadFile ignores a blank URL.
     */
    var pendingUrl: String = ""
    var pendingContentDisposition: String = ""
    var pendingMimeType: String = ""

    /**
     * Time of the last load or reload in epoch milliseconds, which onResume compares against a
     * ten-minute limit.
     */
    var lastLoadTime = 0L

    /**
     * This must be registered as a field initializer, because activity-result launchers have to be
     * registered before the fragment reaches STARTED.
     */
    val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
            // Clearing the callback stops a later result from being delivered twice to a request
            // that is already finished.
            filePathCallback = null
        }

    override fun getTrackingScreen(): Tracking.Screen = Tracking.Screen.MY_STORE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = WebviewContainerTemplateBinding.inflate(
            inflater,
            container,
            false
        )
        binding!!.header.headerContent.visibility = View.GONE
        // Keeps the keyboard hidden at first and pans the window instead of resizing it when the
        // keyboard opens.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        storeUrl = arguments?.getString(MY_STORE_URL)
        storeUrl = storeUrl.plus("&appversion=23.3.11")

        binding!!.loadingView.visibility = View.GONE
        binding!!.webView.setProgressView(binding!!.loadingView)

        // The load time is recorded straight after this call so that the ten-minute reload check
        // in onResume starts from this load.
        binding!!.webView.loadUrl(storeUrl!!)
        lastLoadTime = System.currentTimeMillis()
        binding!!.webView.setDownloadListener(DownloadStartListener(this@MyStoreFragment))


        binding!!.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(
                view: android.webkit.WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // WebView accepts only one open chooser. Any earlier callback is resolved with
                // null first so that its request does not stay unanswered.
                this@MyStoreFragment.filePathCallback?.onReceiveValue(null)
                this@MyStoreFragment.filePathCallback = filePathCallback

                // Determine if the fileChooserParams allows multiple files
                val allowMultiple = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE

                val baseIntent = if (allowMultiple) {
                    Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                } else {
                    Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*")
                }

                val intent = baseIntent.apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                }

                // Create camera intents for photo and video
                val cameraPhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val cameraVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

// Determine which intents should be included based on acceptedTypes
                val acceptedTypes = fileChooserParams?.acceptTypes ?: arrayOf()
                // The camera choices follow the page's accept types. For example, ["image/png"]
                // adds only photo capture, while an empty accept list adds no camera intents.
                val acceptsImages = acceptedTypes.any { it.contains("image") || it.contains("*/*") }
                val acceptsVideos = acceptedTypes.any { it.contains("video") || it.contains("*/*") }

// List to hold camera intents
                val cameraIntents = mutableListOf<Intent>()

                if (acceptsImages) cameraIntents.add(cameraPhotoIntent)
                if (acceptsVideos) cameraIntents.add(cameraVideoIntent)

// Combine the chooser intent
                val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
                    putExtra(Intent.EXTRA_INTENT, intent)
                    putExtra(Intent.EXTRA_TITLE, "Select File")
                    // Camera intents appear as extra entries next to the document picker in the
                    // same chooser.
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())
                }
                fileChooserLauncher.launch(chooserIntent)

                // Returning true tells WebView that the app now owns filePathCallback and will
                // call it.
                return true
            }
        })

        // Setting top padding to webview
        if (activity is MainActivity) {
            // Reads the system status-bar height resource and uses 0 when the identifier is not
            // found.
            val statusBarHeight = resources.run {
                @SuppressLint("InternalInsetResource", "DiscouragedApi")
                getIdentifier("status_bar_height", "dimen", "android")
                    .takeIf { it > 0 }?.let { getDimensionPixelSize(it) } ?: 0
            }
            // The starting top margin comes from MainActivity. The observer below then applies
            // every later margin update, and the subscription is registered with the activity.
            val topMarginToAdapt = (activity as MainActivity).getTopMargin(false)
            binding!!.webView.setMarginTop(topMarginToAdapt)
            binding!!.webView.updatePadding(top = statusBarHeight)
            val marginsUpdates = (activity as MainActivity).getMarginsUpdates()
            val marginsObserver = CallbackObserver<Margins> { margins ->
                binding!!.webView.setMarginTop(margins.top)
            }
            marginsUpdates.subscribe(marginsObserver)
            (activity as MainActivity).addSubscription(marginsObserver)
        }

        viewModel.analyticsManager.logEvent(AnalyticsEvent.SCREEN_MYSTORE)
        return binding!!.root
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only this request code is handled, and the pending download is replayed only when the
        // first permission was granted.
        if (requestCode == 235) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile(pendingUrl, pendingContentDisposition, pendingMimeType)
                pendingUrl = ""
                pendingContentDisposition = ""
                pendingMimeType = ""
            }
        }
    }
    companion object {
        const val UNSET_VALUE = 0
        private const val MY_STORE_URL = "MY_STORE_URL"
        /**
         * Stores the URL in the arguments Bundle so that it survives fragment recreation.
         * onCreateView reads it back under the same key.
         */
        fun newInstance(url: String?): MyStoreFragment {
            val fragment = MyStoreFragment()
            val bundle = Bundle()
            bundle.putString(MY_STORE_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, resuming 11 minutes after the last load reloads the page and resets the
        // timer, while resuming after 5 minutes does nothing.
        if (System.currentTimeMillis() - lastLoadTime > TimeUnit.MINUTES.toMillis(10)) {
            binding!!.webView.reload()
            lastLoadTime = System.currentTimeMillis()
        }
    }

    override fun onStart() {
        super.onStart()
        // Hands the current host activity to the web view on every start.
        binding!!.webView.setActivity(activity)
    }


    /**
     * Queues the URL with the system DownloadManager, saving it into public Downloads with a
     * completion notification.
     */
    fun downloadFile(url: String, contentDisposition: String, mimetype: String) {
        if (url.isBlank()) return
        Toast.makeText(activity, R.string.mystore_download_toast, Toast.LENGTH_SHORT).show()
        // Removes the "blob:" prefix so that DownloadManager receives the plain URL.
        val request = DownloadManager.Request(Uri.parse(url.replace("blob:", "")))
        // Forwards the WebView's cookies for this URL so that the request carries the page's
        // session.
        val cookies = CookieManager.getInstance().getCookie(url)
        request.addRequestHeader("Cookie", cookies)
        val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
        // The MIME type comes from the guessed filename's extension. For example, "report.pdf"
        // gives "pdf", which maps to "application/pdf".
        val extension = MimeTypeMap.getFileExtensionFromUrl(filename)
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) //Notify client once download is completed!
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))
        val dm = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
    }

}
