package phoneprompt

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.DeferredAction
import androidx.annotation.StringRes
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import extensions.setOnSafeClickListener

/** The phone prompt after a purchase: the country's prefix, the number field, save and skip. */
class PhonePromptView(activity: PhonePromptActivity) {

    /** The views of phone_prompt. */
    class Binding(
        val root: View,
        val hintView: TextView,
        val prefixText: TextView,
        val phoneInput: EditText,
        val errorText: TextView,
        val btnSubmit: Button,
        val btnSkip: Button
    )

    /** The screen that shows this view. */
    val hostContext: Context = activity
    val context: Context = activity
    val binding: Binding
    val root: View
    private var presenter: PhonePromptPresenter? = null

    init {
        root = LayoutInflater.from(activity).inflate(R.layout.phone_prompt, null, false)
        binding = Binding(
            root,
            root.findViewById(R.id.hintView),
            root.findViewById(R.id.prefixText),
            root.findViewById(R.id.phoneInput),
            root.findViewById(R.id.errorText),
            root.findViewById(R.id.btnSubmit),
            root.findViewById(R.id.btnSkip)
        )
        setOnSafeClickListener(binding.btnSubmit) {
            presenter?.onSubmit(binding.prefixText.text.toString(), binding.phoneInput.text.toString())
        }
        setOnSafeClickListener(binding.btnSkip) { presenter?.onSkip() }
    }

    fun setPresenter(presenter: PhonePromptPresenter) {
        this.presenter = presenter
    }

    /** Once shown, the number field takes focus and the keyboard opens. */
    fun onAttachedToWindow() {
        Handler(Looper.getMainLooper()).post(DeferredAction(18, this))
    }

    /** Shows the calling code of the country [countryIso] (e.g. "DK" gives +45) before the number. */
    fun setPhonePrefixCountry(countryIso: String) {
        binding.prefixText.text = PhonePrefixes.prefixOf(countryIso)
    }

    fun showError(@StringRes text: Int) {
        binding.errorText.setText(text)
        binding.errorText.visibility = View.VISIBLE
    }

    fun setLoading(loading: Boolean) {
        binding.btnSubmit.isEnabled = !loading
        binding.btnSkip.isEnabled = !loading
        if (loading) binding.errorText.visibility = View.GONE
    }
}
