package androidx.activity

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.v1_2
import androidx.biometric.p_2
import androidx.biometric.x_2
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.a2_2
import androidx.compose.ui.platform.b2_2
import androidx.compose.ui.platform.s
import androidx.compose.ui.platform.v_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import animation.UpdateListener
import com.adyen.checkout.components.api.LogoConnectionTask
import com.app.tgtg.R
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.appsflyer.internal.AFc1wSDK
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.messaging.f0_2
import contentscreen.ContentScreen
import dialogs.PendingDialog
import emailprompt.EmailPromptDialog
import itemdialog.ItemActionDialog
import itemdialog.ItemDetailDialog
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import landing.LandingFragment
import optin.OptInContext
import p1.g1_2
import phoneprompt.PhonePromptDialog
import rating.RatingCardView
import s1.l_2
import s1.q_2
import state.ViewState
import stateview.StateView
import u.c_2
import u1.t_2
import u9.g0_2
import app.util.ViewUtils

/**
 * Runs one of several deferred actions chosen by type. The target must be the class that the
 * matching branch casts it to, or the cast throws ClassCastException. Any type outside 0 to 28
 * falls to the else branch, which casts target to f0_2.a_2.
 */
class g(val type: Int, val target: Any?) : Runnable {
    override fun run()
    {
        // This stays null unless the let block in branch 11 runs. It is how that branch tells a
        // present current item from a missing one.
        var unit:Unit? = null
        when(type)
        {
            28 -> (target as com.google.android.material.timepicker.c_2).s()
            27 -> (target as ih.c_2).t(true)
            26 ->
            {
                // When g() is true, the runnable is run again with the same target state a.
                // Otherwise it settles to a only while h equals 2, and in any other state nothing
                // further happens.
                val stateSettlingRunnable = target as SideSheetBehavior.c_2
                stateSettlingRunnable.b = false
                val sideSheetBehavior = stateSettlingRunnable.`this$0`
                val viewDragHelper = sideSheetBehavior.i
                if (viewDragHelper != null && viewDragHelper.g()) {
                    stateSettlingRunnable.a(stateSettlingRunnable.a)
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.t(stateSettlingRunnable.a)
                }
            }
            25 -> (target as ContentScreen).onDelayedAction()
            24 -> InAppMessageImmersiveBaseView.b(target as View)
            23 -> AFc1wSDK.a(target as AFc1wSDK)
            22 -> {
                val dialog: Dialog = target as PendingDialog
                dialog.show()
            }
            21 -> (target as OrderListActivity).onDelayedAction()
            20 ->
            {
                val transitionManager = target as g0_2
                g0_2.a(transitionManager)
            }
            19 -> {
                val viewModel = target as PurchaseSuccessViewModel
                viewModel.ready.l(true)
            }
            18 ->
            {
                val view = target as PhonePromptDialog
                val binding = view.binding
                binding.hintView.text = view.hostContext.getString(R.string.phone_promt_hint)
                binding.phoneInput.requestFocus()
                // getSystemService may return null. In that case the keyboard is not requested,
                // but focus and the hint are already set.
                val imm =
                    view.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(binding.phoneInput, InputMethodManager.SHOW_IMPLICIT)
            }
            17 ->
            {
                val view = target as EmailPromptDialog
                val binding = view.binding
                // requestFocus fails in touch mode on a view that is not focusable in touch mode,
                // so this flag is set first.
                binding.emailInput.isFocusableInTouchMode = true
                binding.hintView.text = view.hostContext.getString(R.string.postpurchase_email_promt_hint)
                binding.emailInput.requestFocus()
                val imm =
                    view.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(binding.emailInput, InputMethodManager.SHOW_IMPLICIT)
            }
            16 -> {
                val runnable = target as RatingCardView
                val wouldBuyAgainLayout = runnable.findCachedViewById(R.id.wouldBuyAgainLayout) as RelativeLayout
                wouldBuyAgainLayout.animate().alpha(0f).setDuration(350)
                val cardviewInitialHeight =
                    (runnable.findCachedViewById(R.id.cardView) as CardView).height
                val cardNameHeight = (runnable.findCachedViewById(R.id.cardName) as TextView).height
                val cardNameCircleHeight = (runnable.findCachedViewById(R.id.title) as TextView).height
                // The target height is 114 dp plus the heights of the title and name texts. If
                // dpToPx(114) gives 342 and the texts are 48 and 60 px tall, the card animates to
                // 450 px.
                val newCardHeight =
                    ViewUtils.dpToPx(114) + (cardNameCircleHeight + cardNameHeight)
                val valueAnimator = ValueAnimator.ofInt(cardviewInitialHeight, newCardHeight)
                valueAnimator.addUpdateListener(UpdateListener(runnable, 1))
                // The 500 ms delay lets the 350 ms fade of wouldBuyAgainLayout finish before the
                // card starts to shrink.
                valueAnimator.startDelay = 500
                valueAnimator.duration = 500
                valueAnimator.start()
            }
            15 -> {
                val target = target as ConstraintLayout
                target.visibility = View.GONE
            }
            14 ->
            {
                val runnable = target as LandingFragment
                // This throws NullPointerException if binding is null when the action runs.
                val postPurchaseSuccessAmazingLandingView = runnable.binding!!
                postPurchaseSuccessAmazingLandingView.animationView.e()
            }
            13 -> {
                val runnable = target as StateView
                StateView.setState(runnable, ViewState.Initial)
            }
            12 -> {
                val runnable = target as MainActivity
                val navigator = runnable.navigator
                    ?: throw UninitializedPropertyAccessException("lateinit property navigator has not been initialized")
                val context = navigator.activity
                val intent = Intent(context, OptInActivity::class.java)
                intent.putExtra("OPT_IN_TYPE", "push")
                intent.putExtra("OPT_IN_CONTEXT", OptInContext.REOPTIN)
                context.startActivity(intent)
                // overridePendingTransition must come right after startActivity to apply to this
                // launch.
                context.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
            }
            11 ->
            {
                val runnable = target as ItemActionDialog
                runnable.itemState().currentItem()?.let {
                    val callback = runnable.callback
                        ?: throw UninitializedPropertyAccessException("lateinit property callback has not been initialized")
                    callback.onItemConfirmed(it, runnable.selectionState().currentSelection())
                    unit = Unit
                }
                if (unit == null) {
                    runnable.onItemMissing()
                }
                // The dialog is dismissed on both paths, whether the item was confirmed or
                // reported missing.
                runnable.dismiss()
            }
            10 -> {
                val listener = target as ItemDetailDialog
                listener.onDelayedAction()
            }
            9 -> {
                val runnable = target as LogoConnectionTask
                LogoConnectionTask.b(runnable)
            }
            8 -> {
                val target = target as p4.l_2
                val observer = target.e
                    ?: throw UninitializedPropertyAccessException("lateinit property observer has not been initialized")
                target.b.c(observer)
            }
            7 -> {
                a0.k_2.f(target)
                throw NullPointerException()
            }
            6 ->
            {
                val binding = target as Context
                val maxPoolSize = 1
                // A core size of 0 and a zero keep-alive let the single worker end once the queue
                // is empty. The maximum of 1 keeps tasks running one at a time.
                val mThreadPoolExecutor = ThreadPoolExecutor(0, maxPoolSize, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                mThreadPoolExecutor.execute(v1_2(1,binding))
            }
            5 ->
            {
                val runnable = target as androidx.lifecycle.y_2
                val startCount = runnable.c
                val dispatchRegistry = runnable.g
                // d is set whenever ON_PAUSE is sent here. ON_STOP also needs b to be zero, so a
                // stop is sent only after a pause has been recorded, and e is then set.
                if (startCount == 0) {
                    runnable.d = true
                    dispatchRegistry.f(androidx.lifecycle.j_2.a_2.ON_PAUSE)
                }
                if (runnable.b == 0 && runnable.d) {
                    dispatchRegistry.f(androidx.lifecycle.j_2.a_2.ON_STOP)
                    runnable.e = true
                }
            }
            4 ->
            {
                val runnable = target as Fragment
                Fragment.w(runnable)
            }
            3 -> {
                val runnable = target as s
                val view: AndroidComposeView = runnable.d
                view.a(true)
                runnable.E(view.semanticsOwner.a(), runnable.u)
                val newSemanticsNodes: Map<Int, b2_2> = runnable.p()
                val scrollScopes = runnable.x
                // The old scopes are copied before the list is cleared. Scopes for ids seen again
                // can then be reused, and scrollScopes ends up holding only the ids visited in
                // this pass.
                val oldScrollScopes = ArrayList(scrollScopes)
                scrollScopes.clear()
                val previousNodes = runnable.t
                for (id in newSemanticsNodes.keys) {
                    // Nodes with no earlier snapshot are skipped, so a node that has just appeared
                    // gets no change events from this loop.
                    val oldNode = previousNodes[id] ?: continue
                    val newNode = newSemanticsNodes[id]?.a!!
                    val newConfig = newNode.f
                    val oldConfig = oldNode.a
                    var propertyChanged = false
                    for (entry in newConfig) {
                        val newlyObserved: Boolean
                        if (entry.key != s1.s.m && entry.key != s1.s.n) {
                            newlyObserved = false
                        } else {
                            var scope = a1.g.B(oldScrollScopes, id)
                            if (scope != null) {
                                newlyObserved = false
                            } else {
                                scope = a2_2(id, scrollScopes)
                                newlyObserved = true
                            }
                            scrollScopes.add(scope)
                        }
                        // An entry counts as changed if its value differs from the old config, or
                        // if a scroll scope was created for it in this pass.
                        if (newlyObserved || entry.value != l_2.a(oldConfig, entry.key)) {
                            val key = entry.key
                            if (key == s1.s.d_4) {
                                val paneTitle = entry.value as String
                                // A pane title change is announced only when the old config
                                // already had a title. Panes that appear for the first time are
                                // announced in the loop over p() further down.
                                if (oldConfig.c(s1.s.d_4)) {
                                    runnable.C(id, paneTitle, 8)
                                }
                            } else if (key == s1.s.b_5 || key == s1.s.u) {
                                s.B(runnable, runnable.y(id), 2048, 64, 8)
                                s.B(runnable, runnable.y(id), 2048, 0, 8)
                            } else if (key == s1.s.c_4) {
                                s.B(runnable, runnable.y(id), 2048, 64, 8)
                                s.B(runnable, runnable.y(id), 2048, 0, 8)
                            } else if (key == s1.s.t) {
                                val role = l_2.a(newNode.f(), s1.s.o)
                                if (role != null && role.a == 4) {
                                    if (l_2.a(newNode.f(), s1.s.t) == true) {
                                        val event: AccessibilityEvent = runnable.l(runnable.y(id), 4)
                                        val node = q_2(newNode.a, true)
                                        val contentDescriptions = l_2.a(node.f(), s1.s.a_5)
                                        val contentDescription = if (contentDescriptions != null) c0.e_2.n(contentDescriptions) else null
                                        val texts = l_2.a(node.f(), s1.s.q)
                                        val text = if (texts != null) c0.e_2.n(texts) else null
                                        if (contentDescription != null) {
                                            event.contentDescription = contentDescription
                                        }
                                        if (text != null) {
                                            event.text.add(text)
                                        }
                                        runnable.z(event)
                                    } else {
                                        s.B(runnable, runnable.y(id), 2048, 0, 8)
                                    }
                                } else {
                                    s.B(runnable, runnable.y(id), 2048, 64, 8)
                                    s.B(runnable, runnable.y(id), 2048, 0, 8)
                                }
                            } else if (key == s1.s.a_5) {
                                val virtualId = runnable.y(id)
                                @Suppress("UNCHECKED_CAST")
                                runnable.A(virtualId, 2048, 4, entry.value as List<String>)
                            } else {
                                var text = ""
                                if (key == s1.s.r) {
                                    if (a1.g.M(newNode)) {
                                        // A missing text counts as empty, which makes its length
                                        // zero in the diff.
                                        val oldText: CharSequence = s.r(oldConfig) ?: ""
                                        val newText: CharSequence = s.r(newConfig) ?: text
                                        val oldLength = oldText.length
                                        val newLength = newText.length
                                        val minLength = if (oldLength > newLength) newLength else oldLength
                                        // Length of the common prefix and of the common suffix
                                        var startCount = 0
                                        // Worked example: "abc" becoming "abxc" gives a common
                                        // prefix of 2 and minLength 3.
                                        while (startCount < minLength && oldText[startCount] == newText[startCount]) {
                                            startCount++
                                        }
                                        var endCount = 0
                                        // The bound minLength - startCount keeps the suffix from
                                        // overlapping the prefix. For "abc" to "abxc" it allows
                                        // one step, so endCount is 1. For "aa" to "aaa" it allows
                                        // none, so endCount stays 0.
                                        while (endCount < minLength - startCount
                                            && oldText[oldLength - 1 - endCount] == newText[newLength - 1 - endCount]) {
                                            endCount++
                                        }
                                        // For "abc" to "abxc", removedCount is 3-1-2 = 0 and
                                        // addedCount is 4-1-2 = 1. For "hello" to "help!" both
                                        // counts are 2.
                                        val removedCount = oldLength - endCount - startCount
                                        val addedCount = newLength - endCount - startCount
                                        val event: AccessibilityEvent = runnable.l(runnable.y(id), 16)
                                        event.fromIndex = startCount
                                        event.removedCount = removedCount
                                        event.addedCount = addedCount
                                        event.beforeText = oldText
                                        event.text.add(s.H(newText))
                                        runnable.z(event)
                                        // Skipping here means this key does not set
                                        // propertyChanged, so no generic event is added for the
                                        // text change.
                                        continue
                                    }
                                    // When M is false, a generic event replaces the detailed text
                                    // diff.
                                    s.B(runnable, runnable.y(id), 2048, 2, 8)
                                } else {
                                    val nodeId = newNode.g
                                    if (key == s1.s.s_2) {
                                        s.r(newConfig)?.b?.let { text = it }
                                        val range = newConfig.g(s1.s.s_2)
                                        val virtualId = runnable.y(id)
                                        val packedRange = range.a
                                        // The start comes from the upper 32 bits of the packed
                                        // range. For example, 0x0000000300000007 shr 32 is 3. The
                                        // second index comes from t_2.a.
                                        runnable.z(runnable.m(virtualId, (packedRange shr 32).toInt(), t_2.a(packedRange),
                                            text.length, s.H(text) as String))
                                        runnable.D(nodeId)
                                    } else if (key == s1.s.m || key == s1.s.n) {
                                        runnable.t(newNode.c_4)
                                        // The non-null assertion relies on the scope having been
                                        // added to scrollScopes earlier in this same entry's pass,
                                        // because this branch handles the same keys m and n.
                                        val scope = a1.g.B(scrollScopes, id)!!
                                        scope.f = l_2.a(newConfig, s1.s.m)
                                        scope.g = l_2.a(newConfig, s1.s.n)
                                        // The scope is observed only when isValid() holds. An
                                        // invalid scope stays in the list but is not observed.
                                        if (scope.isValid()) {
                                            val snapshotObserver: g1_2 = view.snapshotObserver
                                            snapshotObserver.a(scope, runnable.y, v_2(runnable, scope))
                                        }
                                    } else if (key == s1.s.k) {
                                        // The extra event is sent only when the value is true. The
                                        // generic content event goes out either way. Both are
                                        // keyed by newNode.g rather than id.
                                        if (entry.value as Boolean) {
                                            runnable.z(runnable.l(runnable.y(nodeId), 8))
                                        }
                                        s.B(runnable, runnable.y(nodeId), 2048, 0, 8)
                                    } else {
                                        val customActions = s1.j_2.p
                                        if (key == customActions) {
                                            val newActions = newConfig.g(customActions)
                                            val oldActions = l_2.a(oldConfig, customActions)
                                            if (oldActions != null) {
                                                // Only whether each list is empty is compared here
                                                val newLabels = LinkedHashSet<Any?>()
                                                for (i in 0 until newActions.size) {
                                                    newLabels.add(null)
                                                }
                                                val oldLabels = LinkedHashSet<Any?>()
                                                for (i in 0 until oldActions.size) {
                                                    oldLabels.add(null)
                                                }
                                                if (newLabels.containsAll(oldLabels) && oldLabels.containsAll(newLabels)) {
                                                    propertyChanged = false
                                                    continue
                                                }
                                            } else if (newActions.isEmpty()) {
                                                // No old actions and an empty new list count as no
                                                // change.
                                                continue
                                            }
                                        } else if (entry.value is s1.a_2<*>) {
                                            val action = entry.value as s1.a_2<*>
                                            val oldValue = l_2.a(oldConfig, entry.key)
                                            val same: Boolean
                                            // The very same instance is unchanged. Otherwise the
                                            // entry is the same only if both are s1.a_2 with equal
                                            // a.
                                            if (action !== oldValue) {
                                                if (oldValue is s1.a_2<*>) {
                                                    if (action.a == oldValue.a) {
                                                        val oldAction = oldValue.b
                                                        val newAction = action.b
                                                        // Only the nullness of b is compared. Both null or
                                                        // both non-null count as the same, whatever the
                                                        // values are.
                                                        same = (newAction != null || oldAction == null)
                                                                && (newAction == null || oldAction != null)
                                                    } else {
                                                        same = false
                                                    }
                                                } else {
                                                    same = false
                                                }
                                            } else {
                                                same = true
                                            }
                                            propertyChanged = !same
                                            continue
                                        }
                                        // Any other key whose value changed marks the node. One
                                        // generic event per node is sent after the loop, not one
                                        // per key.
                                        propertyChanged = true
                                    }
                                }
                            }
                        }
                    }
                    // Removed keys also count as a change. This check runs only when nothing has
                    // flagged the node yet.
                    if (!propertyChanged) {
                        for (oldEntry in oldConfig) {
                            if (!newNode.f().c(oldEntry.key)) {
                                propertyChanged = true
                                break
                            }
                        }
                    }
                    // This flag leads to at most one generic event per node.
                    if (propertyChanged) {
                        s.B(runnable, runnable.y(id), 2048, 0, 8)
                    }
                }
                val paneDisplayed = runnable.s_2
                val paneIterator: c_2 = paneDisplayed.a_2()
                while (paneIterator.hasNext()) {
                    val id = paneIterator.next() as Int
                    val node = runnable.p()[id]?.a
                    // Panes that still exist and still carry a title stay tracked. All others are
                    // dropped and announced with their old title, or with null if there was no
                    // snapshot.
                    if (node != null && node.f().c(s1.s.d_4)) {
                        continue
                    }
                    paneDisplayed.remove(id)
                    val oldConfig = previousNodes[id]?.a
                    val paneTitle = if (oldConfig != null) l_2.a(oldConfig, s1.s.d_4) else null
                    runnable.C(id, paneTitle, 32)
                }
                // The snapshot is rebuilt from the current nodes, so the next pass compares
                // against this one.
                previousNodes.clear()
                for (entry in runnable.p().entries) {
                    val config = entry.value.a.f()
                    // add returns false for ids that are already tracked, so each pane's
                    // appearance is announced only once.
                    if (config.c(s1.s.d_4) && paneDisplayed.add(entry.key)) {
                        runnable.C(entry.key, entry.value.a.f.g(s1.s.d_4), 16)
                    }
                    previousNodes[entry.key] = s.f_2(entry.value.a, runnable.p())
                }
                runnable.u = s.f_2(view.semanticsOwner.a(), runnable.p())
                runnable.v = false
            }
            2 ->
            {
                val runnable = target as p_2
                val holder = runnable.b
                // x_2 is created only when the holder has none, so an existing instance is kept.
                if (holder.b == null) {
                    holder.b = x_2()
                }
            }
            1 -> {
                val updaterRunnable = target as Toolbar
                updaterRunnable.l()
            }
            0 ->
            {
                val runnable = target as h_2
                h_2.a(runnable)
            }
            else -> {
                val request = target as f0_2.a_2
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.a.action + " Releasing WakeLock."
                )
                request.b.d(null)
            }
        }
    }
}
