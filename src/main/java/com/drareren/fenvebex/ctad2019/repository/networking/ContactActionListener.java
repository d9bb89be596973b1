/*
 * Callback interface told when a contact is selected or deselected.
 */
package com.drareren.fenvebex.ctad2019.repository.networking;

public interface ContactActionListener {
   void onContactSelected(Contact contact);

   void onContactDeselected(Contact contact);
}
