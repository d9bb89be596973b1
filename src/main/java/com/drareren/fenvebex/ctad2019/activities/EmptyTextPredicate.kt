/*
 * Treats a DownloadRef as empty when its updatedRef is null or empty.
 */
package com.drareren.fenvebex.ctad2019.activities

object EmptyTextPredicate : (DownloadRef) -> Boolean {
    override fun invoke(downloadRef: DownloadRef): Boolean {
        return downloadRef.updatedRef?.isEmpty() ?: true
    }
}
