/*
 * Wraps one Contact as a Kotlin mutable property reference to its last name. Reads and writes go
 * straight through the contact's getter and setter, while the owner, name and JVM signature
 * describe the property to Kotlin reflection.
 */
package com.drareren.fenvebex.ctad2019.activities;

import com.drareren.fenvebex.ctad2019.repository.networking.Contact;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Bound reference to a contact's lastName property.
final class LastNameProperty extends MutablePropertyReference0 {
   LastNameProperty(Contact contact) {
      super(contact);
   }

   @Override
   public Object get() {
      return ((Contact)this.receiver).getLastName();
   }

   /**
    * A value that is not a String fails the cast with ClassCastException.
    */
   @Override
   public void set(Object value) {
      ((Contact)this.receiver).setLastName((String)value);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Contact.class);
   }

   @Override
   public String getName() {
      return "lastName";
   }

   @Override
   public String getSignature() {
      return "getLastName()Ljava/lang/String;";
   }
}
