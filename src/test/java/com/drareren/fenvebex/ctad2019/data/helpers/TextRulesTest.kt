/*
 * Plain JUnit checks, with no Robolectric. removeDiacritics keeps the base letters and drops
 * accents. isEqualNonNull is true only for equal non-null inputs, so two nulls count as not equal.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TextRulesTest {
    @Test
    fun diacriticsAreStrippedFromLetters() {
        assertEquals("Creme brulee a Sao Paulo", DiacriticsKt.removeDiacritics("Crème brûlée à São Paulo"))
    }

    @Test
    fun equalNonNullNeedsAMatchThatEqualsTheInput() {
        assertTrue(Validator.isEqualNonNull("1234", "1234"))
        assertFalse(Validator.isEqualNonNull("1234", "4321"))
        assertFalse(Validator.isEqualNonNull(null, null))
    }
}
