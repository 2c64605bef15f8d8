package share

import app.sharing.SharingButtonTag

/** A platform the purchase-success screen offers a share button for, with the button's tag. */
enum class SharePlatform(val tag: SharingButtonTag) {
    FACEBOOK(SharingButtonTag.FACEBOOK),
    INSTAGRAM(SharingButtonTag.INSTAGRAM),
    SNAPCHAT(SharingButtonTag.SNAPCHAT),
    TWITTER(SharingButtonTag.TWITTER),
    GENERIC(SharingButtonTag.OTHER)
}
