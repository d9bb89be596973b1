// Stands in for the Kotlin Android Extensions views of layout activity_create_group (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_create_group

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.R

/**
 * Looked up again on each access. Valid only once a content view with these ids is set.
 */
val Activity.buttonCreateGroup: Button get() = findViewById(R.id.buttonCreateGroup)
val Activity.recycleViewRecipientSelector: RecyclerView get() = findViewById(R.id.recycleViewRecipientSelector)
val Activity.textViewActionBarMessages: View get() = findViewById(R.id.textViewActionBarMessages)
