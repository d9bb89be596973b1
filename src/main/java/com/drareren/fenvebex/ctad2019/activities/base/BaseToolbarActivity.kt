/*
 * Builds the shared action bar and bottom navigation for the app's screens. The action bar layout
 * depends on the subclass's screen type. Its views are looked up through a per-activity id cache
 * and wired to navigation, login/logout and messages, and taps on any other wired view go to the
 * subclass. Two repository callbacks then recolour and relabel the bar and nav buttons from the
 * home settings. Notice callbacks keep an unread badge current on the launcher icon and in the
 * toolbar. Subclasses must supply the screen type and the action handler, and may set the page and
 * menu hooks.
 */
package com.drareren.fenvebex.ctad2019.activities.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.ProgramActivity
import com.drareren.fenvebex.ctad2019.data.helpers.AppDialogs
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.helpers.FirebaseDataSource
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.model.Notice
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.repository.networking.SelectedContactHolder
import java.lang.ref.WeakReference
import java.util.HashMap

abstract class BaseToolbarActivity : BaseActivity() {

    /**
     * Optional hook run at the end of toolbar setup and reset once the bottom nav has been
     * restyled; it is only run at setup if it was already set when onCreate reached this class.
     */
    protected var pageListener: DefaultNavigator? = null
    /**
     * Optional hook run when the create-group icon in the list toolbar is tapped.
     */
    protected var menuListener: BaseRoute? = null
    /**
     * Created lazily by getCachedView, so it stays null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Chooses which of the four toolbar layouts setupToolbar inflates.
     */
    abstract val toolbarType: Screen

    /**
     * Receives clicks from wired toolbar views whose id matches none of the branches in
     * setupClickListeners, such as the share and program-menu icons.
     */
    abstract fun onActionSelected(item: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Toolbar setup comes before the bottom nav, but the two are independent apart from
        // sharing the view cache.
        setupToolbar(toolbarType)
        setupBottomNav()
    }

    /**
     * Sets up the correct layout for the toolbar, attaches listeners and sets the title from the
     * intent extras
     */
    private fun setupToolbar(type: Screen) {
        val actionBar = supportActionBar

        // Without an action bar no toolbar views are wired, but notice observation and the page
        // hook below still run.
        if (null != actionBar) {
            actionBar.elevation = 0f

            @LayoutRes
            val layout = when (type) {
                Screen.LIST -> R.layout.view_toolbar_list
                Screen.DETAIL -> R.layout.view_toolbar_detail
                Screen.VIEWER -> R.layout.view_toolbar_viewer
                Screen.MAIN -> R.layout.view_toolbar_main
            }

            val extras = intent?.extras
            // The title passed by the opener wins; when the extra is absent, the action bar's
            // existing title is kept instead.
            var title = extras?.getString("key-title")

            if (title == null || intent == null || extras == null) {
                title = actionBar.title?.toString()
            }

            // The custom layout must be in place before the cached lookups below, otherwise those
            // views cannot be found.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            actionBar.setCustomView(layout)

            setTitle2(title)

            updateLoginLabel()
            // The program-menu icon is shown only when this activity is a ProgramActivity.
            ViewUtils.setVisible(
                getCachedView(ViewIds.imageViewActionBarProgramMenu) as ImageView?,
                this is ProgramActivity
            )

            setupClickListeners(
                getCachedView(ViewIds.imageViewActionBarShare) as ImageView?,
                getCachedView(ViewIds.imageViewActionBarBack) as ImageView?,
                getCachedView(ViewIds.imageViewActionBarNotification) as ImageView?,
                getCachedView(ViewIds.textViewActionBarLogin) as AppCompatTextView?,
                getCachedView(ViewIds.imageView_action_bar_code) as ImageView?,
                getCachedView(ViewIds.imageViewActionBarProgramMenu) as ImageView?,
                getCachedView(ViewIds.toolbarListImageViewActionCreateGroup) as ImageView?
            )

            // The default bar colours are applied first, then replaced when the home settings
            // arrive, and they are recoloured again on every later callback.
            repository.refreshHome {
                // The colour strings go through Color.parseColor, so they must be in a form it
                // accepts, such as "#RRGGBB".
                it.data?.readTopBackgroundColor()?.let { color ->
                    actionBar.setBackgroundDrawable(ColorDrawable(Color.parseColor(color)))
                }

                it.data?.readTopForegroundColor()?.let { color ->
                    (getCachedView(ViewIds.textViewActionBarLogin) as AppCompatTextView?)?.setTextColor(Color.parseColor(color))
                    (getCachedView(ViewIds.textViewActionBarTitle) as AppCompatTextView?)?.setTextColor(Color.parseColor(color))
                    (getCachedView(ViewIds.imageView_action_bar_code) as ImageView?)?.setColorFilter(Color.parseColor(color))
                    (getCachedView(ViewIds.imageViewActionBarNotification) as ImageView?)?.setColorFilter(Color.parseColor(color))
                    (getCachedView(ViewIds.imageViewActionBarProgramMenu) as ImageView?)?.setColorFilter(Color.parseColor(color))
                    (getCachedView(ViewIds.imageViewActionBarBack) as ImageView?)?.setColorFilter(Color.parseColor(color))
                    (getCachedView(ViewIds.toolbarListImageViewActionCreateGroup) as ImageView?)?.setColorFilter(Color.parseColor(color))
                    (getCachedView(ViewIds.imageViewActionBarShare) as ImageView?)?.setColorFilter(Color.parseColor(color))
                }
            }
        }

        observeData()
        pageListener?.execute()
    }

