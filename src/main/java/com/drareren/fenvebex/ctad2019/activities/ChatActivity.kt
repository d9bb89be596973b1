/*
 * Runs one chat screen on Firestore: it resolves a conversation from launch extras, pages older
 * messages in by timestamp and listens live for newer ones, and writes text and image messages.
 * onInitView first turns the intent extras into a Conversation, either directly or by finding or
 * creating one for the chosen contacts, and only then starts loading, titling, wiring views and
 * marking messages seen. The messages list, kept newest first, is shared by the paging fetch, the
 * snapshot listener and the adapter. Batched writes keep each message, the conversation's
 * lastMessage and the per-user private conversation index in step.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.activities.base.DefaultNavigator
import com.drareren.fenvebex.ctad2019.extensions.FirestoreTransformsKt
import com.drareren.fenvebex.ctad2019.repository.networking.ChatMessage
import com.drareren.fenvebex.ctad2019.repository.networking.Contact
import com.drareren.fenvebex.ctad2019.repository.networking.ContactListStore
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation
import com.drareren.fenvebex.ctad2019.repository.networking.SelectedContactHolder
import com.drareren.fenvebex.ctad2019.repository.networking.SnapshotMapper
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.schedule.pages.ChatAdapter
import app.view.ViewExtensionsKt
import java.lang.ref.WeakReference
import java.util.Date
import java.util.HashMap

class ChatActivity : BaseToolbarActivity() {

    /**
     * Receives the whole messages list on every change; it holds no paging state of its own.
     */
    private val adapter = ChatAdapter()
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Newest message at index 0 and oldest at the end, matching the descending query and the
     * reversed layout.
     */
    private val messages = mutableListOf<ChatMessage>()

    private var messagesListener: ListenerRegistration? = null
    private var userListener: ListenerRegistration? = null

    /**
     * Paging cursor: the oldest document fetched so far; null until the first page arrives, which
     * is how fetchMessages spots its first load.
     */
    private var lastDocument: DocumentSnapshot? = null

    /**
     * Set once a page comes back empty or with fewer than 10 documents, which stops further
     * fetches from the scroll listener.
     */
    private var reachedEnd = false
    private var isLoading = false
    private var isKeyboardVisible = false

    /**
     * Assigned only inside the ensureConversation callback, so nothing that reads it may run
     * before that callback fires.
     */
    private lateinit var conversation: Conversation

    companion object {

        /**
         * The conversation travels as a JSON string under "key-conversation", and readConversation
         * parses it back.
         */
        fun start(context: Context, conversation: Conversation) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("key-conversation", Gson().toJson(conversation))
            context.startActivity(intent)
        }

        /**
         * The recipients travel as a JSON array under "key-recipientContacts", and readRecipients
         * parses it back with a TypeToken.
         */
        fun startWithRecipients(context: Context, contacts: List<Contact>) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("key-recipientContacts", Gson().toJson(contacts))
            context.startActivity(intent)
        }
    }

    override fun onInitView(savedInstance: Bundle?, intent: Intent) {
        pageListener = object : DefaultNavigator() {
            override fun execute() {
                ViewExtensionsKt.setGone(findViewById<FrameLayout>(R.id.textViewActionBarMessages))
            }
        }

        // The title passed here is the activity's title at that moment, before updateTitle
        // replaces it with the conversation title.
        repository.logPageView(title as String)

        val extractedConversation = readConversation(intent)
        val recipientContacts = readRecipients(intent)
        // This check only builds an Exception object, so control always continues to
        // ensureConversation.
        ensureConversationOrRecipients(extractedConversation, recipientContacts)

        // The callback may run later, after a Firestore read or batch commit, so views and
        // listeners stay unwired until a conversation exists. loadMessages comes first, so the
        // first page lands before observeData attaches.
        ensureConversation(
            extractedConversation,
            recipientContacts
        ) { resolvedConversation ->
            conversation = resolvedConversation
            loadMessages()
            updateTitle()
            setupListeners()
            observeUser()
            markSeen()
        }

    }

    private fun setupRecycler() {

        adapter.setImageClickListener { imageBitmap: Bitmap, currentImageView: ImageView ->
            ActivityImageViewer
                .companion.launchWithSharedElement(WeakReference(this), imageBitmap, currentImageView)
        }

        val layoutManager = LinearLayoutManager(this)
        // With a reversed layout, adapter position 0, the newest message, sits at the bottom;
        // scrolling to 0 shows the latest message.
        layoutManager.setReverseLayout(true)
        layoutManager.setStackFromEnd(true)

        findViewById<RecyclerView>(R.id.recycleViewMessage).apply {
            this.layoutManager = layoutManager
            adapter = this@ChatActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val lastPositionComplete =
                        recyclerView.layoutManager?.getItemCount()
                    val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // The item count equals last fully visible position + 1 only when the top
                    // item, the oldest loaded message, is fully shown. For example, with 20 items,
                    // position 19 visible means 20 == 19 + 1, so the next page of older messages
                    // is fetched.
                    if (!reachedEnd && isLoading.not() && lastPositionComplete == lastPosition + 1) {
                        fetchMessages()
                    }
                }
            })
        }
    }

    private fun setupKeyboardListener() {
        findViewById<LinearLayout>(R.id.chatRootView)
            .viewTreeObserver
            .addOnGlobalLayoutListener {
                val heightDiff =
                    findViewById<LinearLayout>(R.id.chatRootView)
                        .rootView.height - findViewById<LinearLayout>(R.id.chatRootView).height
                // A height gap over 300 between the root view and the chat root is taken as the
                // soft keyboard being open. The flag keeps the jump to the newest message to the
                // first layout pass that sees the gap.
                if (heightDiff > 300 && isKeyboardVisible.not()) {
                    isKeyboardVisible = true
                    findViewById<RecyclerView>(R.id.recycleViewMessage)
                        .scrollToPosition(0)
                } else {
                    isKeyboardVisible = false
                }
            }
    }

    private fun setupListeners() {
        setupKeyboardListener()
        setupRecycler()
        findViewById<ImageButton>(R.id.buttonSend).setOnClickListener { sendText() }
        findViewById<ImageButton>(R.id.buttonCamera).setOnClickListener { launchCamera() }
        findViewById<ImageButton>(R.id.buttonGallery).setOnClickListener { pickImage() }
    }

    private fun launchCamera() {
        // 2124 is the request code that onActivityResult checks for a camera result.
        CameraActivity.startCamera(WeakReference(this), 2124)
    }

    private fun pickImage() {
        val openImage =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // 1123 is the request code that onActivityResult checks for a gallery pick.
        startActivityForResult(openImage, 1123)
    }

    private fun buildMessagesQuery(key: String): Query {
        // Builds one page of the conversation's messages, newest first; after the first page,
        // startAfter the stored cursor continues with strictly older documents.
        var query = FirebaseFirestore.getInstance()
            .collection("conversations")
            .document(key)
            .collection("messages")
            .orderBy("timestamp", Query.Direction.DESCENDING)
        lastDocument?.let { snapshot ->
            query = query.startAfter(snapshot)
        }
        // The page size of 10 must match the size check in fetchMessages that sets reachedEnd.
        return query.limit(10L)
    }

    /**
     * An unnamed conversation is titled with the full names, joined by ", ", of the known contacts
     * whose authId is in memberIds. Members missing from ContactListStore are left out, so the
     * title can be empty.
     */
    private fun conversationTitle(conversation: Conversation) =
        if (conversation.name.isEmpty()) {
            ContactListStore.getContacts()
                .filter { contact ->
                    conversation.memberIds.contains(contact.authId)
                }
                .joinToString(", ") { contact -> contact.fullName }
        } else {
            conversation.name
        }

    // The recipients leave out the current user, so two or more of them make a group.
    private fun conversationType(recipients: List<Contact>) =
        if (recipients.size > 1) {
            "group"
        } else {
            "private"
        }

    /**
     * Only group conversations get a names string, built from recipientsMap; it becomes the
     * fullName of the placeholder lastMessage. Private conversations get "".
     */
    private fun groupNames(recipientsMap: Map<String, Boolean>, conversationType: String): String =
        if (conversationType == "group") {
            ContactListStore.getContacts()
                .filter { contact ->
                    recipientsMap.containsKey(contact.authId)
                }
                .joinToString(", ") { contact -> contact.fullName }
        } else {
            ""
        }

    /**
     * Builds the document body of a new conversation, with a server-set createdAt and the members
     * map from authId to true.
     */
    private fun buildConversationData(
        key: String,
        recipientsMap: Map<String, Boolean>,
        conversationType: String,
        lasMessageData: Map<String, kotlin.Any?>
    ): Map<String, Any> =
        mutableMapOf<String, Any>().also { map ->
            map["createdAt"] = FieldValue.serverTimestamp()
            map["members"] = recipientsMap
            map["type"] = conversationType
            map["conversationId"] = key
            map["lastMessage"] = lasMessageData
        }

    private fun uploadPhoto(data: Uri?) {
        // The object path combines the conversation id with the current millisecond time, so each
        // upload from one conversation gets its own name.
        val chatImagesReference = FirebaseStorage.getInstance()
            .getReference("chat-images/" + conversation.conversationId + "/" + Date().time)

        // The image message is written first, carrying the storage reference's string as photoUrl,
        // while the upload runs; success only makes the adapter redraw the current list.
        sendImageMessage(chatImagesReference.toString())

        chatImagesReference.putFile(data!!).apply {
            addOnFailureListener { it.printStackTrace() }
            addOnSuccessListener {
                adapter.updateMessages(messages)
            }
        }
    }

    /**
     * Handles live changes from the unfiltered messages listener. Its first delivery reports every
     * document as ADDED, so duplicates are dropped and only messages newer than the oldest loaded
     * one are inserted.
     */
    private fun onSnapshot(newValue: QuerySnapshot) {
        var shouldListModify = false

        var shouldScrollToBottom = false

        var shouldMarkRead = false

        // The three flags are gathered over the whole batch of changes, so the adapter refresh,
        // scroll and markSeen run at most once per snapshot.
        for (docChange in newValue.documentChanges) {
            val snapshotMapper = SnapshotMapper
            val message = snapshotMapper.toChatMessage(docChange.document)
            if (docChange.type == DocumentChange.Type.ADDED) {
                // Uses ChatMessage equality to skip messages that a fetched page already holds.
                if (messages.contains(message)) {
                    continue
                }
                if (messages.isEmpty()) {
                    messages.add(message)
                    shouldListModify = true
                    // When several changes qualify, the last one processed decides shouldMarkRead.
                    shouldMarkRead = isOwnMessage(message).not()
                } else {
                    // messages older than the oldest loaded one are left to pagination
                    val lastMessage = messages.last()
                    // A null timestamp, as on a local write before the server fills it, becomes 1
                    // and counts as newer. Example: oldest loaded at 100, new message at 150,
                    // compareTo is positive, so it goes to index 0; a message at 50 is skipped.
                    if (message.timestamp?.compareTo(lastMessage.timestamp) ?: 1 > 0) {
                        messages.add(0, message)
                        shouldListModify = true
                        shouldMarkRead = isOwnMessage(message).not()
                        // Only the user's own new message scrolls the list to the bottom; an
                        // incoming one triggers markSeen instead.
                        shouldScrollToBottom = isOwnMessage(message)
                    }
                }
            } else if (docChange.type == DocumentChange.Type.MODIFIED) {
                shouldListModify = true
                val index = messages
                    .indexOf(message)
                messages[index] = message
            } else if (docChange.type == DocumentChange.Type.REMOVED) {
                shouldListModify = true
                messages.remove(message)
            }
        }
        // The adapter receives the same list instance each time.
        if (shouldListModify) adapter.updateMessages(messages)
        if (shouldScrollToBottom) {
            findViewById<RecyclerView>(R.id.recycleViewMessage).smoothScrollToPosition(0)
        }
        if (shouldMarkRead) {
            markSeen()
        }
    }

    private fun sendMessage(messageData: String, messageType: String) {

        // With no selected contact, the sender name and id become empty strings.
        val senderName = SelectedContactHolder.getSelectedContact()?.fullName ?: ""
        val senderId = SelectedContactHolder.getSelectedContact()?.authId ?: ""

        val conversationId = conversation.conversationId

        val map: MutableMap<String, kotlin.Any> = HashMap()
        map["type"] = messageType
        // An image message stores its data as photoUrl and a text message as text; any other type
        // stores neither.
        if (messageType == "image") {
            map["photoUrl"] = messageData
        } else if (messageType == "text") {
            map["text"] = messageData
        }
        map["fullName"] = senderName
        map["senderId"] = senderId
        map["timestamp"] = FieldValue.serverTimestamp()

        // All writes in the batch commit together or not at all, so the message, lastMessage and
        // user index cannot diverge.
        val batch = firestore.batch()

        // document() with no argument creates a new auto-id reference for the message.
        val chatMessagesRef = firestore
            .collection("conversations")
            .document(conversationId)
            .collection("messages")
            .document()

        batch.set(chatMessagesRef, map)

        // Each member is marked seen only if it is the sender. For example, members [a, b] sent by
        // a give {a: true, b: false}; markSeen later flips each reader's own entry.
        val seenStatusMap = mutableMapOf<String, kotlin.Any>()
        conversation.memberIds
            .forEach { memberId: String ->
                seenStatusMap[memberId] =
                    SelectedContactHolder.getSelectedContact()?.authId == memberId
            }
        map["seenStatus"] = seenStatusMap

        val lastMessageEntry = HashMap<String, kotlin.Any>()
        // The whole message map, seenStatus included, replaces the conversation's lastMessage
        // field.
        lastMessageEntry["lastMessage"] = map

        val conversationThreadRef = firestore
            .collection("conversations")
            .document(conversationId)

        batch.update(conversationThreadRef, lastMessageEntry)
        // For private chats, the dotted field path writes each member's privateConversationId
        // entry for this conversation to a server timestamp; findExistingConversation looks for
        // these keys.
        if (conversation.type == "private") {
            conversation.memberIds
                .forEach { uid ->
                    val dbUserReference = firestore
                        .collection("users")
                        .document(uid)
                    batch.update(
                        dbUserReference,
                        mapOf(
                            "privateConversationId.$conversationId" to
                                    FieldValue.serverTimestamp()
                        )
                    )
                }
        }
        batch.commit()
            .addOnSuccessListener { Log.d("ChatActivity", "message posted") }
            .addOnFailureListener { e -> e.printStackTrace() }
    }

    private fun createConversation(
        recipients: List<Contact>,
        completion: (Conversation) -> Unit
    ) {
        // The members map holds each recipient plus the current user, all set to true. The !! on
        // the selected contact throws when none is set.
        val recipientsMap = recipients
            .associateTo(mutableMapOf()) {
                it.authId to true
            }
            .toMutableMap()
        recipientsMap[SelectedContactHolder.getSelectedContact()!!.authId] = true

        // The type comes from the recipients alone, before the current user is added, so one
        // recipient gives "private".
        val conversationType = conversationType(recipients)

        val batch = firestore.batch()
        val conversationReference = firestore
            .collection("conversations")
            .document()
        val key = conversationReference.id

        // Seeds lastMessage with a welcome placeholder that has no sender, so the new conversation
        // has a lastMessage before any real message.
        val lasMessageData = mapOf(
            "fullName" to groupNames(recipientsMap, conversationType),
            "senderId" to "",
            "timestamp" to FieldValue.serverTimestamp(),
            "type" to welcomeType(conversationType)
        )

        val data = buildConversationData(
            key,
            recipientsMap,
            conversationType,
            lasMessageData
        )
        batch.set(conversationReference, data)

        // Registers the new private conversation under both users, so a later
        // findExistingConversation for the same pair can reuse it.
        if (conversationType == "private") {
            recipientsMap.keys.toList()
                .forEach { uid ->
                    val dbUserReference = firestore
                        .collection("users")
                        .document(uid)
                    batch.update(
                        dbUserReference,
                        mapOf(
                            "privateConversationId.$key" to
                                    FieldValue.serverTimestamp()
                        )
                    )
                }
        }
        // The callback fires only on a successful commit, so a failed write never reaches the
        // completion.
        batch.commit()
            .addOnSuccessListener {
                // The returned Conversation sets only the id, the members and the contacts.
                val newConversation = Conversation()
                newConversation.conversationId = key
                newConversation.members = recipientsMap
                newConversation.contacts = recipients.toMutableList()
                completion(newConversation)
            }
    }

    /**
     * Compares against the signed-in Firebase user, which must not be null here, or the !! throws.
     */
    private fun isOwnMessage(message: ChatMessage) = message
        .senderId == FirebaseAuth.getInstance()
        .currentUser!!.uid

    private fun welcomeType(
        conversationType: String
    ) = if (conversationType == "group") "welcomeGroup" else "welcome"

    private fun ensureConversation(
        extractedConversation: Conversation?,
        recipients: List<Contact>,
        completion: (Conversation) -> Unit
    ) {
        if (extractedConversation != null) {
            completion(extractedConversation)
        } else {
            findOrCreateConversation(recipients, completion)
        }
    }

    private fun findOrCreateConversation(
        recipients: List<Contact>,
        completion: (Conversation) -> Unit
    ) {
        findExistingConversation(recipients) { existingConversation ->
            if (existingConversation != null) {
                completion(existingConversation)
            } else {
                createConversation(recipients, completion)
            }
        }
    }

    /**
     * Looks up the private conversation shared with a single recipient
     */
    private fun findExistingConversation(
        recipients: List<Contact>,
        completion: (Conversation?) -> Unit
    ) {
        // Only a single recipient is looked up. Any other count gets no conversation, so a new one
        // is created.
        if (recipients.size == 1) {

            val activeUser = SelectedContactHolder.getSelectedContact()!!

            // Any conversation id that both users list as private is a conversation they share;
            // the first key in the set is used.
            val keys =
                activeUser.privateConversationId.keys intersect
                        recipients[0].privateConversationId.keys

            if (keys.isNotEmpty()) {
                // The completion runs only on a successful read, so a failed lookup never reaches
                // it.
                firestore.collection("conversations")
                    .document(keys.first())
                    .get()
                    .addOnSuccessListener { snapshot ->
                        completion(FirestoreTransformsKt.toConversation(snapshot))
                    }
            } else {
                completion(null)
            }
        } else {
            completion(null)
        }
    }

    private fun sendText() {
        // Trims all characters up to and including space at both ends, so input made only of
        // whitespace or control characters sends nothing.
        val message = findViewById<EditText>(R.id.editTextInput).text.toString().trim { it <= ' ' }
        if (message.isNotEmpty()) {
            findViewById<EditText>(R.id.editTextInput).clearFocus()
            sendTextMessage(message)
        }

    }

    private fun sendTextMessage(message: String) {
        // The field is cleared before the write is queued; the text to send is already held in the
        // argument.
        findViewById<EditText>(R.id.editTextInput).setText("")
        sendMessage(message, "text")
    }

    private fun sendImageMessage(imageUrl: String) {
        sendMessage(imageUrl, "image")
    }

    private fun loadMessages() {
        // The live listener attaches only after the first page completes, so onSnapshot already
        // has an oldest message to compare against.
        fetchMessages { observeData() }
    }

    /**
     * Loads the next page of messages, older than the last loaded document
     */
    private fun fetchMessages(completion: (() -> Unit)? = null) {
        // Blocks the scroll listener from starting a second fetch while this one is in flight.
        isLoading = true

        buildMessagesQuery(conversation.conversationId)
            .get()
            .addOnSuccessListener { snapshot: QuerySnapshot ->

                if (!snapshot.documents.isEmpty()) {

                    val newMessages: List<ChatMessage> =
                        SnapshotMapper.toChatMessages(snapshot)

                    // Older pages are appended at the end, keeping the list newest first.
                    messages.addAll(newMessages)
                    adapter.updateMessages(messages)

                    // A null cursor means this is the first page, so the list jumps to the newest
                    // message once.
                    if (lastDocument == null) {
                        findViewById<RecyclerView>(R.id.recycleViewMessage).scrollToPosition(0)
                    }

                    lastDocument = snapshot.documents.last()
                    isLoading = false
                    // A page shorter than 10 means the conversation has no older messages.
                    // Example: 7 documents end paging; exactly 10 allows one more fetch, which may
                    // come back empty.
                    if (snapshot.documents.size < 10) {
                        reachedEnd = true
                    }
                } else reachedEnd = true
                completion?.invoke()
            }
            .addOnFailureListener { e -> e.printStackTrace() }
    }

    private fun updateTitle() {
        title = conversationTitle(conversation)
    }

    private fun observeData() {
        messagesListener = firestore
            .collection("conversations")
            .document(conversation.conversationId)
            .collection("messages")
            .addSnapshotListener { value: QuerySnapshot?, _: FirebaseFirestoreException? ->
                value?.let { newValue -> onSnapshot(newValue) }
            }
    }

    private fun markSeen() {

        val markSeenMap: MutableMap<String, kotlin.Any> = HashMap()
        // The dotted path updates only this user's entry in lastMessage.seenStatus and leaves the
        // other members' entries as they are.
        markSeenMap[
            "lastMessage.seenStatus." + FirebaseAuth.getInstance().currentUser!!.uid
        ] =
            true
        firestore.collection("conversations")
            .document(conversation.conversationId)
            .update(markSeenMap)
            .addOnCompleteListener { task ->
                if (task.exception != null) {
                    task.exception?.printStackTrace()
                }
            }
    }

    /**
     * Observes the user's <b>isNetworkEnable</b> flag to decide
     * whether the input for messages and photos is shown
     */
    private fun observeUser() {
        // Applies the cached contact's isNetworkEnable flag at once, before the user document
        // listener delivers its first snapshot.
        ViewExtensionsKt.toggleGone(findViewById<LinearLayout>(R.id.linearInputContainer),
                SelectedContactHolder.getSelectedContact()!!
                    .isNetworkEnable
            )

        userListener =
            firestore
                .collection("users")
                .document(
                    FirebaseAuth.getInstance().currentUser!!.uid
                )
                .addSnapshotListener { documentSnapshot: DocumentSnapshot?, e: FirebaseFirestoreException? ->
                    ViewExtensionsKt.toggleGone(findViewById<LinearLayout>(R.id.linearInputContainer),
                            if (documentSnapshot == null) {
                                false
                            } else {
                                val contact = FirestoreTransformsKt.toContact(documentSnapshot)
                                if (contact != null) {
                                    contact.isNetworkEnable
                                } else {
                                    false
                                }
                            }
                        )
                }

    }

    private fun readConversation(intent: Intent) =
        if (intent.hasExtra("key-conversation")) {
            // Parses the JSON written by start back into a Conversation.
            Gson().fromJson(intent.getStringExtra("key-conversation"), Conversation::class.java)
        } else {
            null
        }


    private fun readRecipients(intent: Intent): List<Contact> =
        if (intent.hasExtra("key-recipientContacts")) {
            // The TypeToken keeps the generic element type, so Gson builds a List of Contact
            // objects.
            Gson()
                .fromJson<List<Contact>>(
                    intent.getStringExtra("key-recipientContacts"),
                    object :
                        TypeToken<List<Contact>>() {}.type
                )
        } else {
            // With no recipients extra the list is empty, so findExistingConversation reports
            // nothing and a conversation built from it would be typed private.
            mutableListOf<Contact>()
        }

    private fun ensureConversationOrRecipients(conversation: Conversation?, contacts: List<Contact>) {
        if (conversation == null && contacts.isEmpty()) {
            Exception("Either Contacts is not empty or Conversation must not be null")
        }
    }

    override val toolbarType get() = Screen.LIST

    override val layoutId get() = R.layout.activity_chat

    override fun onActionSelected(view: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery results share one path: any OK result with a content Uri is uploaded.
        if (resultCode == Activity.RESULT_OK && (requestCode == 2124 || requestCode == 1123) && data != null) {
            data.data?.let { contentUri -> uploadPhoto(contentUri) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing both registrations stops the Firestore callbacks that call findViewById on this
        // activity.
        userListener?.remove()
        messagesListener?.remove()
    }

    override val syncServices: Array<SyncTarget> get() = arrayOf(SyncTarget.NETWORKING)
}
