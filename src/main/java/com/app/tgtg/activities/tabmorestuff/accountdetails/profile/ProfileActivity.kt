/*
 * Builds the settings screen in code on the shared toolbar layout. The toolbar title shows the
 * user's name and opens EditDataActivity when tapped. addRow appends three menu rows to the
 * content container in the order they are added, and each row starts its own activity with a
 * right-to-left slide. The title text is filled in onResume instead of onCreate.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaActivity
import com.app.tgtg.customview.MenuItemView
import databinding.ToolbarBinding
import extensions.setOnSingleClickListener
import util.navigateBack
import util.setStatusBarColor

/**
 * The user's settings: the way to the name editor (the user's name), the notification settings,
 * privacy and the hidden stores.
 */
class ProfileActivity : BaseActivity() {

    val viewModel: ProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_toolbar_screen)
        setStatusBarColor(window, this, R.color.neutral_10)
        // Binds the toolbar inside the layout; onResume binds it again to reach the title.
        val toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar))
        // The user's name opens the name editor.
        toolbar.tvToolbarTitle.setOnClickListener { startActivity(Intent(this, EditDataActivity::class.java)) }
        toolbar.ibAction.visibility = View.GONE
        toolbar.ivToolbarBack.setOnClickListener { navigateBack() }

        val content = findViewById<LinearLayout>(R.id.content)
        // Rows appear in call order: notification settings, privacy, then SolbeNiaActivity.
        addRow(content, R.id.miNotificationSettings, R.string.notification_settings_title, NotificationSettingsActivity::class.java)
        addRow(content, R.id.miPrivacy, R.string.more_stuff_menu_item_privacy, PrivacyActivity::class.java)
        addRow(content, R.id.miHiddenStores, R.string.solbenia_title, SolbeNiaActivity::class.java)
    }

    override fun onResume() {
        // An empty name falls back to the profile_title string, e.g. a user whose name is "" sees
        // that title instead of a blank toolbar.
        super.onResume()
        // Read on each return, as the name editor may have changed the name.
        ToolbarBinding.bind(findViewById(R.id.toolbar)).tvToolbarTitle.text =
            viewModel.userSession.currentUser().name.ifEmpty { getString(R.string.profile_title) }
    }

    private fun addRow(content: LinearLayout, id: Int, title: Int, screen: Class<out Activity>) {
        content.addView(MenuItemView(this).apply {
            // The fixed id lets each code-built row be found by its resource id.
            this.id = id
            setTitle(getString(title))
            setOnSingleClickListener {
                startActivity(Intent(this@ProfileActivity, screen))
                // Called right after startActivity, where Android applies it to that launch's
                // transition.
                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
        })
    }
}
