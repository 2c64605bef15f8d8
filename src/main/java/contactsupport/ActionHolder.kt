package contactsupport

/**
 * Holds an action to run later (k_2 type 10 runs it when set).
 */
class ActionHolder(var action: Runnable? = null)
