package text

import java.util.Locale

/** Fills the placeholders of a translated text. */
object StringFormatter {
    fun format(template: String, vararg args: Any): String = String.format(Locale.getDefault(), template, *args)
}
