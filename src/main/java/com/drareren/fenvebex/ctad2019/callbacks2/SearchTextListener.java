/*
 * Single-method callback interface that is handed the search text as a String.
 */
package com.drareren.fenvebex.ctad2019.callbacks2;

public interface SearchTextListener {
    void onTextChanged(String searchText);
}
