/*
 * Turns incoming SMS broadcasts into SmsMessage objects and passes the first space-separated word
 * of each body to the listener given at construction. Each PDU is handled on its own, so a message
 * split across several PDUs gives one callback per part.
 */
package com.drareren.fenvebex.ctad2019.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsMessage
import com.drareren.fenvebex.ctad2019.callbacks2.SearchTextListener

class SmsReceiver(private val onSmsReceived: SearchTextListener) : BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    intent?.extras?.also { bundle ->
      val pdus = bundle["pdus"] as Array<*>
      pdus.forEach { pdu ->
        val format = bundle["format"] as String
        // API 23 and later use the overload that takes the format string from the extras.
        val currentMessage: SmsMessage = if (Build.VERSION.SDK_INT >= 23) {
          SmsMessage.createFromPdu((pdu as ByteArray), format)
        } else {
          SmsMessage.createFromPdu(pdu as ByteArray)
        }
        val message = currentMessage.messageBody
        // Only the first word of the message body is passed on
        val filteredMessage = message.split(" ").firstOrNull()
        if (filteredMessage != null) {
          onSmsReceived.onTextChanged(filteredMessage)
        }
      }
    }
  }
}
