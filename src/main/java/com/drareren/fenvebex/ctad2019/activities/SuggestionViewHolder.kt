/*
 * Holds a suggestion row view for the suggestions list, with no extra state.
 */
package com.drareren.fenvebex.ctad2019.activities

import androidx.recyclerview.widget.RecyclerView
import android.view.View

class SuggestionViewHolder(v: View, itemView: View): RecyclerView.ViewHolder(itemView)
