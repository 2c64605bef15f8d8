package app.rating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.order.ClickHandler
import com.app.tgtg.R

/**
 * A short rating prompt: three choices in a card; the choice made is handed to [onSubmit] with
 * the submit button.
 */
class RatingPromptView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The views of rating_prompt_view. */
    class Binding(val card: CardView, val options: List<TextView>, val btnSubmit: Button)

    val binding: Binding
    var onSubmit: ((Int) -> Unit)? = null
    private var selected = -1

    init {
        View.inflate(context, R.layout.rating_prompt_view, this)
        binding = Binding(
            findViewById(R.id.card),
            listOf(R.id.promptOption1, R.id.promptOption2, R.id.promptOption3).map { findViewById<TextView>(it) },
            findViewById(R.id.btnSubmit)
        )
        binding.options.forEach { it.setOnClickListener(ClickHandler(it, 1, this)) }
        binding.btnSubmit.isEnabled = false
        binding.btnSubmit.setOnClickListener { if (selected >= 0) onSubmit?.invoke(selected + 1) }
    }

    /** Keeps the choice just made (the one made unclickable); the one before it can be chosen again. */
    fun onOptionSelected() {
        val chosen = binding.options.indices.firstOrNull { !binding.options[it].isClickable && it != selected } ?: return
        if (selected >= 0) {
            binding.options[selected].isClickable = true
            binding.options[selected].setBackgroundResource(R.drawable.round_corners_button_grey)
        }
        selected = chosen
        binding.btnSubmit.isEnabled = true
    }

    /** Whether the submit button is held back (true while the choice is being sent). */
    fun updateSubmitState(busy: Boolean) {
        binding.btnSubmit.isEnabled = !busy && selected >= 0
    }
}
