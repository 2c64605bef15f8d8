package phoneprompt

/** The phone prompt view under the name the main screen's deferred actions use. */
typealias PhonePromptDialog = PhonePromptView
