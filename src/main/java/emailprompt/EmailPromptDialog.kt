package emailprompt

/** The e-mail prompt view under the name the main screen's deferred actions use. */
typealias EmailPromptDialog = EmailPromptView
