/*
 * Binds a Contact to one list row: the name text view shows the full name, and the activity
 * indicator image is tinted by network status. bind is the generic entry point and forwards to
 * bindContact.
 */
package com.drareren.fenvebex.ctad2019.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;
import app.adapter.holder.BindableHolder;

import androidx.core.content.ContextCompat;

public final class ContactViewHolder extends BindableHolder<Contact> {

	public void bindContact(Contact item) {
		((TextView) itemView.findViewById(ViewIds.itemContactTextViewName)).setText(item.getFullName());
		((ImageView) itemView.findViewById(ViewIds.itemContactImageViewActivityIndicator)).setColorFilter(this.getStatusColor(item));
	}

	@Override
	public void bind(Contact obj) {
		bindContact((Contact) obj);
	}

	/**
	 * isNetworkActive picks the active or inactive color resource, which ContextCompat turns into
	 * a color int using the row view's context before it is set as the color filter.
	 */
	private final int getStatusColor(Contact contact) {
		int colorRes = contact.isNetworkActive ? R.color.colorActiveNetworkIndicator : R.color.colorInActiveNetworkIndicator;

		return ContextCompat.getColor(itemView.getContext(), colorRes);
	}

	public ContactViewHolder(View itemView) {
		super(itemView);
	}
}
