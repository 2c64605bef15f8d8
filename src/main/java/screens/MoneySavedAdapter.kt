package screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.response.MonthlySaving
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The pages of the money-saved list, one month each (newest first): the month and the bags saved
 * in it, with buttons to the older month (next position) and the newer one (previous position).
 */
class MoneySavedAdapter(private val listener: NavigationListener) :
    RecyclerView.Adapter<MoneySavedAdapter.MonthHolder>() {

    var items: List<MonthlySaving> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** One page: the month, its bag count and the two arrows. */
    class MonthHolder(view: View) : RecyclerView.ViewHolder(view) {
        val month: TextView = view.findViewById(R.id.tvMonth)
        val bagCount: TextView = view.findViewById(R.id.tvBagCount)
        val btnOlder: Button = view.findViewById(R.id.btnOlder)
        val btnNewer: Button = view.findViewById(R.id.btnNewer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder =
        MonthHolder(LayoutInflater.from(parent.context).inflate(R.layout.money_saved_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MonthHolder, position: Int) {
        val saving = items[position]
        val context = holder.itemView.context
        holder.month.text = monthName(saving.month)
        holder.bagCount.text = context.resources.getQuantityString(
            R.plurals.money_saved_bag_count, saving.magicBagCount, saving.magicBagCount
        )
        holder.btnOlder.visibility = if (position < items.size - 1) View.VISIBLE else View.INVISIBLE
        holder.btnNewer.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
        holder.btnOlder.setOnClickListener { listener.onNext(holder.bindingAdapterPosition) }
        holder.btnNewer.setOnClickListener { listener.onPrevious(holder.bindingAdapterPosition) }
    }

    /** "2025-03" as "March 2025"; a month in another form is shown as it is. */
    private fun monthName(month: String): String = try {
        val date = SimpleDateFormat("yyyy-MM", Locale.US).parse(month)
        if (date == null) month else SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(date)
    } catch (e: java.text.ParseException) {
        month
    }
}
