package com.drareren.fenvebex.ctad2019.extensions

import android.view.View
import androidx.fragment.app.Fragment

// Fragment 1.0.0 has no requireView(); the fragments call it as later AndroidX versions give it.
fun Fragment.requireView(): View = checkNotNull(view) { "Fragment $this has no view" }
