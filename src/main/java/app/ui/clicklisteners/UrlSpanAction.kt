/*
 * Opens the tapped link span's URL in an in-app web view. The tag, the title and the final flag
 * depend on which legal link from the view model's config the URL matches. There are three such
 * links: privacy, terms and manufacturer terms.
 */
package app.ui.clicklisteners

import android.text.style.URLSpan
import app.helpers.AppHelpers
import com.app.tgtg.R
import payment.EmbeddedPaymentFragment

class UrlSpanAction(
    private val fragment: EmbeddedPaymentFragment,
    private val span: URLSpan,
) : () -> Unit {
    override fun invoke() {
        with(span.url) {
            // The branches compare the span URL for equality, top to bottom, with each legal link.
            // The first match wins, and a URL that matches none opens nothing.
            when (this) {
                fragment.viewModel.legalConfig.legalLinks().privacyUrl -> {
                    AppHelpers.openInWebView(
                        fragment.requireActivity(),
                        "privacy",
                        this,
                        R.string.webview_privacy_title,
                        false,
                    )
                }
                fragment.viewModel.legalConfig.legalLinks().termsUrl -> {
                    AppHelpers.openInWebView(
                        fragment.requireActivity(),
                        "termsAndConditions",
                        this,
                        R.string.webview_terms_and_condition_title,
                        false,
                    )
                }
                // This branch passes true as the last argument; it is the only one of the three
                // that does.
                fragment.viewModel.legalConfig.legalLinks()
                    .manufacturerTermsUrl,
                -> {
                    AppHelpers.openInWebView(
                        fragment.requireActivity(),
                        "privacy",
                        this,
                        R.string.webview_terms_and_condition_title,
                        true,
                    )
                }
            }
        }
    }
}
