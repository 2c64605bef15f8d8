package app.dialogs

/** The store web portal's fragment, which the download and settings-dialog handlers name WebFragment. */
typealias WebFragment = MyStoreFragment
