package contact

/** The topic of a support request. */
enum class ContactCategory {
    BAD_ORDER_EXPERIENCE,
}
