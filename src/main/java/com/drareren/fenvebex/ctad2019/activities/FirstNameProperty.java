/*
 * Wraps one Contact as a Kotlin mutable property reference to its first name. Reads and writes go
 * straight through the contact's getter and setter, while the owner, name and JVM signature
 * describe the property to Kotlin reflection.
 */
package com.drareren.fenvebex.ctad2019.activities;

import com.drareren.fenvebex.ctad2019.repository.networking.Contact;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Bound reference to a contact's firstName property.
final class FirstNameProperty extends MutablePropertyReference0 {
   FirstNameProperty(Contact contact) {
      super(contact);
   }

   @Override
   public Object get() {
      return ((Contact)this.receiver).getFirstName();
   }

   /**
    * A value that is not a String fails the cast with ClassCastException.
    */
   @Override
   public void set(Object value) {
      ((Contact)this.receiver).setFirstName((String)value);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Contact.class);
   }

   @Override
   public String getName() {
      return "firstName";
   }

   @Override
   public String getSignature() {
      return "getFirstName()Ljava/lang/String;";
   }
}
