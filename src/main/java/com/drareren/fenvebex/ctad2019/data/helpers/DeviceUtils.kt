/*
 * Wraps one-shot Android device calls: app-icon badges, the soft keyboard, text sharing, delayed
 * execution and reading the SIM line number. Each function keeps no state and takes its Context
 * from the caller, so they can be called in any order.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.core.content.ContextCompat
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import me.leolin.shortcutbadger.ShortcutBadger

object DeviceUtils {

    /**
     * Método utilizado para exibir/ocultar emblemas no ícone do app utilizando o pacote ShortcutBadger
     */
    fun showBadge(context: Context, count: Int) {
        // Zero or a negative count removes the badge instead of applying it.
        when {
            //Caso não haja contagem, esconde todos os emblemas
            count > 0 -> ShortcutBadger.applyCount(context, count)
            else -> ShortcutBadger.removeCount(context)
        }
    }

    /**
     * Método utilizado para exibir/ocultar o keyboard
     */
    fun toggleKeyboard(context: Context, editText: EditText, show: Boolean) {
        val keyboardHelper = (context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        when {
            // Hiding uses the field's window token, so the EditText must already be attached to a
            // window for it to have an effect.
            show -> keyboardHelper.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            else  -> keyboardHelper.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    /**
     * Método utilizado para compartilhar um texto
     */
    fun shareText(context: Context, text: String) {
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }.also {
            context.startActivity(Intent.createChooser(it, "Share using"))
        }
    }

    /**
     * Método utilizado para executar um código após um atraso específico
     */
    fun postDelayed(delay: Int, runnable: () -> Unit) {
        // The no-argument Handler binds to the calling thread's Looper. This must therefore be
        // called from a thread that has one, usually the main thread, and the block runs on that
        // thread.
        val handler = Handler()
        handler.postDelayed({ runnable() }, delay.toLong())
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getPhoneNumber(context: Context): String? {
        val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        // -1 is PackageManager.PERMISSION_DENIED. Without phone-state access the method returns
        // null and does not touch the SIM.
        if (permission == -1) {
            return null
        }

        val tmgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val mPhoneNumber = tmgr.line1Number
        val countryIso = tmgr.simCountryIso

        // Null is also returned when the SIM reports no number.
        if (mPhoneNumber.isNullOrEmpty()) {
            return null
        }

        var phone: String = mPhoneNumber
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            // The SIM country is the default region for a number with no prefix. For example,
            // "11987654321" with ISO "br" parses to country code 55 and becomes "+5511987654321".
            // If parsing fails, the raw line number is returned unchanged.
            phone = phoneUtil.parse(mPhoneNumber, countryIso.uppercase()).run {
                "+${countryCode}${nationalNumber}"
            }
        } catch (e: NumberParseException) {
            e.printStackTrace()
        }

        return phone

    }
}
