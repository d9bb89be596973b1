/*
 * Shows mixed search results as single text rows, with a header row standing in when the result
 * list is empty. updateItems replaces the list and then either refreshes every row or dispatches a
 * DiffUtil diff. onBindViewHolder picks each row's text by item type and attaches an
 * ItemClickListener, so a tap opens that item's detail screen.
 */
package com.drareren.fenvebex.ctad2019.activities

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import java.util.Arrays

class SuggestionsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	private var items: List<Any> = mutableListOf()

	fun updateItems(newData: List<Any>){
		if (newData.isEmpty()){
			// An empty result becomes one header row with empty text, so getItemCount is 1, not 0.
			items = Arrays.asList(Header(""))
			notifyDataSetChanged()
		} else {
			val diffUtilCallback: DiffUtil.Callback = object : DiffUtil.Callback() {
				override fun getOldListSize(): Int = items.size

				override fun getNewListSize(): Int = newData.size

				// Rows are matched by their toString text, and contents always count as unchanged.
				// The diff therefore only inserts, removes or moves rows and never rebinds a row
				// that stayed.
				override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = items[oldItemPosition].toString() == newData[newItemPosition].toString()

				override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true
			}

			// The diff is taken against the old items, before they are replaced
			val diffResult = DiffUtil.calculateDiff(diffUtilCallback)

			// This is read before the swap: going from no rows to some rows uses a full refresh
			// instead of the diff. After an empty update the header row is present, so that case
			// is not "initial".
			val isInitialChange = items.isEmpty()
			items = newData

			if(isInitialChange){
				notifyDataSetChanged()
			} else {
				diffResult.dispatchUpdatesTo(this)
			}
		}
	}

	override fun getItemCount(): Int = items.size

	/**
	 * View type 0 is the header and 1 is any result row; onCreateViewHolder maps these two values
	 * to layouts.
	 */
	override fun getItemViewType(position: Int): Int = if(items[position] is Header) 0 else 1

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val layout = when(viewType){
			0-> R.layout.item_suggestion_header
			else -> R.layout.item_suggestion
		}

		val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
		view.tag = viewType

		return SuggestionViewHolder(view, view)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val view = holder.itemView
		// Both layouts must inflate to a TextView root, or this cast throws.
		view as TextView
		val context = view.context

		val item = items[position]

		// Anything that is not one of the four result types must be a Header, or the cast in the
		// else branch throws.
		view.text = when(item){
			is Session -> item.title
			is Speaker2 -> item.displayName()
			is Exhibitor -> item.firm
			is Presentation -> item.title
			else -> (item as Header).text
		}

		// Header rows also get a listener, but ItemClickListener matches no type for them, so
		// tapping a header does nothing.
		view.setOnClickListener(ItemClickListener(item, context))
	}
}
