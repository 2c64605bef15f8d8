package app.tasks

import android.content.Context
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.FileNotFoundException

/**
 * The per-app locales AppCompat keeps in its record file (written when the app lets AppCompat
 * store them); read as a language-tag list such as "en-GB,nl".
 */
object LocaleStorage {
    private const val FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"

    /** The stored language tags, or "" when nothing is stored. */
    @JvmStatic
    fun read(context: Context): String {
        try {
            context.openFileInput(FILE).use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locales") {
                        return parser.getAttributeValue(null, "application_locales") ?: ""
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            return ""
        }
        return ""
    }
}
