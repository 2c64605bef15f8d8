// Stand-in for the Facebook share SDK's content classes (facebook-share is not served here): a
// link to share and the hashtag that goes with it.
package app.sharecontent

import android.net.Uri

/** A link shared to Facebook, with an optional hashtag. */
class ShareLinkContent(builder: Builder) {
    val contentUrl: Uri? = builder.contentUrl
    val shareHashtag: LinkContentBuilder? = builder.shareHashtag

    class Builder {
        var contentUrl: Uri? = null
        var shareHashtag: LinkContentBuilder? = null
    }
}

/** The hashtag of a shared link. */
class LinkContentBuilder(builder: Builder) {
    val hashtag: String? = builder.hashtag

    class Builder {
        var hashtag: String? = null
    }
}
