/*
 * Screen for creating a group chat. It lists contacts from a shared store and enables the create
 * button once the reported selection count exceeds one. On tap it writes a new group conversation
 * document to Firestore. createGroup adds the current contact from SelectedContactHolder to the
 * selection, then derives the group name, the member map and a welcome last message with seen
 * flags for each member. It also builds a matching Conversation model in memory. Only after the
 * write succeeds does it open the chat screen with that model and close itself; a failed write
 * shows a toast and keeps the selection.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import app.view.ViewExtensionsKt
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.DefaultNavigator
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.repository.networking.ChatMessage
import com.drareren.fenvebex.ctad2019.repository.networking.ContactListStore
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation
import com.drareren.fenvebex.ctad2019.repository.networking.SelectedContactHolder
import com.drareren.fenvebex.ctad2019.schedule.pages.ContactListAdapter
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import kotlinx.android.synthetic.main.activity_create_group.*

class CreateGroupActivity : BaseToolbarActivity() {

    private lateinit var adapter: ContactListAdapter

    override val layoutId: Int
        get() = R.layout.activity_create_group

    override val toolbarType: Screen
        get() = Screen.LIST

    override val syncServices: Array<SyncTarget>?
        get() = arrayOf(SyncTarget.NETWORKING)

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        // Logs the page view under the title the screen had before it is replaced on the next
        // line.
        repository.logPageView(title as String)
        title = "Groups"

        //Hide toolbar messages icon
        pageListener = object : DefaultNavigator() {
            override fun execute() {
                ViewExtensionsKt.setGone(textViewActionBarMessages)
            }
        }

        setupContactList()
    }

    override fun onActionSelected(view: View) {}

    private fun setupContactList() {
        adapter = ContactListAdapter(ContactListStore.contacts)
        // With a count of 1 the button stays disabled; with 2 it is enabled. The current contact
        // is added later, so a created group holds at least three members.
        adapter.setOnCountChangedListener { it ->
            buttonCreateGroup.isEnabled = it > 1
        }

        //Setup recycler view list
        recycleViewRecipientSelector.layoutManager = LinearLayoutManager(this)
        recycleViewRecipientSelector.adapter = adapter

        //Setup create group
        buttonCreateGroup.setOnClickListener {
            createGroup()
        }
    }


    //region Create Group
    private fun createGroup() {
        val user = FirebaseAuth.getInstance().currentUser
        val uid = user?.uid

        //Group Name
        val chatMembers = adapter.getSelectedContacts().toMutableList()
        val me = SelectedContactHolder.selectedContact
        // The !! throws if SelectedContactHolder has no current contact, so one must be set before
        // this runs.
        chatMembers.add(me!!)
        // Example: selected contacts A and B plus current contact C give the name "A, B, C", in
        // selection order with the current contact last.
        val groupName = chatMembers.joinToString(", ") { it.fullName }

        //Init Conversation ID
        val documentRef = FirebaseFirestore.getInstance().collection("conversations").document()
        // The ID comes from a reference generated on the device with no write yet. It is therefore
        // known up front and is stored both in the Firestore data and in the model.
        val conversationId = documentRef.id

        //Init seen by
        val seenBy = chatMembers.associate {
            // Only the creator's entry is true, so the welcome message starts unseen by every
            // other member. If uid is null, every entry is false.
            it.authId to (uid == it.authId)
        }.toMutableMap()

        //Group last message
        //Welcome meesage for group creation
        val lastMessage = mutableMapOf(
            "fullName" to "",
            "timestamp" to FieldValue.serverTimestamp(),
            "senderId" to "",
            "type" to "welcomeGroup",
            "seenStatus" to seenBy
        )

        //Init conversation group members
        val members = chatMembers.associate {
            it.authId to true
        }.toMutableMap()

        //Firestore group data
        val firestoreData = mutableMapOf(
            "name" to groupName,
            "createdAt" to FieldValue.serverTimestamp(),
            "members" to members,
            "type" to "group",
            "conversationId" to conversationId,
            "lastMessage" to lastMessage,
            "createdBy" to uid.orEmpty()
        )

        //Last message model
        //Welcome meesage for group creation
        val lastMessageModel = ChatMessage().apply {
            // The in-memory welcome message carries only its type and seen status. The timestamp
            // exists only in the server copy.
            type = "welcomeGroup"
            this.seenStatus = seenBy
        }

        //Conversation object for chat screen
        val chatRoom = Conversation(conversationId).apply {
            // Mirrors the Firestore map so the chat screen can open without reading the new
            // document back.
            name = groupName
            this.members = members
            type = "group"
            this.lastMessage = lastMessageModel
            createdBy = uid.orEmpty()
        }

        //Create group to cloud store
        documentRef.set(firestoreData).addOnSuccessListener {
            //Navigate to chat screen
            ChatActivity.start(this, chatRoom)
            // Finishing removes the selection screen, so going back from the chat does not return
            // here.
            finish()
        }.addOnFailureListener {
            Toast.makeText(this, "Creating group failed!!", Toast.LENGTH_SHORT).show()
        }
    }
    //endregion

}
