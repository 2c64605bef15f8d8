package app.util

import java.util.UUID

/** Makes new unique ids, e.g. for requests that the server tells apart by id. */
class IdGenerator {

    /** A new random id. */
    fun newId(): String = UUID.randomUUID().toString()
}
