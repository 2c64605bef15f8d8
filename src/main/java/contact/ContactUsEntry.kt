package contact

import java.io.Serializable

/**
 * What the contact screen opens with (the extra "entryData"): the order it is about, who asks,
 * the preselected category and subcategory, and where it was opened from.
 */
class ContactUsEntry : Serializable {
    var orderId: String? = null
    var hasOrder: Boolean = false
    var userType: ContactUserType? = null
    var category: ContactCategory? = null
    var subCategory: ContactSubCategory? = null
    var preselected: Boolean = false
    var openedFrom: String? = null
}
