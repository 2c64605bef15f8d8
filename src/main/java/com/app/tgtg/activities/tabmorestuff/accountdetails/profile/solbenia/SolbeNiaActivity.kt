package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.solbenia.DeleteItemCoroutine
import app.solbenia.SolbeNiaHolder
import app.ui.clicklisteners.SwitchClickListener
import app.ui.clicklisteners.ViewClickListener
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.model.remote.item.response.Item
import databinding.SolbeNiaBinding
import kotlinx.coroutines.launch
import util.navigateBack
import util.setStatusBarColor

/**
 * The hidden stores the user has unlocked. The action button switches remove mode on and off;
 * in it each store has a remove button. "Unlock a store" opens the code screen, which comes back
 * here with "SHOW_UNLOCK_SUCCESS".
 */
class SolbeNiaActivity : BaseActivity() {

    lateinit var binding: SolbeNiaBinding
    /** The screen's view model (ViewClickListener 5 switches its remove mode). */
    val viewModel: SolbeNiaViewModel by viewModels()
    private val adapter = StoreAdapter(Consumer { item -> removeStore(item) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SolbeNiaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(window, this, R.color.neutral_10)

        binding.toolbar.tvToolbarTitle.setText(R.string.solbenia_title)
        binding.toolbar.ivToolbarBack.setOnClickListener { navigateBack() }
        binding.toolbar.ibAction.setImageResource(R.drawable.system_icon_edit)
        binding.toolbar.ibAction.contentDescription = getString(R.string.solbenia_remove_mode)
        binding.toolbar.ibAction.setOnClickListener(ViewClickListener(5, this))
        binding.btnUnlock.setOnClickListener {
            startActivity(Intent(this, UnlockHiddenStoreActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
        binding.rvHiddenStores.layoutManager = LinearLayoutManager(this)
        binding.rvHiddenStores.adapter = adapter

        viewModel.unlockedStores.value.observe(this) { stores ->
            @Suppress("UNCHECKED_CAST")
            adapter.items = (stores as? List<Item>).orEmpty()
            binding.tvEmpty.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
            binding.toolbar.ibAction.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.solbeNiaToggle.value.observe(this) { mode ->
            adapter.removeMode = mode == 1
        }
        showUnlockSuccess(intent)
        viewModel.getUnlockedStores()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showUnlockSuccess(intent)
        viewModel.getUnlockedStores()
    }

    private fun showUnlockSuccess(intent: Intent) {
        binding.tvUnlockSuccess.visibility =
            if (intent.getBooleanExtra("SHOW_UNLOCK_SUCCESS", false)) View.VISIBLE else View.GONE
    }

    private fun removeStore(item: Item) {
        lifecycleScope.launch { DeleteItemCoroutine(viewModel, item)() }
    }

    /** The rows of the list; in remove mode each shows its remove button. */
    class StoreAdapter(private val onRemove: Consumer<Item>) : RecyclerView.Adapter<SolbeNiaHolder>() {

        var items: List<Item> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var removeMode: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolbeNiaHolder {
            val holder = SolbeNiaHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.solbenia_item, parent, false),
                onRemove
            )
            holder.btnRemove.setOnClickListener(SwitchClickListener(9, holder))
            return holder
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: SolbeNiaHolder, position: Int) {
            val item = items[position]
            holder.value = item
            holder.name.text = item.store.store_name ?: item.displayName ?: item.information.name
            holder.btnRemove.visibility = if (removeMode) View.VISIBLE else View.GONE
        }
    }
}
