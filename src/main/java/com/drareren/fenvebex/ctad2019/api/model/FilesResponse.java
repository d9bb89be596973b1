/*
 * Gson model for the attendee-files reply. Only the Files array is read into Document objects;
 * getFiles returns the stored list through an unchecked cast, or null when the key was missing.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import com.google.gson.annotations.SerializedName;
import com.drareren.fenvebex.ctad2019.model.Document;

import java.util.List;

public final class FilesResponse {
    @SerializedName("Files")
    private List<? extends Document> files;

    public final List<Document> getFiles() {
        return (List<Document>) this.files;
    }

    public final void setFiles(List<? extends Document> docs) {
        this.files = docs;
    }
}
