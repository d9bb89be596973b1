/*
 * Checks a phone verification code, either typed in or taken from an incoming SMS, and on success
 * stores the user and opens the main screen. onCreate wires up the repository, the preferences and
 * an SmsReceiver. Both the verify button and the SMS listener go through verifyCode, which swaps
 * the code form for a progress panel while the repository call runs. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.callbacks2.SearchTextListener
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.helpers.FirebaseDataSource
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import com.drareren.fenvebex.ctad2019.repository.networking.Contact
import com.drareren.fenvebex.ctad2019.sms.SmsReceiver

class VerificationActivity : AppCompatActivity() {
    private lateinit var repository: MusicRepository
    private lateinit var preferences: PreferenceStore
    private var smsReceiver: SmsReceiver? = null

    private fun showError(show: Boolean, message: String = ""){
        val textView = findViewById<TextView>(ViewIds.textViewError)
        textView.text = message
        textView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * True only when the whole string is one or more digits; an empty string gives false.
     */
    private fun isDigits(code: String): Boolean = Regex("\\d+").matches(code)

    private fun verifyCode(currentCode: String){
        // A code shorter than four characters fails locally with no network call. Longer codes are
        // sent as typed, whether or not they are digits.
        if(currentCode.length>=4){
            showError(false)
            showProgress(true, "Logging in")
            // Falls back to an empty number when DeviceUtils returns null.
            val phoneNumber = DeviceUtils.getPhoneNumber(this) ?: ""
            repository.verifyPhone(currentCode, phoneNumber){ result ->
                when(result.status){
                    ResourceStatus.SUCCESS->{
                        showProgress(false)
                        val signHash = result.data?.signHash
                        // A SUCCESS status alone is not enough: a missing or empty signHash is
                        // shown as an invalid code.
                        if(signHash.isNullOrEmpty().not()){
                            result.data?.let {
                                preferences.saveUser(it.number, it.firstName, it.lastName, it.email, it.culture, it.signHash, it.pictureUrl)
                                // The user's number, as a string, is used as the Firebase custom
                                // token, and after sign-in the contact is saved under the Firebase
                                // uid. This runs asynchronously, so openMain and finish below do
                                // not wait for it.
                                FirebaseAuth.getInstance().signInWithCustomToken(it.number.toString()).addOnSuccessListener { auth ->
                                    FirebaseDataSource.INSTANCE.saveContact(Contact(auth.user.uid, null, it.firstName, it.lastName, "${it.firstName} ${it.lastName}")) {} }
                            }

                            Navigator.openMain(this)
                            finish()
                        } else {
                            showError(true,"Invalid code")
                        }
                    }

                    // Any status other than SUCCESS and ERROR falls into the empty branch and
                    // leaves the progress panel showing.
                    ResourceStatus.ERROR->{
                        showProgress(false)
                        showError(true,"Invalid code")
                    }
                    else -> {}
                }
            }
        } else {
            showError(true,"Invalid code")
        }
    }

    private fun showProgress(show: Boolean, message: String = "") {
        val textViewMessage = findViewById<TextView>(ViewIds.textViewMessage)
        textViewMessage.text = message

        val processLayout = findViewById<LinearLayout>(ViewIds.linearProcess)
        // The progress panel and the code form are shown in turn, never both at once. showError
        // uses INVISIBLE instead, so the error line keeps its space in the layout.
        processLayout.visibility = if(show) View.VISIBLE else View.GONE

        val codeLayout = findViewById<LinearLayout>(ViewIds.linearCode)
        codeLayout.visibility = if(show) View.GONE else View.VISIBLE
    }

    /**
     * Back behaves like the Cancel button: open the login screen and close this one.
     */
    override fun onBackPressed() {
        Navigator.openLogin(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification)

        // The repository must be set here before any verifyCode call, since both click and SMS
        // paths use it.
        repository = (application as K4App).getAppComponent()
        preferences = PreferenceStore.get(applicationContext)

        supportActionBar?.hide()

        // The receiver is created before registration; the register and unregister helpers skip
        // the work if it is null.
        smsReceiver = SmsReceiver(createSmsListener())
        registerSmsReceiver()

        findViewById<Button>(ViewIds.buttonVerifyCode).setOnClickListener {
            val currentCode = findViewById<EditText>(ViewIds.editTextCode).text.toString()
            verifyCode(currentCode)
        }

        findViewById<Button>(ViewIds.buttonCancel).setOnClickListener {
            Navigator.openLogin(this)
            finish()
        }
    }

    // Fills in and submits the code when it arrives by SMS
    private fun createSmsListener(): SearchTextListener {
        return object: SearchTextListener{
            override fun onTextChanged(text: String) {
                // Only all-digit text counts as a code. It is put into the field and verified at
                // once, without pressing the button.
                if(isDigits(text)){
                    findViewById<EditText>(ViewIds.editTextCode).setText(text)
                    verifyCode(text)
                }
            }
        }
    }

    private fun registerSmsReceiver() {
        smsReceiver?.let{
            val intentFilter = IntentFilter().apply {
                // Standard action of the system broadcast for an incoming SMS.
                addAction("android.provider.Telephony.SMS_RECEIVED")
            }
            registerReceiver(it, intentFilter)
        }
    }

    private fun unregisterSmsReceiver() {
        smsReceiver?.let{
            unregisterReceiver(it)
        }
    }

    override fun onDestroy() {
        // Unregistering before super keeps the receiver registered in onCreate from outliving this
        // activity.
        unregisterSmsReceiver()
        super.onDestroy()
    }
}