    private fun updateNotificationBadge(notifications: List<Notice>?) {
        // For example, five notices with two unread give a counter of 2, while a null list gives
        // 0.
        val unreadCounter = notifications?.count { !it.isRead } ?: 0

        // Sets the badge on the launcher icon to the unread count.
        DeviceUtils.showBadge(this@BaseToolbarActivity, unreadCounter)   // this displays a badge on the icon

        // The toolbar counter is visible only when at least one notice is unread, so a count of
        // zero hides it.
        ViewUtils.setVisible(
            getCachedView(ViewIds.textViewActionBarNotificationCounter) as TextView?,
            (notifications?.any { !it.isRead } == true)
        )   // this display a badge in the toolbar

        (getCachedView(ViewIds.textViewActionBarNotificationCounter) as TextView?)?.text =
            notifications?.count { !it.isRead }.toString()
    }

    private fun setupClickListeners(vararg views: View?) {
        // Dispatch goes by the id of the clicked view, so a single listener serves every view
        // passed in, and null views are skipped.
        preferenceStore.read<String>(PreferenceStore.UserPrefKey.SIGNHASH)

        views.forEach {
            it?.setOnClickListener { v ->
                when (v.id) {
                    R.id.imageViewActionBarBack -> {
                        onBackPressed()
                    }

                    R.id.textViewActionBarLogin -> {
                        val signHash = preferenceStore.get<String>(PreferenceStore.UserPrefKey.SIGNHASH)
                        // With no stored sign hash the user counts as logged out, so the label
                        // opens login and this screen closes; otherwise logging out needs
                        // confirmation first.
                        if (signHash.isNullOrEmpty()) {
                            Navigator.openLogin(this)
                            finish()
                        } else {
                            // The logout method is passed as the callback, so nothing is cleared
                            // unless the dialog calls it.
                            AppDialogs.instance.confirmLogout(this, preferenceStore, ::logout)
                        }
                    }

                    R.id.imageViewActionBarNotification -> {
                        Navigator.openMessages(this)
                    }

                    R.id.imageView_action_bar_code -> {
                        Navigator.openQrReader(this)
                    }

                    R.id.toolbarListImageViewActionCreateGroup -> {
                        menuListener?.execute()
                    }

                    else -> onActionSelected(v)
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    private fun setupBottomNav() {
        // 1. bottom nav buttons
        (getCachedView(ViewIds.buttonBottomNavHome) as AppCompatButton?)
            ?.setOnClickListener {
            Navigator.openMain(this)
        }

        (getCachedView(ViewIds.buttonBottomNavSpeaker) as AppCompatButton?)
            ?.setOnClickListener {
            // The button's current text is passed along, so a label changed by styleNavButton
            // becomes the next screen's title.
            Navigator.openFaculty(
                this,
                (getCachedView(ViewIds.buttonBottomNavSpeaker) as AppCompatButton).text.toString()
            )
        }

        (getCachedView(ViewIds.buttonBottomNavMyVisits) as AppCompatButton?)
            ?.setOnClickListener {
            Navigator.openMyVisits(
                this,
                (getCachedView(ViewIds.buttonBottomNavMyVisits) as AppCompatButton).text.toString()
            )
        }

        (getCachedView(ViewIds.buttonBottomNavExhibitors) as AppCompatButton?)
            ?.setOnClickListener {
            Navigator.openExhibitor(
                this,
                (getCachedView(ViewIds.buttonBottomNavExhibitors) as AppCompatButton).text.toString()
            )
        }

        (getCachedView(ViewIds.buttonBottomNavPrograms) as AppCompatButton?)
            ?.setOnClickListener {
            Navigator.openProgram(
                this,
                (getCachedView(ViewIds.buttonBottomNavPrograms) as AppCompatButton).text.toString()
            )
        }
        // 2. get custom labels
        repository.refreshHome { settings ->
            val textColor = settings.data?.readTopForegroundColor() ?: ""
            // Home is always coloured, even when the settings carry no menu entry for it.
            styleNavButton(
                getCachedView(ViewIds.buttonBottomNavHome) as AppCompatButton?,
                settings.data?.readTopBackgroundColor(),
                textColor
            )

            // As with the text colour, an empty fallback leaves the button backgrounds untouched.
            val bar2 = settings.data?.readTopBackgroundColor() ?: ""
            // Each menu entry whose type matches one of the five known names restyles and relabels
            // its button; any other type is skipped by returning from this lambda only.
            settings.data?.readMenu()?.forEach { menuItem ->
                @IdRes
                val buttonId = when (menuItem.getMenuType()) {
                    "Agenda" -> ViewIds.buttonBottomNavMyVisits
                    "Home" -> ViewIds.buttonBottomNavHome
                    "Programme" -> ViewIds.buttonBottomNavPrograms
                    "Exhibitors" -> ViewIds.buttonBottomNavExhibitors
                    "Faculties" -> ViewIds.buttonBottomNavSpeaker
                    else -> return@forEach
                }
                styleNavButton(
                    getCachedView(buttonId) as AppCompatButton?,
                    bar2,
                    textColor,
                    menuItem.getLabel()
                )
            }
            // The page hook is reset after the nav labels and colours have been applied.
            pageListener?.reset()
        }
    }

    private fun styleNavButton(
        button: Button?,
        bgColor: String? = null,
        textColor: String? = null,
        label: String? = null
    ) {
        // The empty check also keeps an empty string out of Color.parseColor.
        if (!bgColor.isNullOrEmpty()) {
            button?.background = ColorDrawable(Color.parseColor(bgColor))
        }

        if (!textColor.isNullOrEmpty()) {
            button?.setTextColor(Color.parseColor(textColor))
        }

        if (null != label) {
            // The label is lower-cased and then its first letter upper-cased, so "MY AGENDA"
            // becomes "My agenda".
            val lowerLabel = label.toLowerCase().capitalize()
            button?.text = lowerLabel
        }
    }

    private fun observeData() {
        // Both sources feed the same badge update, so whichever answers last decides the count
        // shown.
        repository.fetchNotices { updateNotificationBadge(it) }

        repository.refreshItems(false) { response ->
            if (response.status != ResourceStatus.LOADING) {
                updateNotificationBadge(response.data)
            }
        }
    }

    protected fun updateLoginLabel() {
        val firstname = preferenceStore.get<String>(PreferenceStore.UserPrefKey.FIRSTNAME)
        val lastname = preferenceStore.get<String>(PreferenceStore.UserPrefKey.LASTNAME)

        (getCachedView(ViewIds.textViewActionBarLogin) as AppCompatTextView?)?.also {
            // Both names give "First Last", one name alone is shown as is, and with neither the
            // login string is shown, for example "Ana" with an empty last name shows "Ana".
            it.text = when {
                !firstname.isNullOrEmpty() && !lastname.isNullOrEmpty() -> {
                    String.format("%s %s", firstname, lastname)
                }

                !firstname.isNullOrEmpty() -> firstname

                !lastname.isNullOrEmpty() -> lastname

                else -> getString(R.string.login)
            }
        }
    }

    /**
     * Order matters. The push topic is left and local data cleared first, the label is refreshed
     * from the cleared prefs, the login screen opens, networking is disabled and then Firebase
     * signed out (the switch needs the signed-in user), and finally this screen closes.
     */
    private fun logout() {
        // The push topic is left only when a selected contact with an auth id exists.
        SelectedContactHolder.selectedContact?.authId?.let {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(it)
        }

        BitmapFiles.instance.clearDocuments(WeakReference(this))
        repository.clearCache()
        // Runs after the cache is cleared so the label can fall back to the login text once the
        // stored names are gone.
        updateLoginLabel()
        Navigator.openLogin(this)

        // Sign-out waits until the network switch task completes, and runs whether that task
        // succeeded or failed.
        FirebaseDataSource.INSTANCE.setNetworkEnabled(false, null).addOnCompleteListener { FirebaseAuth.getInstance().signOut() }

        finish()
    }

    protected fun setTitle2(title: CharSequence?) {
        val titleLabel = getCachedView(ViewIds.textViewActionBarTitle) as AppCompatTextView?

        if (null != title) {
            titleLabel?.text = title
            // The tag keeps a copy of the full title alongside the text.
            titleLabel?.tag = title
        }
    }

    /**
     * Returns the view with this id from the window, or null when there is none.
     */
    fun getCachedView(@IdRes viewId: Int): View? {
        if (null == viewCache) viewCache = HashMap()

        var view = viewCache?.get(viewId)

        // Only found views are reused, because a cached null fails this check and the lookup is
        // retried on the next call.
        if (null == view) {
            view = findViewById(viewId)
            viewCache?.put(viewId, view)
        }

        return view
    }
}
