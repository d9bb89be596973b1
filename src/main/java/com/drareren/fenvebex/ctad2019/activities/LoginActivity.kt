/*
 * Signs a user in with name and password through the repository, stores the returned profile,
 * signs into Firebase with a custom token and opens the main screen, or shows the server's refusal
 * message. onCreate first checks the launch intent and hands over to the verification screen
 * before any layout or field is set up. login switches between the progress and form panels
 * through showProgress and clears or sets the error line through showError.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.data.helpers.FirebaseDataSource
import com.drareren.fenvebex.ctad2019.data.helpers.LoginMode
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import com.drareren.fenvebex.ctad2019.repository.networking.Contact

/**
 * Login by user name and password; in AUTO_LOGIN mode (a phone number is known) the code check
 * screen takes over.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var repository: MusicRepository
    private lateinit var preferences: PreferenceStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return keeps the rest of onCreate from running, so the lateinit fields stay
        // unset on this path.
        if (intent.getSerializableExtra("key-login-type") == LoginMode.AUTO_LOGIN) {
            startActivity(Intent(this, VerificationActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_login)
        supportActionBar?.hide()

        // The application must be a K4App, or the cast throws.
        repository = (application as K4App).getAppComponent()
        preferences = PreferenceStore.get(applicationContext)

        // The fields are read at click time, and empty text is passed on unchecked.
        findViewById<Button>(ViewIds.buttonLogin).setOnClickListener {
            login(findViewById<EditText>(ViewIds.editTextUsername).text.toString(),
                findViewById<EditText>(ViewIds.editTextPassword).text.toString())
        }
    }

    private fun login(username: String, password: String) {
        showError(null)
        showProgress(true)
        // The callback can arrive first with LOADING, which is skipped so the spinner stays up
        // until a final status.
        repository.login(username, password) { result ->
            if (result.status == ResourceStatus.LOADING) return@login
            showProgress(false)
            val user = result.data
            // A refused login comes back as a success whose body holds ERRORMSG and no sign hash.
            if (result.status == ResourceStatus.SUCCESS && user != null && !user.signHash.isNullOrEmpty()) {
                // The profile is stored before the Firebase sign-in, which runs asynchronously and
                // is not waited on.
                preferences.saveUser(user.number, user.firstName, user.lastName, user.email, user.culture, user.signHash, user.pictureUrl)
                // The user's number as text is the custom token; the contact, named e.g. "Ann
                // Lee", is written only once the sign-in succeeds.
                FirebaseAuth.getInstance().signInWithCustomToken(user.number.toString()).addOnSuccessListener { auth ->
                    FirebaseDataSource.INSTANCE.saveContact(Contact(auth.user.uid, null, user.firstName, user.lastName, "${user.firstName} ${user.lastName}")) {} }
                Navigator.openMain(this)
                finish()
            } else {
                // Falls back to the generic message when there is no body, e.g. an ERROR status
                // with null data.
                showError(user?.errorMsg ?: getString(R.string.login_failed))
            }
        }
    }

    private fun showError(message: String?) {
        val textView = findViewById<TextView>(ViewIds.textViewLoginError)
        textView.text = message
        // INVISIBLE keeps the line's space, so the form does not shift when an error appears.
        textView.visibility = if (message == null) View.INVISIBLE else View.VISIBLE
    }

    private fun showProgress(show: Boolean) {
        // The two panels are exclusive: true shows progress and removes the form.
        findViewById<View>(ViewIds.linearLoginProcess).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.linearLoginForm).visibility = if (show) View.GONE else View.VISIBLE
    }
}
