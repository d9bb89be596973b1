/*
 * Immutable value holding one nullable text, with equality and hashing based only on that text.
 */
package com.drareren.fenvebex.ctad2019.activities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Header {
  private final String text;

  public final String getText() {
    return this.text;
  }

  public Header() {
    // Mask 1 selects the default, so a header built without arguments has null text.
    this(null, 1, null);
  }

  public Header(String text) {
    this.text = text;
  }

  // Default-argument constructor: bit 1 of mask sets text to null.
  public Header(String text, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : text);
  }

  @Override
  public String toString() {
    return "Header(text=" + this.text + ")";
  }

  @Override
  public int hashCode() {
    String value = this.text;
    // Null text hashes to 0, and two headers with null text are equal.
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public boolean equals(Object other) {
    // The same instance short-circuits to true; otherwise only a Header with equal text matches.
    if (this != other) {
      if (other instanceof Header) {
        Header header = (Header)other;
        if (Intrinsics.areEqual(this.text, header.text)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
