/*
 * Checks that a Contact differing only in firstName is still found in a HashSet, so its equality
 * and hashing leave that field out.
 */
package com.drareren.fenvebex.ctad2019.repository.networking

import org.junit.Assert.assertEquals
import org.junit.Test

class ContactTest {
    @Test
    fun aContactRenamedSinceStillMatchesInAHashedSet() {
        val contacts = hashSetOf(Contact(authId = "u-1001", firstName = "Ada"))
        assertEquals(true, Contact(authId = "u-1001", firstName = "Adèle") in contacts)
    }
}
