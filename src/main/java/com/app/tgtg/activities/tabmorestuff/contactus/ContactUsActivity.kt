package com.app.tgtg.activities.tabmorestuff.contactus

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import app.contactus.ContactActionItem
import app.contactus.ContactOptionItem
import app.tasks.DeferredTask
import app.ui.order.ClickHandler
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.HelpCenterActivity
import contact.ContactCategory
import contact.ContactUsEntry

/**
 * The contact-support screen, opened with what it is about ("entryData": the order and the
 * category to preselect). It lists the topics to contact support about and the help centre; a
 * helper box explains the chosen topic, or in general how support helps.
 */
class ContactUsActivity : BaseActivity() {

    private val viewModel: ContactUsViewModel by viewModels()

    private var entry: ContactUsEntry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_us)
        @Suppress("DEPRECATION")
        entry = intent.getSerializableExtra("entryData") as ContactUsEntry?
        findViewById<TextView>(R.id.contactSubtitle).text = entry?.orderId
            ?.takeIf { entry?.hasOrder == true }
            ?.let { getString(R.string.contact_us_about_order, it) }
            ?: getString(R.string.contact_us_description)

        val options = OPTIONS
        val list = findViewById<LinearLayout>(R.id.contactList)
        (options + ContactActionItem(R.string.contact_us_action_help_centre, HelpCenterActivity::class.java)).forEach { item ->
            val row = layoutInflater.inflate(item.layoutRes, list, false)
            item.bindView(row)
            row.setOnClickListener(ClickHandler(item, 2, this))
            list.addView(row)
        }

        val preselected = entry?.takeIf { it.preselected }?.category
        val option = options.firstOrNull { it.category == preselected }
        if (option != null) openOption(option) else list.post(DeferredTask(12, this))
    }

    /** Chooses [item]'s topic and explains it in the helper box. */
    fun openOption(item: ContactOptionItem) {
        entry = (entry ?: ContactUsEntry()).apply { category = item.category }
        setHelperTitle(item.title)
        setHelperDescription(item.description)
        showHelperBox()
    }

    /** Opens [item]'s screen. */
    fun openAction(item: ContactActionItem) {
        startActivity(Intent(this, item.target))
    }

    fun requireViewModel(): ContactUsViewModel = viewModel

    /** Leaves the screen the way it came in. */
    fun close() {
        finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    fun setHelperTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.contactHelperTitle).setText(title)
    }

    fun setHelperDescription(@StringRes description: Int) {
        findViewById<TextView>(R.id.contactHelperDescription).setText(description)
    }

    fun showHelperBox() {
        findViewById<View>(R.id.contactHelperBox).visibility = View.VISIBLE
    }

    companion object {
        /** The topics to contact support about. */
        private val OPTIONS = listOf(
            ContactOptionItem(
                ContactCategory.BAD_ORDER_EXPERIENCE,
                R.string.contact_us_option_bad_order,
                R.string.contact_us_option_bad_order_description,
            ),
        )
    }
}
