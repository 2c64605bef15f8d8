package app.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ixnelor.listeners.StepActionHandler
import com.app.tgtg.R

/**
 * The countries to choose from, the chosen one ([selectedIso]) marked; a tap selects a country and
 * reports its ISO code to [onCountrySelected].
 */
class CountryAdapter(
    val countries: List<Country>,
    var selectedIso: String?,
    val onCountrySelected: (String?) -> Unit,
) : RecyclerView.Adapter<CountryAdapter.Holder>() {

    /** A country: its ISO code and its name in the user's language. */
    class Country(private val isoCode: String, val name: String) {
        fun getIso(): String = isoCode
    }

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.country_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val country = countries[position]
        holder.name.text = country.name
        holder.name.isSelected = country.getIso() == selectedIso
        holder.name.setOnClickListener { view: View ->
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) StepActionHandler(index, 1, this).accept(view)
        }
    }

    override fun getItemCount(): Int = countries.size
}
