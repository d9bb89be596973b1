/*
 * Binds one Conversation into a row: a private or group icon, a title, a last-message preview, and
 * bold or normal styling for the unread state. Names are resolved from member auth ids through
 * ContactListStore.contacts, so titles depend on the contact list having been loaded. The preview
 * branches first on whether the current user sent the last message or created the group, then on
 * the message type ("welcomeGroup", "image" or text). "Current user" means
 * SelectedContactHolder.selectedContact for sender and title checks, but the FirebaseAuth uid for
 * the seen check.
 */
package com.drareren.fenvebex.ctad2019.conversations

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.repository.networking.ContactListStore
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation
import com.drareren.fenvebex.ctad2019.repository.networking.SelectedContactHolder
import app.adapter.holder.BindableHolder

class ConversationViewHolder(itemView: View) : BindableHolder<Conversation>(itemView) {

    /**
     * For example, with a resource of "Sent a photo" this gives "You sent a photo".
     */
    private fun youSentPhotoText() = "You ${itemView.context.getString(R.string.sent_a_photo).toLowerCase()}"

    private fun groupAddedText() = itemView.context.getString(R.string.added_to_a_group)

    private fun groupCreatedText() = itemView.context.getString(R.string.created_a_new_group)

    private fun buildPreview(conversation: Conversation): String? {
        return when {
            conversation.isSentByCurrentUser() -> conversation.buildPreviewFromSelf()
            else -> conversation.buildPreviewFromOther()
        }
    }

    /**
     * A private chat shows the other person's name, and any other type shows every member's name.
     */
    private fun Conversation.buildTitle(): String {
        return when {
            this.isPrivateChat() -> this.buildOtherMemberName()
            else -> this.buildMemberNames()
        }
    }

    /**
     * Names come out in ContactListStore order, not memberIds order; members missing from the
     * store are skipped, and the current user is included if present.
     */
    private fun Conversation.buildMemberNames(): String {
        return ContactListStore
            .contacts
            .filter {
                this.memberIds.contains(it.authId)
            }
            .map { it.fullName }
            .joinToString(", ")
    }

    /**
     * Uses the first members key that differs from the selected contact's authId, and returns ""
     * when there is no such key or no matching contact.
     */
    private fun Conversation.buildOtherMemberName(): String {
        return this.members
            .keys
            .filterNot { it.contentEquals(SelectedContactHolder.selectedContact!!.authId) }
            .firstOrNull()
            ?.let { otherAuthId ->
                ContactListStore
                    .contacts
                    .filter { it.authId.contentEquals(otherAuthId) }
                    .firstOrNull()
                    ?.fullName
            } ?: ""
    }

    private fun Conversation.buildPhotoPreview(): String {
        return "${lastMessage?.fullName} ${itemView.context.getString(R.string.sent_a_photo).toLowerCase()}"
    }

    /**
     * The branch keyed on lastMessage's type; a null lastMessage or unknown type falls through to
     * the text preview.
     */
    private fun Conversation.buildPreviewFromOther(): String? {
        return when (lastMessage?.type) {
            "welcomeGroup" -> groupAddedText()
            "image" -> buildPhotoPreview()
            else -> buildTextPreviewFromOther()
        }
    }

    private fun Conversation.buildPreviewFromSelf(): String? {
        return when (lastMessage?.type) {
            "welcomeGroup" -> groupCreatedText()
            "image" -> youSentPhotoText()
            else -> buildTextPreviewFromSelf()
        }
    }

    /**
     * Returns null for empty text so the TextView is cleared; a group gets a sender prefix, e.g.
     * "Ana: hi", while a private chat shows just "hi".
     */
    private fun Conversation.buildTextPreviewFromOther(): String? {
        return if (lastMessage?.text.isNullOrEmpty()) {
            null
        } else {
            if (this.isPrivateType()) {
                lastMessage?.text.toString()
            } else {
                "${lastMessage?.fullName}: ${lastMessage?.text}"
            }
        }
    }

    /**
     * Own messages get a "You: " prefix whatever the chat type, e.g. "You: hi".
     */
    private fun Conversation.buildTextPreviewFromSelf(): String? {
        return if (lastMessage?.text.isNullOrEmpty()) {
            null
        } else {
            "You: ${lastMessage?.text}"
        }
    }

    private fun Conversation.getConversationIcon(): Int {
        return if (isPrivateChat()) {
            R.drawable.ic_person
        } else {
            R.drawable.ic_group
        }
    }

    private fun Conversation.isPrivateChat(): Boolean {
        return type == "private"
    }

    /**
     * A welcome message from the group's creator counts as self-sent, so the creator sees the
     * "created" text instead of the "added" text.
     */
    private fun Conversation.isSentByCurrentUser(): Boolean {
        return this.lastMessage!!.senderId == SelectedContactHolder.selectedContact!!.authId ||
                this.isCreatedByCurrentUser()
    }

    private fun Conversation.isCreatedByCurrentUser(): Boolean {
        return this.lastMessage?.type == "welcomeGroup" && this.createdBy.contentEquals(
            SelectedContactHolder.selectedContact!!.authId
        )
    }

    private fun Conversation.isPrivateType(): Boolean {
        return type == "private"
    }

    private fun Conversation.updateSeenState() {

        // A conversation without a last message counts as seen.
        val isSeen =this.lastMessage?.isSeenBy(FirebaseAuth.getInstance().currentUser!!.uid) ?: true

        // Unread rows are bold and black, and seen rows are normal with the default text color.
        val (style, colorRes) = if (isSeen) Pair(Typeface.NORMAL, R.color.defaultText) else Pair(
            Typeface.BOLD,
            R.color.colorBlack
        )

        // Both name and message are styled on every bind, because recycled holders would otherwise
        // keep a previous row's bold state.
        itemView.findViewById<TextView>(ViewIds.itemConversationTextViewName).setTypeface(null, style)
        itemView.findViewById<TextView>(ViewIds.itemConversationTextViewName)
            .setTextColor(ContextCompat.getColor(itemView.context, colorRes))
        itemView.findViewById<TextView>(ViewIds.itemConversationTextViewMessage).setTypeface(null, style)
        itemView.findViewById<TextView>(ViewIds.itemConversationTextViewMessage)
            .setTextColor(ContextCompat.getColor(itemView.context, colorRes))
    }

    /**
     * Every bind sets icon, title, preview and style, so no value from a recycled holder survives.
     */
    fun bindConversation(item: Conversation) {
        itemView.findViewById<ImageView>(ViewIds.itemConversationImageViewThreadType)
            .setImageResource(item.getConversationIcon())
        itemView.findViewById<TextView>(ViewIds.itemConversationTextViewName)
            .text = item.buildTitle()
        itemView.findViewById<TextView>(ViewIds.itemConversationTextViewMessage)
            .text = buildPreview(item)
        item.updateSeenState()
    }

    override fun bind(item: Conversation) {
        bindConversation(item)
    }

}
