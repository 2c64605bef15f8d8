package app.sharing

/** Tag of a share button of the purchase-success screen: the app it shares to. */
enum class SharingButtonTag {
    FACEBOOK,
    INSTAGRAM,
    SNAPCHAT,
    TWITTER,
    OTHER
}
