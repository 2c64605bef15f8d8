package deeplink

import android.net.Uri

/**
 * Reads a link's path into a [DeepLinkPayload]: the leading path segments name the type (for
 * example /stores/favorites is "storesfavorites", /receipts/rate/ID is "receiptsrate" with that
 * id), the next segment is the id, or the param for stores, storesfilter and settings; "source",
 * "q", "lat", "lng" and "token" come from the query. [payload] is null for a path of no known type.
 */
class DeepLinkParser(private val uri: Uri) {

    val payload: DeepLinkPayload? by lazy { parse() }

    private fun parse(): DeepLinkPayload? {
        val segments = uri.pathSegments.map { it.lowercase() }
        val (prefix, type) = TYPES.firstOrNull { (prefix, _) ->
            val parts = prefix.split("/")
            segments.size >= parts.size && segments.subList(0, parts.size) == parts
        } ?: return null
        // The id keeps its case (codes, tokens); the type segments were matched in lower case.
        val rest = uri.pathSegments.drop(prefix.split("/").size)
        val parameters = HashMap<String, String>()
        uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { parameters[name] = it } }

        val takesParam = type in PARAM_TYPES
        val id = if (takesParam) "" else rest.getOrNull(0) ?: ""
        val param = when {
            takesParam -> rest.getOrNull(0)
            type == "login/accept" -> uri.getQueryParameter("token")
            else -> rest.getOrNull(1)
        }
        val location = if (type == "storesfilter" || type == "stores") {
            DeepLinkPayload.Location(
                searchQuery = uri.getQueryParameter("q"),
                latitude = uri.getQueryParameter("lat")?.toDoubleOrNull(),
                longitude = uri.getQueryParameter("lng")?.toDoubleOrNull(),
            )
        } else {
            null
        }
        return DeepLinkPayload(
            type = type,
            id = id,
            param = param,
            source = uri.getQueryParameter("source"),
            location = location,
            parameters = parameters,
        )
    }

    companion object {
        /** Path prefix to type, longest prefixes first so "contactus/order" wins over "contactus". */
        private val TYPES = listOf(
            "contactus/order/followup" to "contactus/order/followup",
            "contactus/order" to "contactus/order",
            "discover/bucket" to "discover/bucket",
            "stores/favorites" to "storesfavorites",
            "stores/filter" to "storesfilter",
            "stores/details" to "storesdetails",
            "receipts/rate" to "receiptsrate",
            "receipts/last" to "receiptslast",
            "receipts/details" to "receiptsdetails",
            "store/collaboration" to "storecollaboration",
            "campaign/code" to "campaigncode",
            "unlock/hidden" to "unlockhidden",
            "login/accept" to "login/accept",
            "me/orderhistory" to "me/orderhistory",
            "me/impact-money" to "me/impact-money",
            "me/impact-co2" to "me/impact-co2",
            "me/referral" to "me/referral",
            "email-confirmation" to "email-confirmation",
            "how-it-works" to "how-it-works",
            "partnerlogin" to "partnerlogin",
            "contactus" to "contactus",
            "receipts" to "receipts",
            "settings" to "settings",
            "delivery" to "delivery",
            "stores" to "stores",
            "store" to "store",
            "item" to "item",
            "blog" to "blog",
            "home" to "home",
            "me" to "me",
        )

        /** Types whose segment after the type is a param (a view or section), not an id. */
        private val PARAM_TYPES = setOf("stores", "storesfilter", "settings")
    }
}
