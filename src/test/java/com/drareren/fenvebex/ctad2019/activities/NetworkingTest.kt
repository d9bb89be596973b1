/*
 * Tests the networking screens against the conference server and the app's FirebaseFirestore and
 * FirebaseAuth classes. setUp points the API client at the server, empties the Firestore "docs"
 * and "watches" fields and signs out, so no data or listeners carry over between tests. signInAda
 * writes four users and signs in as 1001, and conversation() writes conversation documents
 * directly. Tests then open NetworkingActivity and use follow to check each started activity and
 * build the next screen from its intent. idleUntil repeatedly drains the main looper, so listener
 * callbacks and background results reach the views before assertions.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.contacts.ContactListFragment
import com.drareren.fenvebex.ctad2019.conversations.ConversationListFragment
import com.drareren.fenvebex.ctad2019.extensions.FirestoreTransformsKt
import com.drareren.fenvebex.ctad2019.repository.networking.ChatMessage
import com.drareren.fenvebex.ctad2019.repository.networking.Contact
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import conference.server.ConferenceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NetworkingTest {
    companion object {
        // One server per JVM, as in MusicRepositoryTest; each test points the client at it.
        val server by lazy { ConferenceServer(0, Files.createTempDirectory("uploads")) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()

    @Before
    fun setUp() {
        // This is set before each test so the client builds its URLs from this server's base URL.
        System.setProperty("k4.api.base", server.baseUrl())
        // The Firestore stand-in lives as long as the JVM: each test starts from an empty store.
        for (name in listOf("docs", "watches")) {
            // "docs" holds a map and "watches" a list. Each is cleared in place, so the instance
            // keeps the same objects. Any other type would fail the cast.
            val value = FirebaseFirestore::class.java.getDeclaredField(name).apply { isAccessible = true }.get(db)
            if (value is MutableMap<*, *>) value.clear() else (value as MutableList<*>).clear()
        }
        // Signing out prevents a user signed in by a previous test from leaking into this one.
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * The condition is never true, so idle() always runs the full 200 ms, draining the looper
     * about every 5 ms.
     */
    private fun idle() = idleUntil(200) { false }

    /**
     * The do-while drains at least once even if done() is already true. The 5 ms sleep gives
     * background threads time to post. On timeout it returns without failing, leaving the caller's
     * assertion to report.
     */
    private fun idleUntil(ms: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (!done() && System.currentTimeMillis() < end)
    }

    // Users as a login writes them (Bruno and Chloe switched networking on); Ada is signed in.
    private fun signInAda() {
        // Only 1002 and 1003 have isNetworkEnable true. They are written in non-alphabetical
        // order, so the contact list's sort is exercised.
        listOf("1001" to "Ada Moreau", "1003" to "Chloe Navarro", "1002" to "Bruno Keller", "1004" to "Dora Ito").forEach { (uid, name) ->
            db.collection("users").document(uid).set(mapOf("authId" to uid, "fullName" to name,
                "isNetworkEnable" to (uid == "1002" || uid == "1003"), "isNetworkActive" to false))
        }
        // The token is the uid itself, so the signed-in user is 1001.
        FirebaseAuth.getInstance().signInWithCustomToken("1001")
    }

    /**
     * members is stored as a uid-to-true map, and createdBy is the first listed member.
     */
    private fun conversation(id: String, type: String, members: List<String>, lastMessage: Map<String, Any>) =
        db.collection("conversations").document(id).set(mapOf("conversationId" to id, "type" to type, "createdBy" to members[0],
            "members" to members.associateWith { true }, "lastMessage" to lastMessage))

    private fun openNetworking() = Robolectric.buildActivity(NetworkingActivity::class.java).setup().get().also { idle() }

    /**
     * The intent's class is checked first. The next screen is then built from that same intent, so
     * its extras carry over.
     */
    private fun <T> Activity.follow(cls: Class<T>): T where T : Activity {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /**
     * Both tabs use the same RecyclerView id, so the fragment class picks the tab.
     */
    private fun NetworkingActivity.list(fragment: Class<*>): RecyclerView =
        supportFragmentManager.fragments.first { fragment.isInstance(it) }.view!!.findViewById(R.id.listWithSearchRecyclerView)

    // The rows of a list once laid out.
    private fun RecyclerView.rows(): List<View> {
        // The 9000 px height lets every row get a view holder. findViewHolderForAdapterPosition
        // returns null for rows not laid out, and the !! would then throw.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 9000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun RecyclerView.texts(id: Int) = rows().map { it.findViewById<TextView>(id).text.toString() }

    private fun messages(conversationId: String) =
        db.collection("conversations").document(conversationId).collection("messages").orderBy("timestamp", Query.Direction.DESCENDING).get().result!!.documents

    @Test
    fun passwordLoginSignsInToFirebaseAndSavesTheContact() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.editTextUsername).setText("ada.moreau@example.org")
        login.findViewById<EditText>(R.id.editTextPassword).setText("ada-pass-1")
        login.findViewById<View>(R.id.buttonLogin).performClick()
        // The login writes the user document. The test waits until it parses into a Contact.
        idleUntil { db.collection("users").document("1001").get().result!!.toObject(Contact::class.java) != null }

        assertEquals("1001", FirebaseAuth.getInstance().currentUser!!.uid)
        val me = db.collection("users").document("1001").get().result!!.toObject(Contact::class.java)!!
        assertEquals("Ada Moreau", me.fullName)
        // A fresh password login leaves networking switched off.
        assertFalse(me.isNetworkEnable)
    }

    @Test
    fun contactsTabListsOtherUsersWithNetworkingOnByNameAndTheSwitchTurnsMineOn() {
        signInAda()
        val networking = openNetworking()
        val pager = networking.findViewById<ViewPager>(R.id.networkingViewPager)
        assertEquals(listOf("Contacts", "Conversations"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })
        // The disabled banner shows while the signed-in user's networking is off.
        assertEquals(View.VISIBLE, networking.findViewById<View>(R.id.networkingTextViewDisabledNetworking).visibility)

        networking.findViewById<View>(R.id.switchNetworkAbility).performClick()
        idle()

        assertTrue(db.collection("users").document("1001").get().result!!.toObject(Contact::class.java)!!.isNetworkEnable)
        assertEquals(View.GONE, networking.findViewById<View>(R.id.networkingTextViewDisabledNetworking).visibility)
        // Only 1002 and 1003 have networking on. The user's own entry and 1004 are left out, and
        // the rest are sorted by name even though they were written in the other order.
        assertEquals(listOf("Bruno Keller", "Chloe Navarro"), networking.list(ContactListFragment::class.java).texts(R.id.itemContactTextViewName))
    }

    @Test
    fun conversationsTabListsMineNewestFirstWithoutUnstartedPrivateOnes() {
        signInAda()
        // Trace for the lists below. c4 does not include 1001, and c3 is a private conversation
        // holding only its welcome, so both are dropped. c2 (2000) comes before c1 (1000), newest
        // first. The group's name joins the other members.
        conversation("c1", "private", listOf("1002", "1001"), mapOf("type" to "text", "text" to "See you at 10", "senderId" to "1002", "fullName" to "Bruno Keller", "timestamp" to Date(1000)))
        conversation("c2", "group", listOf("1003", "1001", "1002"), mapOf("type" to "welcomeGroup", "senderId" to "", "timestamp" to Date(2000)))
        conversation("c3", "private", listOf("1001", "1003"), mapOf("type" to "welcome", "senderId" to "", "timestamp" to Date(3000)))
        conversation("c4", "private", listOf("1002", "1003"), mapOf("type" to "text", "text" to "Not for Ada", "senderId" to "1002", "timestamp" to Date(4000)))
        val list = openNetworking().list(ConversationListFragment::class.java)

        assertEquals(listOf("Bruno Keller, Chloe Navarro", "Bruno Keller"), list.texts(R.id.itemConversationTextViewName))
        assertEquals(listOf("You were added to a group", "See you at 10"), list.texts(R.id.itemConversationTextViewMessage))
    }

    @Test
    fun conversationsListKeepsOneListenerOfEachKindThroughARefreshAndAContactUpdate() {
        signInAda()
        // The list is read by reference, so its size reflects listeners added or removed later.
        val watches = FirebaseFirestore::class.java.getDeclaredField("watches").apply { isAccessible = true }.get(db) as List<*>
        val swipe = openNetworking().list(ConversationListFragment::class.java).parent as SwipeRefreshLayout
        val before = watches.size
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        // Changing a user document fires the contact update path.
        db.collection("users").document("1004").set(mapOf("authId" to "1004", "fullName" to "Dora Ito-Sato"))
        idle()
        // An equal count means the refresh and the contact update replaced their listeners instead
        // of adding more.
        assertEquals(before, watches.size)
    }

    @Test
    fun chatWithAContactSendsTextShownAsSentAndStartsTheConversation() {
        signInAda()
        val networking = openNetworking()
        // Row 0 is the first contact by name, 1002.
        networking.list(ContactListFragment::class.java).rows()[0].performClick()
        val chat = networking.follow(ChatActivity::class.java)
        // Opening the chat creates exactly one conversation document, and single() fails
        // otherwise.
        val conversationId = db.collection("conversations").get().result!!.documents.single().id
        // A private conversation without messages is not listed yet.
        assertEquals(0, networking.list(ConversationListFragment::class.java).adapter!!.itemCount)

        // The surrounding spaces are trimmed, so the stored text is "Hello Bruno".
        chat.findViewById<EditText>(R.id.editTextInput).setText("  Hello Bruno ")
        chat.findViewById<View>(R.id.buttonSend).performClick()
        idle()

        val sent = messages(conversationId).single().toObject(ChatMessage::class.java)!!
        assertEquals(listOf("Hello Bruno", "1001", "Ada Moreau"), listOf(sent.text, sent.senderId, sent.fullName))
        val row = chat.findViewById<RecyclerView>(R.id.recycleViewMessage).rows().single()
        assertEquals("Hello Bruno", row.findViewById<TextView>(R.id.textViewText).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.textViewDate).text.isNotEmpty())
        // Once the first message is sent, the conversation appears in the list under the other
        // member's name.
        assertEquals(listOf("Bruno Keller"), networking.list(ConversationListFragment::class.java).texts(R.id.itemConversationTextViewName))
    }

    @Test
    fun chatWithTwoRecipientsStartsAGroupWithThemAndMe() {
        signInAda()
        val networking = openNetworking()
        // Two recipients make a group, and the sender is added to the members.
        ChatActivity.startWithRecipients(networking, listOf("1002", "1003").map {
            db.collection("users").document(it).get().result!!.toObject(Contact::class.java)!! })
        networking.follow(ChatActivity::class.java)
        val group = FirestoreTransformsKt.toConversation(db.collection("conversations").get().result!!.documents.single())!!
        assertEquals("group", group.type)
        assertEquals(setOf("1001", "1002", "1003"), group.members.keys)
    }

    @Test
    fun contactTappedAgainReopensItsConversation() {
        signInAda()
        val networking = openNetworking()
        // The second tap reopens the existing conversation, so only one document exists.
        repeat(2) {
            networking.list(ContactListFragment::class.java).rows()[0].performClick()
            networking.follow(ChatActivity::class.java)
        }
        assertEquals(1, db.collection("conversations").get().result!!.documents.size)
    }

    @Test
    fun chatLoadsOlderMessagesTenAtATime() {
        signInAda()
        // The 25 messages have timestamps 1 to 25 seconds, so m25 is the newest. Opening the chat
        // loads the newest 10.
        conversation("c1", "private", listOf("1002", "1001"), mapOf("type" to "text", "text" to "m25", "senderId" to "1002", "timestamp" to Date(25000)))
        for (i in 1..25) db.collection("conversations").document("c1").collection("messages").document()
            .set(mapOf("type" to "text", "text" to "m$i", "senderId" to "1002", "fullName" to "Bruno Keller", "timestamp" to Date(i * 1000L)))
        val networking = openNetworking()
        networking.list(ConversationListFragment::class.java).rows()[0].performClick()
        val list = networking.follow(ChatActivity::class.java).findViewById<RecyclerView>(R.id.recycleViewMessage)
        assertEquals(10, list.adapter!!.itemCount)

        // Each scroll to the last loaded row fetches the next page: 10 to 20 to 25. The third
        // scroll finds nothing older and stays at 25.
        val counts = (1..3).map {
            list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
            idle()
            list.adapter!!.itemCount
        }
        assertEquals(listOf(20, 25, 25), counts)
        // The list runs newest first, m25 at the top and m1 at the bottom.
        assertEquals("m25", list.texts(R.id.textViewText).first())
        assertEquals("m1", list.texts(R.id.textViewText).last())
    }

    @Test
    fun pictureFromTheGalleryIsStoredSentAndOpensFullScreen() {
        signInAda()
        conversation("c1", "private", listOf("1002", "1001"), mapOf("type" to "text", "text" to "hi", "senderId" to "1002", "timestamp" to Date(1000)))
        val networking = openNetworking()
        networking.list(ConversationListFragment::class.java).rows()[0].performClick()
        val chat = networking.follow(ChatActivity::class.java)
        // The resource path is relative to the module directory. It is made absolute for
        // Uri.fromFile.
        val photo = File("src/test/resources/chat-photo.png").absoluteFile

        chat.findViewById<View>(R.id.buttonGallery).performClick()
        // The gallery request is answered with the file's URI, as a picker would return it.
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        val image = chat.findViewById<RecyclerView>(R.id.recycleViewMessage).rows().single().findViewById<ImageView>(R.id.imageViewImage)
        // The image loads asynchronously, so the test waits for a drawable.
        idleUntil { image.drawable != null }

        val message = messages("c1").single().toObject(ChatMessage::class.java)!!
        assertEquals("image", message.type)
        val stored = File(app.filesDir, "firebase-storage/" + message.photoUrl.removePrefix("gs://local/"))
        assertTrue(stored.readBytes().contentEquals(photo.readBytes()))
        image.performClick()
        val viewer = chat.follow(ActivityImageViewer::class.java)
        idleUntil { viewer.findViewById<ImageView>(R.id.imageViewerImageView).drawable != null }
        assertTrue(viewer.findViewById<ImageView>(R.id.imageViewerImageView).drawable != null)
    }

    @Test
    fun groupIsCreatedWithTheSelectedContactsAndMeAndOpensItsChat() {
        signInAda()
        val networking = openNetworking()
        networking.findViewById<View>(R.id.toolbarListImageViewActionCreateGroup).performClick()
        val create = networking.follow(CreateGroupActivity::class.java)
        val rows = create.findViewById<RecyclerView>(R.id.recycleViewRecipientSelector).rows()
        val button = create.findViewById<View>(R.id.buttonCreateGroup)
        // One selected contact leaves the button disabled; a second one enables it.
        rows[0].performClick()
        assertFalse(button.isEnabled)
        rows[1].performClick()
        button.performClick()
        idle()

        val group = FirestoreTransformsKt.toConversation(db.collection("conversations").get().result!!.documents.single())!!
        // The creator is the signed-in user, 1001.
        assertEquals(listOf("group", "1001"), listOf(group.type, group.createdBy))
        assertEquals(setOf("1001", "1002", "1003"), group.members.keys)
        val chat = create.follow(ChatActivity::class.java)
        // The title joins the members' full names, with the creator last.
        assertEquals("Bruno Keller, Chloe Navarro, Ada Moreau", chat.title)
        // The create screen finishes once it has started the chat.
        assertTrue(create.isFinishing)
    }
}
