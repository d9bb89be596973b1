/*
 * Base RecyclerView adapter whose list can only be replaced through submitList. It binds each item
 * to a BindableHolder that the subclass creates from its layout, and it forwards row taps to two
 * optional listeners. submitList either redraws everything or applies a DiffUtil result. Without a
 * comparator, two items count as the same row when their toString values match, and as having the
 * same contents when their hash codes match.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters.list

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.holder.BindableHolder
import app.adapter.holder.ClickedItem

abstract class ItemListAdapter<T, VH: BindableHolder<T>> : RecyclerView.Adapter<VH>() {

    /**
     * Starts empty, so getItemCount is 0 before the first submission.
     */
    var items: List<T> = ArrayList()
        private set

    /**
     * Both listeners may be set at once; a tap calls this one first and then the ClickedItem one.
     */
    private var itemClickListener: ((item: T, view: View, position: Int) -> Unit)? = null
    private var itemClickWithInfoListener: ((ClickedItem<T>) -> Unit)? = null

    /**
     * When this is null, the diff falls back to toString and hashCode comparisons.
     */
    private var itemComparator: DefaultItemComparator<T>? = null

    /**
     * Every bind installs a new click listener on the row, replacing the one set at an earlier
     * bind.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listeners get the item the row holds when tapped, and the position from the
        // row's place in the list at that time.
        holder.itemView.setOnClickListener {
            val item = items[holder.adapterPosition]
            itemClickListener?.invoke(item, holder.itemView, holder.adapterPosition)
            itemClickWithInfoListener?.invoke(ClickedItem(item, holder.itemView, holder.adapterPosition))
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun createViewHolder(view: View): VH

    @JvmName("setItemComparator")
    fun setItemComparator(comparator: DefaultItemComparator<T>) {
        this.itemComparator = comparator
    }

    @JvmName("setItemClickWithInfoListener")
    fun setItemClickWithInfoListener(action: (ClickedItem<T>) -> Unit) {
        this.itemClickWithInfoListener = action
    }

    @JvmName("setItemClickListener")
    fun setItemClickListener(action: (item: T, view: View, position: Int) -> Unit) {
        this.itemClickListener = action
    }

    @Suppress("NON_EXHAUSTIVE_WHEN")
    fun submitList(newItems: List<T>?) {
        // Null and empty input both clear the list with a full redraw and skip DiffUtil.
        if (newItems == null || newItems.isEmpty()) {
            this.items = ArrayList()
            notifyDataSetChanged()
        } else {

            // The diff runs against the current items before they are replaced, because the
            // callback reads this.items.
            val diffResult = DiffUtil.calculateDiff(
                object : DiffUtil.Callback() {
                    override fun getOldListSize() = this@ItemListAdapter.items.size
                    override fun getNewListSize() = newItems.size

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val tuple = items[oldItemPosition] to newItems[newItemPosition]
                        val (oldValue, newValue) = tuple
                        // A set comparator decides identity; otherwise items whose toString both
                        // give "Session(id=1)" count as the same row.
                        itemComparator?.let { return it.areItemsTheSame(oldValue, newValue) }
                        return oldValue.toString() == newValue.toString()
                    }

                    @Suppress("UsePropertyAccessSyntax")
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val tuple = items[oldItemPosition] to newItems[newItemPosition]
                        val (oldValue, newValue) = tuple
                        return if (itemComparator != null) {
                            itemComparator!!.areContentsTheSame(oldValue, newValue)
                        } else {
                            oldValue.hashCode() == newValue.hashCode()
                        }
                    }
                }
            )

            // This is checked before the assignment, so going from 0 items to 3 redraws the whole
            // list instead of dispatching three inserts.
            val isFirstLoad = this.items.isEmpty()
            this.items = newItems

            // An empty previous list is simply redrawn instead of animated.
            if (isFirstLoad) {
                notifyDataSetChanged()
            } else {
                diffResult.dispatchUpdatesTo(this)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false)
        // If the inflated view already carries a tag, that tag is returned as the holder;
        // otherwise a new holder is created and stored in the tag.
        return if (view.tag != null) {
            view.tag as VH
        } else {
            createViewHolder(view).also { viewHolder ->
                view.tag = viewHolder
            }
        }

    }

}
