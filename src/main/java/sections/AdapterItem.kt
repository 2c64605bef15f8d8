package sections

/**
 * One row of the discover list. [isDisplayed] tells whether the row's view is on screen now.
 */
abstract class AdapterItem {
    var isDisplayed: Boolean = false
}
