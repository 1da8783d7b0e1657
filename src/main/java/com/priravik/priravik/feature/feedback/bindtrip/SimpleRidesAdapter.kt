package com.priravik.priravik.feature.feedback.bindtrip

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.Trip

/** BindTripFragment's trip list: one two-line row a trip (its date and time, then its status); a tap binds it. */
class SimpleRidesAdapter : RecyclerView.Adapter<SimpleRidesAdapter.RideHolder>() {

    private val items = ArrayList<Trip>()

    /** Shows [trips] (the trips the view model posts), dropping anything that is not a trip. */
    fun onUpdate(trips: List<*>?) {
        items.clear()
        trips?.filterIsInstanceTo(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideHolder =
        RideHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: RideHolder, position: Int) {
        val trip = items[position]
        holder.title.text = DateFormat.format("dd.MM.yyyy HH:mm", trip.getCreatedTimestamp())
        holder.subtitle.text = trip.getTripStatusCode().orEmpty()
        holder.itemView.setOnClickListener { androidx.fragment.app.FragmentManager.findFragment<BindTripFragment>(it).openOrderClick(trip) }
    }

    class RideHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val subtitle: TextView = view.findViewById(android.R.id.text2)
    }
}
