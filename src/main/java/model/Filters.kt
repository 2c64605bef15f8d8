package model

import kotlinx.serialization.Serializable

/**
 * The user's search filters, sent with item searches.
 */
@Serializable
class Filters
