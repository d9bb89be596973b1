/*
 * Shows contacts as rows with a name and a checkbox, and lets the user select or deselect a
 * contact by tapping its row. Each bound row stores its position as the view tag and sends clicks
 * to the adapter's onClick. That handler toggles the contact in selectedContacts, reports the new
 * count to the count listener and rebinds every row so the checkboxes match the selection.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.repository.networking.Contact
import com.drareren.fenvebex.ctad2019.repository.networking.ContactActionListener

class ContactListAdapter (
        mContactList : List<Contact>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private val contacts : List<Contact> = mContactList
    /**
     * Selection in tap order; contains and remove match by Contact equality, so equal contacts
     * share one selected state.
     */
    private val selectedContacts = ArrayList<Contact>()
    private var selectionListener: ContactActionListener? = null
    private var countListener: ((Int) -> Unit)? = null

    fun setOnCountChangedListener(listener: (Int) -> Unit) {
        countListener = listener
    }

    override fun getItemCount(): Int {
        return contacts.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recipient_select, parent, false)
        return ContactListAdapter.RecipientViewHolder(view, view)
    }

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = contacts.get(position)

        // Rows are recycled, so the tag is rewritten on every bind to keep onClick pointing at the
        // row's current position.
        holder.itemView.setTag(position)
        holder.itemView.setOnClickListener(this)

        val fullName = holder.itemView.findViewById<TextView>(ViewIds.textViewFName)
        fullName.setText(contact.fullName)

        val checkBox = holder.itemView.findViewById<CheckBox>(ViewIds.checkboxSelect)
        // The checked state comes from the selection list, so a recycled row never shows another
        // contact's state.
        checkBox.isChecked = selectedContacts.contains(contact)

    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects later taps.
     */
    fun getSelectedContacts(): List<Contact> {
        return selectedContacts
    }

    override fun onClick(view: View) {
        //prevents a crash when the view has no tag
        if (view.getTag() != null) {
            val adapterPosition = view.getTag() as Int
            val contact = contacts.get(adapterPosition)

            // A contact already selected is deselected, otherwise it is added.
            val isSelecting = !selectedContacts.contains(contact)
            if (isSelecting) {
                selectedContacts.add(contact)
            } else {
                selectedContacts.remove(contact)
            }

            countListener?.invoke(selectedContacts.size)

            selectionListener?.let {
                if (isSelecting) {
                    it.onContactSelected(contact)
                } else {
                    it.onContactDeselected(contact)
                }
            }

            // Rebinding all rows redraws the checkbox of the tapped row.
            notifyDataSetChanged()

        }
    }

    class RecipientViewHolder(itemView : View, v : View) : RecyclerView.ViewHolder(v)


}
