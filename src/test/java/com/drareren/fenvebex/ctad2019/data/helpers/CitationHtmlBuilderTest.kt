/*
 * Checks how CitationHtmlBuilder writes areas and authors into the HTML body. Areas come as a flat
 * array of name/content pairs, and a pair with null on either side is dropped. The name is
 * HTML-escaped while the content is written as markup. An author with an empty first name is cited
 * by last name alone.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import com.drareren.fenvebex.ctad2019.model.Attendee
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CitationHtmlBuilderTest {
    @Test(expected = IllegalArgumentException::class)
    fun anAreaWithoutItsPartnerThrows() {
        // Three entries leave the third without a partner, which throws IllegalArgumentException.
        CitationHtmlBuilder().setAreas(arrayOf("Background", "text", "Methods"))
    }

    @Test
    fun onlyAreasWithBothNameAndContentAreWritten() {
        // The pairs (Methods, null) and (null, orphan) are dropped; only (A & B, <b>kept</b>) is
        // written.
        val html = CitationHtmlBuilder().setAreas(arrayOf("Methods", null, null, "orphan", "A & B", "<b>kept</b>")).build()
        assertEquals("<div class='content'><p class='name'>A &amp; B</p><p class='content'><b>kept</b></p></div>",
            html.substringAfter("<body>").substringBefore("</body>"))
    }

    @Test
    fun anAuthorWithAnEmptyFirstNameIsCitedByLastName() {
        val html = CitationHtmlBuilder().setAuthors(listOf(Attendee(firstName = "", lastName = "Durand"))).build()
        assertEquals("<div class='coauthors'>Durand</div>", html.substringAfter("<body>").substringBefore("</body>"))
    }
}
