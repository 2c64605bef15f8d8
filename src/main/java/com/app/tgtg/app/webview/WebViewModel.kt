package com.app.tgtg.app.webview

import androidx.lifecycle.ViewModel

/** What the web view screen shows: the page to load, its title and where it was opened for. */
class WebViewModel : ViewModel() {

    /** The address to load, with webview=1 in its query. */
    var jumpUrl: String? = null

    /** The toolbar title, a string resource id; 0 for none. */
    var titleId: Int = 0

    /** What the page is for ("storesignup", "webform", "blog"...). */
    var destination: String? = null
}
