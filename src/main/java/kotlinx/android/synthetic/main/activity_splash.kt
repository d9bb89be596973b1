// Stands in for the Kotlin Android Extensions views of layout activity_splash (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.ImageView
import com.drareren.fenvebex.ctad2019.R

/**
 * Found again on each access, and only after the content view is set.
 */
val Activity.imageViewSplash: ImageView get() = findViewById(R.id.imageViewSplash)
