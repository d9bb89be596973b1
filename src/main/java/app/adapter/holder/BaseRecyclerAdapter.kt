/*
 * Generic base for RecyclerView adapters. Subclasses supply a layout and a holder factory; the
 * base inflates rows, binds each item from a list that can be replaced, and forwards row taps to
 * one optional listener. setItems swaps the whole list and redraws every row. onBindViewHolder
 * then reads each item by position and attaches a click handler that reports the item, its view
 * and its position.
 */
package app.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<BindableHolder<T>>() {

    protected var items: List<T> = mutableListOf()
        private set
    private var onItemClickListener: ((ClickedItem<T>) -> Unit)? = null

    protected abstract val layoutId: Int

    protected val itemClickListener: ((ClickedItem<T>) -> Unit)?
        get() = onItemClickListener


    fun setOnItemClickListener(listener: (ClickedItem<T>) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    protected abstract fun createViewHolder(view: View): BindableHolder<T>

    // Reuses the holder stored in the view's tag, creating it on first use
    private fun obtainViewHolder(view: View): BindableHolder<T> {
        if (view.tag != null) {
            // The cast is unchecked, so a tag set to anything other than a holder fails here.
            // onCreateViewHolder always passes a freshly inflated view, whose tag starts empty.
            return view.tag as BindableHolder<T>
        } else {
            val holder = createViewHolder(view)
            view.tag = holder
            return holder
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BindableHolder<T> {
        val context = viewGroup.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layoutId, viewGroup, false)
        return obtainViewHolder(view)
    }

    override fun onBindViewHolder(holder: BindableHolder<T>, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listener is read when the row is tapped, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(ClickedItem(item, holder.itemView, position))
        }
    }

    /**
     * The caller's list is stored by reference, and the full notifyDataSetChanged redraws every
     * row because no diff is computed.
     */
    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }
}
