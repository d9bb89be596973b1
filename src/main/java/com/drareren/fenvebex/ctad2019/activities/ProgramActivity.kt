/*
 * Shows the conference programme by putting one of three fragments into a single container,
 * starting with the list view, and lets the toolbar menu switch between them. The `Programs` and
 * `RefreshNotifier` instances live on the activity so its fragments can share them. A call to
 * `Programs.observe` asks the repository to refresh sessions. Each delivery then runs the caller's
 * callback first, then the single change listener, then the refresh subscribers in the order they
 * subscribed. A footer image and its click link come from the theme's web page settings, and
 * either one may be absent.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import com.drareren.fenvebex.ctad2019.programs.ProgramCalendarFragment
import com.drareren.fenvebex.ctad2019.programs.ProgramListFragment
import com.drareren.fenvebex.ctad2019.programs.ProgramMomentFragment
import com.drareren.fenvebex.ctad2019.programs.base.BaseFragment
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

class ProgramActivity : BaseToolbarActivity() {

    override val layoutId get() = R.layout.activity_programme

    override val syncServices get() = arrayOf(SyncTarget.SESSIONS)

    override val toolbarType get() = Screen.LIST

    /**
     * Inner class instance, so its loads go through this activity's repository.
     */
    val programs = Programs()

    /**
     * A plain nested class with no link to the activity; fragments subscribe to it to hear about
     * each session delivery.
     */
    val refreshNotifier = RefreshNotifier()

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)

        showFragment(ProgramListFragment())

        // The footer is set up only inside the theme session; the image and the link are each
        // applied only when their value is non-null.
        themeManager.withSession {webPageSettings ->
            webPageSettings.readProgrammeBottomImageUrl()?.let { fetchFooterImage(it) }

            webPageSettings.readProgrammeBottomImageLink()?.let { setupFooterLink(it) }
        }
    }

    private fun showFragment(fragment: BaseFragment) {
        // `replace` removes whatever fragment is in the container, so only one programme view
        // exists at a time. No back stack entry is added, so Back leaves the activity instead of
        // returning to the previous view.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    // Opens the footer link together with the stored sign hash
    private fun setupFooterLink(link: String) {
        val imageViewFooter = findViewById<ImageView>(ViewIds.imageViewFooter)
        imageViewFooter.setOnClickListener { _ ->
            val preStore = preferenceStore.getUserPrefs()
            val token = preStore.getString(UserPrefKey.SIGNHASH.get(), null)

            Navigator.openUrlWithDeviceInfo(this, link, mobileHash = token)
        }
    }

    private fun fetchFooterImage(imageUrl: String) {
        val imageViewFooter = findViewById<ImageView>(ViewIds.imageViewFooter)
        // The footer is made visible before the download finishes and is hidden again only if
        // loading fails.
        ViewUtils.showHiddenViews(imageViewFooter)

        // Loading with the application context ties the request to the application's lifecycle
        // rather than this activity's.
        GlideApp.with(applicationContext)
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ViewUtils.hideViews(imageViewFooter)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imageViewFooter.setImageBitmap(resource)
                    ViewUtils.showHiddenViews(imageViewFooter)
                }
            })
    }

    override fun onActionSelected(view: View) {
        when (view.id) {
            R.id.imageViewActionBarProgramMenu -> MaterialDialog.Builder(this)
                .items(R.array.program_menu)
                .itemsCallback { _, _, which, _ ->
                    showFragment(
                        when (which) {
                            // The menu index picks the view: 1 is calendar and 2 is moment. Any
                            // other index, 0 included, falls back to the list.
                            1 -> ProgramCalendarFragment()
                            2 -> ProgramMomentFragment()
                            else -> ProgramListFragment()
                        }
                    )
                }
                .show()
        }
    }

    /**
     * The fragments load the programme here. Each delivery then reaches the list's listener and
     * the refresh subscribers, so the open fragment redraws rows whose stored sessions changed.
     */
    inner class Programs {
        var onChangedListener: (() -> Unit)? = null

        /**
         * Returns whatever `refreshSessions` returns. Order matters: the caller sees the new data
         * before the listener and subscribers react to it.
         */
        fun observe(callback: (Resource<List<Session>>) -> Unit) = repository.refreshSessions {
            callback(it)
            onChangedListener?.invoke()
            refreshNotifier.notifySubscribers()
        }
    }

    class RefreshNotifier {
        private val subscribers = mutableListOf<() -> Unit>()

        /**
         * Duplicates are not checked, so a lambda subscribed twice runs twice on each notify.
         */
        fun subscribe(subscriber: () -> Unit) = subscribers.add(subscriber)

        /**
         * Runs every subscriber synchronously, in the order they subscribed.
         */
        fun notifySubscribers() = subscribers.forEach { it() }
    }
}
