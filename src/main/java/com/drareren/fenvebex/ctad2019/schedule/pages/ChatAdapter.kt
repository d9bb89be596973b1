/*
 * A RecyclerView adapter over a private list of ChatMessage that updateMessages replaces. Each
 * bind fills the sender and text, the time for sent messages, and shows the text or image view by
 * message type. Images are loaded from Firebase Storage through GlideApp, and taps on a loaded
 * bitmap go to the listener set with setImageClickListener.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.view.ViewExtensionsKt
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter.DateFormat
import com.drareren.fenvebex.ctad2019.repository.networking.ChatMessage
import com.drareren.fenvebex.ctad2019.ui.widgets.MessageViewHolder
import com.google.firebase.storage.FirebaseStorage
import org.joda.time.DateTime

/**
 * Chat rows, newest first: sender, text or picture, and the time once the message is sent.
 */
class ChatAdapter : RecyclerView.Adapter<MessageViewHolder>() {

    private var messages: List<ChatMessage> = emptyList()
    private var imageClickListener: ((Bitmap, ImageView) -> Unit)? = null

    fun setImageClickListener(listener: (Bitmap, ImageView) -> Unit) {
        imageClickListener = listener
    }

    fun updateMessages(newMessages: List<ChatMessage>) {
        // Copying detaches the adapter from later changes to the caller's list;
        // notifyDataSetChanged rebinds every row without a diff.
        messages = newMessages.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        holder.senderView.text = message.fullName
        holder.textView.text = message.text
        // The time appears only for sent messages that have a timestamp, e.g. "04 December 2019
        // 09:30 AM"; otherwise it is set to null, which clears any time left on a recycled row.
        holder.dateView.text = if (message.isSent) message.timestamp?.let { DateTime(it).toString(DateFormat.dd_MMMM_YYYY_hh_mm_aa.pattern) } else null
        ViewExtensionsKt.toggleGone(holder.textView, message.type == "text")
        ViewExtensionsKt.toggleGone(holder.imageView, message.type == "image")
        if (message.type == "image") {
            // Only image messages load, and photoUrl must be a Firebase Storage URL for
            // getReferenceFromUrl.
            GlideApp.with(holder.imageView.context).load(FirebaseStorage.getInstance().getReferenceFromUrl(message.photoUrl)).into(holder.imageView)
        }
        // Nothing happens until the drawable is a BitmapDrawable, so taps before the image loads
        // are ignored.
        holder.imageView.setOnClickListener {
            (holder.imageView.drawable as? BitmapDrawable)?.let { imageClickListener?.invoke(it.bitmap, holder.imageView) }
        }
    }
}
