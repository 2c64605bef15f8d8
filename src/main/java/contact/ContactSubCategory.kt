package contact

/** The narrower topic of a support request within its [ContactCategory]. */
enum class ContactSubCategory {
    MISSED_COLLECTION_CONTACT_AGAIN,
}
