// Stands in for the Kotlin Android Extensions views of layout activity_camera (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_camera

import android.app.Activity
import android.view.TextureView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.R

/**
 * Each getter calls findViewById on every access and caches nothing. It works only after the
 * content view holding these ids is set.
 */
val Activity.buttonCapture: ImageButton get() = findViewById(R.id.buttonCapture)
val Activity.buttonFlip: ImageButton get() = findViewById(R.id.buttonFlip)
val Activity.buttonRetake: ImageButton get() = findViewById(R.id.buttonRetake)
val Activity.cameraButtonsContainer: LinearLayout get() = findViewById(R.id.cameraButtonsContainer)
val Activity.cameraPreview: TextureView get() = findViewById(R.id.cameraPreview)
val Activity.linearUploadProgress: LinearLayout get() = findViewById(R.id.linearUploadProgress)
val Activity.textViewNoConnection: TextView get() = findViewById(R.id.textViewNoConnection)
