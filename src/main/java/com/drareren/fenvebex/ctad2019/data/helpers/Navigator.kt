/*
 * Builds and starts Android intents for the app's screens, with each public open method delegating
 * to launchActivity. That method sets the clear-top and single-top flags, lets a caller-supplied
 * block add extras or replace the flags, and then starts the activity. launchActivityWithTitle
 * adds an optional "key-title" extra on top of it. checkLoginAndOpen reads a stored sign hash
 * through the private getPref extension and, after a three second delay, chooses between login and
 * main. Two methods append device and page parameters to a URL: one hands the URL to the system
 * viewer, the other to an in-app viewer as an extra.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import com.google.firebase.iid.FirebaseInstanceId
import com.drareren.fenvebex.ctad2019.activities.AbstractActivity
import com.drareren.fenvebex.ctad2019.activities.CameraActivity
import com.drareren.fenvebex.ctad2019.activities.DocumentActivity
import com.drareren.fenvebex.ctad2019.activities.DocumentListActivity
import com.drareren.fenvebex.ctad2019.activities.ExhibitorActivity
import com.drareren.fenvebex.ctad2019.activities.FacultyActivity
import com.drareren.fenvebex.ctad2019.activities.FloorPlanActivity
import com.drareren.fenvebex.ctad2019.activities.LoginActivity
import com.drareren.fenvebex.ctad2019.activities.MainActivity
import com.drareren.fenvebex.ctad2019.activities.MessagesActivity
import com.drareren.fenvebex.ctad2019.activities.MyVisitsActivity
import com.drareren.fenvebex.ctad2019.activities.NetworkingActivity
import com.drareren.fenvebex.ctad2019.activities.ProgramActivity
import com.drareren.fenvebex.ctad2019.activities.QRReaderActivity
import com.drareren.fenvebex.ctad2019.activities.SearchResultsActivity
import com.drareren.fenvebex.ctad2019.activities.WebViewerActivity
import com.drareren.fenvebex.ctad2019.activities.details.AbstractDetailsActivity
import com.drareren.fenvebex.ctad2019.activities.details.ExhibitorDetailsActivity
import com.drareren.fenvebex.ctad2019.activities.details.FacultyDetailsActivity
import com.drareren.fenvebex.ctad2019.activities.details.ProgramDetailsActivity
import com.drareren.fenvebex.ctad2019.activities.splash.ThirdSplashActivity
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.model.Document
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import java.lang.ref.WeakReference
import java.net.URLEncoder

object Navigator {

    /**
     * The flags are assigned before the block runs, so a block that assigns flags itself (as the
     * exhibitor, faculty and abstract details openers do) replaces clear-top and single-top
     * instead of adding to them.
     */
    private fun launchActivity(context: Context, cls: Class<*>, function: ((Intent) -> Unit)? = null) {
        val intent = Intent(context, cls)
        // With clear-top and single-top together, an existing instance of the target in the task
        // is reused and the activities above it are finished, instead of a second copy being
        // stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        function?.invoke(intent)
        context.startActivity(intent)
    }

    /**
     * The title extra is written before the block, so a block could still overwrite "key-title". A
     * null title leaves the extra out entirely. The block is a receiver lambda, so callers can
     * call putExtra directly.
     */
    private fun launchActivityWithTitle(context: Context, cls: Class<*>, title: String?,
                                        function: (Intent.() -> Unit)? = null) {
        launchActivity(context, cls) { intent ->
            title?.apply { intent.putExtra("key-title", this) }
            function?.invoke(intent)
        }
    }

    /**
     * The SharedPreferences file is chosen by the key's subtype, and any other PrefKey subtype
     * throws. The value type is matched by the lowercased simple class name of T, so a boxed name
     * such as "Boolean" equals the primitive "boolean". Any unmatched type yields null. A missing
     * String gives null, but the other types return false or zero, which cannot be told apart from
     * a stored false or zero.
     */
    private inline fun <reified T, K : PreferenceStore.PrefKey> PreferenceStore.getPref(key: K): T? {

        val prefs: SharedPreferences = when (key) {
            is PreferenceStore.UpdatePrefKey -> getUpdatePrefs()
            is PreferenceStore.UserPrefKey -> getUserPrefs()
            is PreferenceStore.SplashPrefKey -> getSplashPrefs()
            else -> {
                throw IllegalArgumentException("Must choice BaseField class")
            }
        }
        return when (T::class.java.simpleName.toLowerCase()) {
            String::class.java.simpleName.toLowerCase() -> prefs.getString(key.get(), null) as T?
            Boolean::class.java.simpleName.toLowerCase() -> prefs.getBoolean(key.get(), false) as T?
            Int::class.java.simpleName.toLowerCase() -> prefs.getInt(key.get(), 0) as T?
            Float::class.java.simpleName.toLowerCase() -> prefs.getFloat(key.get(), 0f) as T?
            Long::class.java.simpleName.toLowerCase() -> prefs.getLong(key.get(), 0L) as T?
            else -> {
                null
            }
        }
    }

    fun openMain(context: Context) {
        launchActivity(context, MainActivity::class.java)
    }

    /**
     * The bitmap is written to a file under a fixed name instead of being put in the intent; only
     * uuid travels as an extra.
     */
    fun openThirdSplash(context: Context, bitmap: Bitmap, uuid: String?) {
        BitmapFiles.instance.saveBitmap(WeakReference(context), bitmap, "file-second-splash")
        launchActivity(context, ThirdSplashActivity::class.java){
            intent -> intent.putExtra("key-bitmap-background", uuid)
        }
    }

    fun openLogin(context: Context, forType:LoginMode = LoginMode.NORMAL) {
        launchActivity(context, LoginActivity::class.java){
            intent -> intent.putExtra("key-login-type", forType)
        }
    }

    fun openAbstractDetails(context: Context, abstract: Presentation) {
        // Passing a null title means no "key-title" extra is added. The flags assignment leaves
        // only FLAG_ACTIVITY_NEW_TASK, dropping clear-top and single-top.
        launchActivityWithTitle(context, AbstractDetailsActivity::class.java, null) {
            putExtra("key-abstractId", abstract)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun openExhibitorDetails(context: Context, exhibitor: Exhibitor) {
        launchActivity(context, ExhibitorDetailsActivity::class.java){
            intent -> intent.putExtra("key-exhibitor", exhibitor)
                      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun openFacultyDetails(context: Context, faculty: Speaker2) {
        launchActivity(context, FacultyDetailsActivity::class.java){
            intent -> intent.putExtra("key-faculty", faculty)
                      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Unlike the other details openers, this one keeps the default clear-top and single-top flags.
     */
    fun openProgramDetails(context: Context, session: Session) {
        launchActivity(context, ProgramDetailsActivity::class.java){
            intent -> intent.putExtra("key-session", session)
        }
    }

    // After a 3 s delay opens the main screen when a sign hash is stored,
    // otherwise login or main depending on the configured requirement.
    fun checkLoginAndOpen(context: Context, onOpen: () -> Unit) {

        // The preferences are looked up through the application context, so the store is not tied
        // to the calling activity.
        val signHash: String? = PreferenceStore.get(context.applicationContext).run {
            getPref<String, PreferenceStore.PrefKey>(PreferenceStore.UserPrefKey.SIGNHASH)
        }
        // A null or empty hash counts as not signed in.
        if (signHash.isNullOrEmpty()) {

            // The phone number is read now, before the delay, and the delayed block uses this
            // captured value.
            val phoneNumber: String? = DeviceUtils.getPhoneNumber(context)

            DeviceUtils.postDelayed(3000) {
                // REQUIRED opens normal login with no phone number and auto-login with one.
                // OPTIONAL opens main with no phone number and auto-login with one. NONE always
                // opens main. Any other value opens nothing, but onOpen still runs.
                when(DefaultFieldMode.defaultMode) {
                    Requirement.REQUIRED -> { if ((phoneNumber==null) || phoneNumber.isEmpty()) openLogin(context, LoginMode.NORMAL)
                        else openLogin(context, LoginMode.AUTO_LOGIN) }
                    Requirement.OPTIONAL -> { if ((phoneNumber==null) || phoneNumber.isEmpty()) openMain(context)
                        else openLogin(context, LoginMode.AUTO_LOGIN) }
                    Requirement.NONE -> { openMain(context) }
                    else -> {}
                }
                // onOpen runs after whichever screen was chosen has been started, inside the same
                // delayed callback.
                onOpen()
            }
            // Returning here keeps the signed-in path below from posting a second delayed launch.
            return
        }

        // With a stored hash, login is skipped and main opens after the same three second delay.
        DeviceUtils.postDelayed(3000) {
            openMain(context)
            onOpen()
        }

    }

    /**
     * List screens like this one put the non-null title straight into "key-title" through
     * launchActivity, which has the same effect as launchActivityWithTitle with a non-null title.
     */
    fun openAbstract(context: Context, title: String) {
        launchActivity(context, AbstractActivity::class.java){
            intent -> intent.putExtra("key-title", title)
        }
    }

    fun openDocument(context: Context, title: String, document: Document) {
        launchActivityWithTitle(context, DocumentActivity::class.java, title) {
            putExtra("key-doc", document)
        }
    }

    fun openUrlWithDeviceInfo(context: Context, url: String, page: String? = null, mobileHash: String? = null) {
        val device = "&device=android&deviceID="
        // The parameters start with "&", so url is expected to already hold a query string. A null
        // mobileHash is sent as an empty value. For example, with url "a?x=1", page "My Page" and
        // hash "h", the result begins "a?x=1&mobilehash=h&page=My+Page&device=android&deviceID=".
        // A null page is sent empty as well.
        val uri = "$url&mobilehash=${mobileHash ?: ""}&page=${URLEncoder.encode(page ?: "", "utf-8")}$device${FirebaseInstanceId.getInstance().id}"
        // The intent names no component, so the system picks the app that handles the URI. If no
        // app matches, startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    fun openMessages(context: Context) {
        launchActivity(context, MessagesActivity::class.java)
    }

    fun openDocumentList(context: Context, title: String?) {
        // The empty block behaves the same as passing no block; only the optional title is added.
        launchActivityWithTitle(context, DocumentListActivity::class.java, title) {  }
    }

    fun openFloorPlan(context: Context, locationX: String?, locationY: String?, title: String?) {
        // The coordinates travel as strings and may be null, in which case null extras are stored
        // under both keys.
        launchActivityWithTitle(context, FloorPlanActivity::class.java, title) {
            putExtra("key-location-x", locationX)
            putExtra("key-location-y", locationY)
        }
    }

    fun openQrReader(context: Context) {
        launchActivity(context, QRReaderActivity::class.java)
    }

    fun openExhibitor(context: Context, title: String) {
        launchActivity(context, ExhibitorActivity::class.java){
            intent -> intent.putExtra("key-title", title)
        }
    }

    fun openWebViewer(context: Context, title: String?, url: String?, mobileHash: String?) {
        // This builds the same query tail as openUrlWithDeviceInfo, but the page value is the
        // encoded title. For example, title "Home" and url "u?a=1" give
        // "u?a=1&mobilehash=&page=Home&device=android&deviceID=" followed by the instance id. A
        // null url adds no "key-url" extra, while the title is still set.
        launchActivityWithTitle(context, WebViewerActivity::class.java, title) {
            val device = "&device=android&deviceID="
            val mHash = mobileHash ?: ""
            url?.apply {
                val uri = "$this&mobilehash=$mHash&page=${URLEncoder.encode(title ?: "", "utf-8")}$device${FirebaseInstanceId.getInstance().id}"
                putExtra("key-url", uri)
            }
        }
    }

    fun openFaculty(context: Context, title: String) {
        launchActivity(context, FacultyActivity::class.java){
            intent -> intent.putExtra("key-title", title)
        }
    }

    fun openMyVisits(context: Context, title: String) {
        launchActivity(context, MyVisitsActivity::class.java){
            intent -> intent.putExtra("key-title", title)
        }
    }

    fun openNetworking(context: Context, title: String) {
        launchActivity(context, NetworkingActivity::class.java){
            intent -> intent.putExtra("key-title", title)
        }
    }

    fun openProgram(context: Context, title: String) {
        launchActivity(context, ProgramActivity::class.java){
            intent -> intent.putExtra("key-title", title)
        }
    }

    /**
     * The search term uses its own "key-keyword" extra, not "key-title", and no title is passed.
     */
    fun openSearchResults(context: Context, keyword: String) {
        launchActivity(context, SearchResultsActivity::class.java){
            intent -> intent.putExtra("key-keyword", keyword)
        }
    }

    fun openCamera(context: Context, title: String) {
        launchActivity(context, CameraActivity::class.java){
            intent -> intent.putExtra("key-title", title)
        }
    }

}
