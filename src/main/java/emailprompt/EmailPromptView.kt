/*
 * Inflates email_prompt, binds its views, and forwards taps on send and skip to the presenter. The
 * presenter drives the screen back through the setters for texts, errors and the loading state.
 * Taps do nothing until setPresenter is called.
 */
package emailprompt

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
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import extensions.setOnSafeClickListener

/** The e-mail prompt after a purchase: a title, the address field with its hint, send and skip. */
class EmailPromptView(activity: EmailPromptActivity) {

    /** The views of email_prompt. */
    class Binding(
        val root: View,
        val title: TextView,
        val hintView: TextView,
        val emailInput: EditText,
        val errorText: TextView,
        val btnSubmit: Button,
        val btnSkip: Button
    )

    /** The screen that shows this view. */
    val hostContext: Context = activity
    val context: Context = activity
    val binding: Binding
    /**
     * Null until setPresenter runs, so the click handlers call it null-safely and ignore taps
     * before then.
     */
    private var presenter: EmailPromptPresenter? = null

    init {
        // Inflated with no parent; the caller attaches getRoot() itself.
        val root = LayoutInflater.from(activity).inflate(R.layout.email_prompt, null, false)
        binding = Binding(
            root,
            root.findViewById(R.id.title),
            root.findViewById(R.id.hintView),
            root.findViewById(R.id.emailInput),
            root.findViewById(R.id.errorText),
            root.findViewById(R.id.btnSubmit),
            root.findViewById(R.id.btnSkip)
        )
        setOnSafeClickListener(binding.btnSubmit) {
            // The raw field text is passed; the presenter trims and validates it.
            presenter?.onSubmit(binding.emailInput.text.toString())
        }
        setOnSafeClickListener(binding.btnSkip) { presenter?.onSkip() }
    }

    fun getRoot(): View = binding.root

    fun setPresenter(presenter: EmailPromptPresenter) {
        this.presenter = presenter
    }

    /** Once shown, the address field takes focus and the keyboard opens. */
    fun onAttachedToWindow() {
        // Posting to the main looper defers the action until the thread finishes its current work,
        // after the view is attached.
        Handler(Looper.getMainLooper()).post(DeferredAction(17, this))
    }

    fun setTitle(@StringRes text: Int) {
        binding.title.setText(text)
    }

    fun setHint(@StringRes text: Int) {
        binding.emailInput.setHint(text)
    }

    fun setSkipBtnText(@StringRes text: Int) {
        binding.btnSkip.setText(text)
    }

    fun showError(@StringRes text: Int) {
        binding.errorText.setText(text)
        binding.errorText.visibility = View.VISIBLE
    }

    /**
     * Both buttons are off while a send runs, so neither a second submit nor a skip can overlap
     * it. A previous error is hidden when loading starts and comes back only through showError.
     */
    fun setLoading(loading: Boolean) {
        binding.btnSubmit.isEnabled = !loading
        binding.btnSkip.isEnabled = !loading
        if (loading) binding.errorText.visibility = View.GONE
    }
}
