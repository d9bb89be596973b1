/*
 * Value type for one selector category: a field id and a label that never change, plus selected
 * and active flags that can. Equality, hashing and toString all use the four fields. Changing
 * either flag therefore changes both what the object equals and its hash code.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Category {
   private final String fieldId;
   private final String label;
   private boolean isSelected;
   private boolean isActive;

   public final String getFieldId() {
      return this.fieldId;
   }

   public final String getLabel() {
      return this.label;
   }

   public final boolean isSelected() {
      return this.isSelected;
   }

   public final void setSelected(boolean selected) {
      this.isSelected = selected;
   }

   public final boolean isActive() {
      return this.isActive;
   }

   public final void setActive(boolean active) {
      this.isActive = active;
   }

   public Category(String fieldId, String label, boolean isSelected, boolean isActive) {
      Intrinsics.checkParameterIsNotNull(fieldId, "fieldId");
      Intrinsics.checkParameterIsNotNull(label, "label");
      this.fieldId = fieldId;
      this.label = label;
      this.isSelected = isSelected;
      this.isActive = isActive;
   }

   // Bits 4 and 8 of the mask reset the matching flag to false
   public Category(String fieldId, String label, boolean isSelected, boolean isActive, int mask, DefaultConstructorMarker marker) {
      // Mask 12 forces both flags to false whatever was passed in, and mask 4 forces only
      // isSelected to false. No other bit affects the result.
      this(fieldId, label, (mask & 4) != 0 ? false : isSelected, (mask & 8) != 0 ? false : isActive);
   }

   @Override
   public String toString() {
      return "Category(fieldId=" + this.fieldId + ", label=" + this.label + ", isSelected=" + this.isSelected + ", isActive=" + this.isActive + ")";
   }

   /**
    * For a field id hash a, label hash b, selected s and active t (each 0 or 1), the result is
    * ((a*31 + b)*31 + s)*31 + t. The arithmetic wraps on int overflow.
    */
   @Override
   public int hashCode() {
      int fieldHash = this.fieldId != null ? this.fieldId.hashCode() : 0;
      int result = fieldHash * 31;
      String labelValue = this.label;
      result = (result + (labelValue != null ? labelValue.hashCode() : 0)) * 31;
      int flag = this.isSelected ? 1 : 0;
      result = (result + flag) * 31;
      flag = this.isActive ? 1 : 0;
      return result + flag;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Category) {
            Category category = (Category)other;
            if (Intrinsics.areEqual(this.fieldId, category.fieldId) && Intrinsics.areEqual(this.label, category.label)
                    && this.isSelected == category.isSelected && this.isActive == category.isActive) {
               return true;
            }
         }

         return false;
      }

      return true;
   }
}
