/*
 * Builds the networking screen on BaseToolbarActivity, which gets its layout, a list-style toolbar
 * and no sync targets through the overridden properties. onInitView wires the toolbar callbacks, a
 * live listener on the current user's contact document and a two-page pager. The listener's
 * registration is kept in a field so it can be removed before it is replaced and again in
 * onDestroy. The switch sends the user's changes through FirebaseDataSource, and each snapshot
 * pushes the stored value back into the switch.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.firebase.firestore.ListenerRegistration
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseRoute
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.DefaultNavigator
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.contacts.ContactListFragment
import com.drareren.fenvebex.ctad2019.conversations.ConversationListFragment
import com.drareren.fenvebex.ctad2019.data.helpers.FirebaseDataSource
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

/**
 * Networking host: the user's networking switch, a contacts tab and a conversations tab; the
 * toolbar's group icon opens group creation.
 */
class NetworkingActivity : BaseToolbarActivity() {

    override val layoutId: Int
        get() = R.layout.activity_networking
    override val toolbarType: Screen
        get() = Screen.LIST
    override val syncServices: Array<SyncTarget>?
        get() = null

    /**
     * Held so the Firestore snapshot listener can be detached; until it is removed it keeps
     * calling back into this activity.
     */
    private var currentContactRegistration: ListenerRegistration? = null

    override fun onInitView(savedInstanceState: Bundle?, activityIntent: Intent) {
        // Runs once the toolbar is built, so the icon exists.
        pageListener = object : DefaultNavigator() {
            // Shows the toolbar's create-group icon, taken from the base class's view cache.
            override fun execute() {
                ViewUtils.setVisible(getCachedView(ViewIds.toolbarListImageViewActionCreateGroup), true)
            }
        }
        menuListener = object : BaseRoute() {
            override fun execute() {
                // Opens group creation when the base class runs menuListener.
                startActivity(Intent(this@NetworkingActivity, CreateGroupActivity::class.java))
            }
        }

        // The signed-in user's document fills SelectedContactHolder and drives the networking switch.
        currentContactRegistration?.remove()
        currentContactRegistration = FirebaseDataSource.INSTANCE.listenCurrentContact { contact ->
            findViewById<CompoundButton>(ViewIds.switchNetworkAbility).isChecked = contact.isNetworkEnable
            ViewUtils.setVisible(findViewById(ViewIds.networkingTextViewDisabledNetworking), !contact.isNetworkEnable)
        }
        findViewById<CompoundButton>(ViewIds.switchNetworkAbility).setOnCheckedChangeListener { _, checked ->
            FirebaseDataSource.INSTANCE.setNetworkEnabled(checked, null)
        }

        // Two fixed pages: position 0 holds contacts and any other position holds conversations.
        // FragmentPagerAdapter keeps the fragments it creates in the support fragment manager.
        findViewById<ViewPager>(ViewIds.networkingViewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment =
                if (position == 0) ContactListFragment() else ConversationListFragment()

            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.contacts else R.string.conversations)
        }
    }

    /**
     * This screen handles no toolbar action clicks here.
     */
    override fun onActionSelected(item: View) {
    }

    override fun onDestroy() {
        // Removed before super so no snapshot reaches a destroyed activity.
        currentContactRegistration?.remove()
        super.onDestroy()
    }
}
