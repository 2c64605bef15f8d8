/*
 * Shows the invite-friends screen on the shared simple-screen layout, with its title and
 * description text filled in and nothing else set up.
 */
package com.app.tgtg.activities.tabmorestuff.invitefriends

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.app.tgtg.R

/** The invite-friends screen ("openedFrom" says where it was opened from). */
class InviteFriendsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, or the findViewById calls below find no views.
        setContentView(R.layout.launch_simple_screen)
        findViewById<TextView>(R.id.simpleScreenTitle).setText(R.string.invite_friends_title)
        findViewById<TextView>(R.id.simpleScreenText).setText(R.string.invite_friends_description)
    }
}
