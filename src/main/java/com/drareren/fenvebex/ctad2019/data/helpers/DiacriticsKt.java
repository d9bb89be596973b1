/*
 * Strips accents: NFD splits a letter such as "é" into "e" plus a combining mark, and the regex
 * then removes the mark, so "café" becomes "cafe".
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import java.text.Normalizer;

import kotlin.text.Regex;

public final class DiacriticsKt {
    public static final String removeDiacritics(String normalize) {
        normalize = Normalizer.normalize(normalize, Normalizer.Form.NFD);
        return new Regex("[\\p{InCombiningDiacriticalMarks}]").replace(normalize, "");
    }
}
