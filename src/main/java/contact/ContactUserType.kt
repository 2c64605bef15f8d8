package contact

/** Who contacts support. */
enum class ContactUserType {
    CONSUMER,
}
