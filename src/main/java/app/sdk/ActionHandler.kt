package app.sdk

import ad.g0_2
import android.database.sqlite.SQLiteDatabase
import android.view.View
import ce.r_2
import com.adyen.checkout.card.l_2
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import g3.d1_2
import g3.y_2
import java.io.File
import vd.t_2

/**
 * Each interface method casts context and payload to the types it needs, so one instance only
 * serves the interfaces its constructor arguments match.
 */
@Suppress("UNCHECKED_CAST")
class ActionHandler(val context: Any?, val payload: Any?) :
    co.datadome.sdk.c_2.a_2, y_2, uc.h_2.a_2, g0_2.a_2, r_2.a_2, xf.a_2 {

    override fun a(insets: d1_2, view: View): d1_2 {
        return DefaultInAppMessageViewWrapper.a(context as View, payload as DefaultInAppMessageViewWrapper, view, insets)
    }

    override fun apply(input: Any): Any {
        with(context as r_2) {
            val database = input as SQLiteDatabase
            val event = payload as t_2
            // The first query uses the full e.c() limit. Later queries only get the slots still
            // free.
            val processedEvents = I(database, event, e.c())

            // Fills the remaining slots from each other status in enum order. For example, with a
            // limit of 10 and 7 loaded, the next query asks for 3. It stops once nothing is left.
            for (status in sd.d_2.values()) {
                if (status != event.d()) {
                    val count = e.c() - processedEvents.size
                    if (count > 0) {
                        processedEvents.addAll(I(database, event.e(status), count))
                    } else {
                        break
                    }
                }
            }

            val metadataMap = HashMap<Long, MutableSet<r_2.b_2>>()
            // Builds a filter such as "event_id IN (4,9,12)" from the ids collected so far.
            val queryBuilder = StringBuilder("event_id").append(" IN (")

            for (i in processedEvents.indices) {
                queryBuilder.append(processedEvents[i].b())
                if (i < processedEvents.size - 1) queryBuilder.append(',')
            }
            queryBuilder.append(')')

            r_2.X(database.query("event_metadata", arrayOf("event_id", "name", "value"), queryBuilder.toString(), null, null, null, null), l_2(3, metadataMap))

            val iterator: MutableListIterator<ce.j_2> = processedEvents.listIterator()
            while (iterator.hasNext()) {
                val currentEvent = iterator.next()
                // Only events with metadata rows are rebuilt. iterator.set replaces them in place,
                // so list order stays the same.
                if (metadataMap.containsKey(currentEvent.b())) {
                    val builder = currentEvent.a().i()
                    val metadata = metadataMap[currentEvent.b()]
                    metadata?.forEach { meta -> builder.a(meta.a, meta.b) }
                    iterator.set(ce.b_2(currentEvent.b(), currentEvent.c(), builder.b()))
                }
            }
            return processedEvents
        }
    }

    override fun b(file: File) {
        with(context as vc.d_2.b_2) {
            g = payload as vc.b_2
            f = file
            h?.run()
        }
    }

    override fun e(arg: xf.g): Any {
        val deduplicator = context as com.google.firebase.messaging.t_2
        val key = payload as String
        // Removing the key while holding the deduplicator's lock keeps it in step with other code
        // locking the same object. arg is returned unchanged.
        synchronized(deduplicator) {
            deduplicator.b.remove(key)
            return arg
        }
    }
}
