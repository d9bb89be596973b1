/*
 * Routes a tap on a suggestion row to the matching detail screen. The item given at construction
 * is checked by type on click and passed with the context to a Navigator method. Items of any
 * other type do nothing.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Context
import android.view.View
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2

class ItemClickListener(private val item: Any, private val context: Context): View.OnClickListener {
	override fun onClick(v: View?) {
		when(item){
			is Session-> Navigator.openProgramDetails(context, item)
			is Speaker2-> Navigator.openFacultyDetails(context, item)
			is Exhibitor-> Navigator.openExhibitorDetails(context, item)
			is Presentation-> Navigator.openAbstractDetails(context, item)
		}
	}
}
