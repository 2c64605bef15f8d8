/*
 * Receives a WebView download request for a fragment and either starts the download at once or
 * asks for the write-storage permission first. On API 23 to 32 without that permission granted, it
 * stores the url, content disposition and MIME type in the fragment's pending fields. It then
 * shows either a custom rationale dialog or the system permission request with code 235. Below API
 * 23, from API 33 on, or when the permission is already granted, it calls downloadFile directly.
 */
package app.dialogs

import android.Manifest.permission
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.webkit.DownloadListener
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.app.tgtg.R

// Starts a download, asking for the storage permission first where it is needed.
class DownloadStartListener(private val fragment: MyStoreFragment) : DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // TIRAMISU is API 33, so from that level on the storage permission is never checked
            // and the download starts through the else branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    fragment.requireContext(),
                    permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The pending fields are set before the rationale and request branches split, so
                // they hold this download whichever branch runs.
                fragment.pendingUrl = url
                fragment.pendingContentDisposition = contentDisposition
                fragment.pendingMimeType = mimetype
                // This is true after the user has denied the permission earlier, and then the
                // custom dialog is shown instead of the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        fragment.requireActivity(),
                        permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val inflater = LayoutInflater.from(fragment.context)
                    val promptView = inflater.inflate(R.layout.alert_dialog_gps_promt_to_settings, null)
                    val permissionBuilder = AlertDialog.Builder(fragment.requireActivity())
                    permissionBuilder.setView(promptView)
                    val settingDialog = permissionBuilder.create()
                    if (settingDialog.window != null) {
                        // A transparent window background leaves only the inflated layout's own
                        // background visible.
                        settingDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    val title = promptView.findViewById<TextView>(R.id.title)
                    val content = promptView.findViewById<TextView>(R.id.content)
                    val positiveButton = promptView.findViewById<Button>(R.id.btnPositive)
                    val negativeButton = promptView.findViewById<Button>(R.id.btnNegative)
                    title.setText(R.string.mystore_download_permission_title)
                    content.setText(R.string.mystore_download_permission_description)
                    // DialogClickListener kind 0 dismisses this dialog and opens the app-details
                    // settings screen for the fragment's package.
                    positiveButton.setOnClickListener(DialogClickListener(settingDialog, 0, fragment))
                    // Cancelling only closes the dialog; the pending fields keep the url and the
                    // other values that were stored.
                    negativeButton.setOnClickListener { settingDialog.dismiss() }
                    settingDialog.show()
                } else {
                    // Ask for permissions first.
                    // Asked through the fragment, so that its onRequestPermissionsResult gets the answer.
                    @Suppress("DEPRECATION")
                    fragment.requestPermissions(
                        arrayOf(permission.WRITE_EXTERNAL_STORAGE),
                        235
                    )
                }
            } else {
                // Reached on API 33 and above, or below that when the write-storage permission is
                // already granted.
                fragment.downloadFile(url, contentDisposition, mimetype)
            }
        } else {
            // Start download on devices without permission request.
            fragment.downloadFile(url, contentDisposition, mimetype)
        }
    }
}
