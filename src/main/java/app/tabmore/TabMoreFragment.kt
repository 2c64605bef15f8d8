/*
 * Builds the "me" tab: it inflates the layout, greets the user by name from the view model and
 * sets each row to open its screen with a right-to-left slide. The view model is owned by this
 * fragment but made by the activity's default factory. For business users, the business-mode
 * container is shown and a BusinessModeFragment child is added to it.
 */
package app.tabmore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.business.BusinessModeFragment
import app.ui.clicklisteners.ViewClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.invitefriends.InviteFriendsActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity

/**
 * The "me" tab: the user's orders, account, impact, invite and contact screens, and the
 * business-mode switch for business users.
 */
class TabMoreFragment : Fragment() {

    /**
     * Lazy, so the view model is first made in onViewCreated, once the fragment is attached and
     * requireActivity no longer throws.
     */
    private val viewModel: FragmentMoreViewModel by lazy {
        ViewModelProvider(this, requireActivity().defaultViewModelProviderFactory)[FragmentMoreViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.main_tab_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = viewModel.userName
        // An empty name falls back to the plain title; any other name is formatted into the
        // greeting, e.g. "Ann" fills main_more_hello.
        view.findViewById<TextView>(R.id.mainMoreTitle).text =
            if (name.isEmpty()) getString(R.string.main_more_title) else getString(R.string.main_more_hello, name)

        // The order list is opened for result (1000), as from everywhere else.
        view.findViewById<View>(R.id.mainMoreOrders).setOnClickListener(ViewClickListener(3, this))
        view.findViewById<View>(R.id.mainMoreAccount).setOnClickListener { open(AccountDetailsActivity::class.java) }
        view.findViewById<View>(R.id.mainMoreMoneySaved).setOnClickListener { open(MoneySavedActivity::class.java) }
        view.findViewById<View>(R.id.mainMoreCo2eSaved).setOnClickListener { open(Co2eSavedActivity::class.java) }
        view.findViewById<View>(R.id.mainMoreInvite).setOnClickListener { open(InviteFriendsActivity::class.java) }
        view.findViewById<View>(R.id.mainMoreContact).setOnClickListener { open(ContactUsActivity::class.java) }

        if (viewModel.isBusinessUser) {
            view.findViewById<View>(R.id.mainMoreBusinessMode).visibility = View.VISIBLE
            // After recreation the child fragment manager restores the earlier child, so adding
            // only when none is found keeps one BusinessModeFragment in the container.
            if (childFragmentManager.findFragmentById(R.id.mainMoreBusinessMode) == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.mainMoreBusinessMode, BusinessModeFragment())
                    .commit()
            }
        }
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(requireContext(), screen))
        // Called right after startActivity so the slide applies to that launch rather than to the
        // system's default transition.
        requireActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}
