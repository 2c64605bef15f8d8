package contactsupport

/**
 * Holds an action to run later (ActionRunnable type 10 runs it when set).
 */
class ActionHolder(var action: Runnable? = null)
