package com.drareren.fenvebex.ctad2019.ui.adapters

/**
 * A row of the sponsor-tier list: a section header (id 0, the tier in [type]) or an exhibitor.
 */
class ExhibitorRow(val type: String?, val id: Int?, val firm: String?, val logoUrl: String?, val stand: String?) {

    /** 0 for a section header, 1 for an exhibitor. */
    val viewType: Int
        get() = if (id == 0) 0 else 1
}
