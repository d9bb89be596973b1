package com.drareren.fenvebex.ctad2019.activities

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The first parameter is ignored. Only itemView reaches the base holder.
 */
class SuggestionViewHolder(v: View, itemView: View?): RecyclerView.ViewHolder(itemView)
