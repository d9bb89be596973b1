@file:JvmName("DiacriticsExtensions")

package com.drareren.fenvebex.ctad2019.data.helpers

// The Kotlin callers import removeDiacritics from this package both as a function and as an
// extension; both hand on to DiacriticsKt.
fun removeDiacritics(text: String): String = DiacriticsKt.removeDiacritics(text)

/**
 * Both functions would otherwise be the static removeDiacritics(String) in DiacriticsExtensions,
 * so the two JVM names must differ.
 */
@JvmName("removeDiacriticsOf")
fun String.removeDiacritics(): String = DiacriticsKt.removeDiacritics(this)
