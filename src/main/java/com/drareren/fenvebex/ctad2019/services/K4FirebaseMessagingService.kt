/*
 * Turns incoming push messages into system notifications and passes new push tokens to the
 * repository. onCreate fills both lateinit fields, so it must run before any callback uses them.
 * Each message goes to both notification builders, and each one decides on its own whether the
 * message applies. The standard path needs an empty senderId and a successful item refresh. The
 * conversation path needs a conversationId plus a notification title and body. So one message can
 * raise two notifications, or none.
 */
package com.drareren.fenvebex.ctad2019.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.MainActivity
import com.drareren.fenvebex.ctad2019.activities.NetworkingActivity
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.repository.MusicRepository

class K4FirebaseMessagingService : FirebaseMessagingService() {

    private lateinit var notificationManager: NotificationManager
    private lateinit var repository: MusicRepository

    private fun showMessageNotification(message: RemoteMessage) {
        // Only messages with no senderId take this path. The refresh runs first, and the
        // notification is built only inside its callback when the status is SUCCESS, so a failed
        // refresh shows nothing.
        if (message.data["senderId"].isNullOrEmpty()) {
            repository.refreshItems(true) {
                if (it.status == ResourceStatus.SUCCESS) {
                    // The notification payload's title wins. The data "message" value is the
                    // fallback, and the text can still end up null if both are absent.
                    val messageText = (message.notification?.title) ?: message.data["message"]

                    val startActivityIntent = Intent(this, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }

                    val pendingIntent = PendingIntent.getActivity(this, 0, startActivityIntent, 0)

                    val builder = NotificationCompat.Builder(this, "standard-messages-channel")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(messageText)
                        .setTicker(messageText)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)

                    val notification = builder.build()

                    // Badge shows the number of unread items
                    DeviceUtils.showBadge(this, it.data?.filter { !it.isRead }?.size ?: 0)

                    // From Android O a notification needs a channel. Creating one that already
                    // exists with the same id does not duplicate it, so doing this on every
                    // message is harmless.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannel(
                            "standard-messages-channel",
                            getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT)
                        notificationManager.createNotificationChannel(channel)
                    }

                    // Fixed id 0 means each new standard message replaces the previous one instead
                    // of stacking.
                    notificationManager.notify(0, notification)
                }
            }
        }
    }

    private fun showConversationNotification(message: RemoteMessage) {

        // The conversation id also serves as the channel id, so on O and later each conversation
        // gets its own channel, all named after the app.
        val channelId = message.data["conversationId"]
        if (null != channelId) {
            val title = message.notification?.title
            val body = message.notification?.body
            if (null != title && null != body) {

                val startActivityIntent = Intent(this, NetworkingActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                }

                val pendingIntent = PendingIntent.getActivity(this, 0, startActivityIntent, 0)

                val builder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setOnlyAlertOnce(true)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)

                val notification = builder.build()

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                    notificationManager.createNotificationChannel(channel)
                }

                // The id comes from the conversation id's hash. A later message in the same
                // conversation updates its notification, while other conversations get their own
                // entries.
                notificationManager.notify(channelId.hashCode(), notification)
            }
        }
    }

    /**
     * The token goes straight to installDevice, and may be null because the override's signature
     * allows it.
     */
    private fun storeToken(token: String?) {
        Log.i("Quillon", "K4FirebaseMessagingService token received")
        repository.installDevice(token)
    }

    /**
     * No branching happens here; the conditions inside each handler choose what is shown.
     */
    override fun onMessageReceived(rm: RemoteMessage) {
        showMessageNotification(rm)
        showConversationNotification(rm)
    }

    override fun onNewToken(token: String?) {
        storeToken(token)
    }

    override fun onCreate() {
        super.onCreate()
        repository = (application as K4App).appComponent
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
