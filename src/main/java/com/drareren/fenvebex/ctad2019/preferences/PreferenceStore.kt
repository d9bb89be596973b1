package com.drareren.fenvebex.ctad2019.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 *
 * Manages a client contract with any local shared preferences instance
 * Useful to store known user state variables
 *
 *
 * Creates a new instance of PreferenceStore
 *
 * @param context A valid application context
 */
class PreferenceStore private constructor(context: Context) {

    //Préférence user
    private val userPrefs: SharedPreferences = context.getSharedPreferences("${context.packageName}.user", Context.MODE_PRIVATE)
    //Préférence Splash
    private val splashPrefs:SharedPreferences = context.getSharedPreferences("${context.packageName}.splash", Context.MODE_PRIVATE)
    //Préférence Update
    private val updatePrefs:SharedPreferences = context.getSharedPreferences("${context.packageName}.update", Context.MODE_PRIVATE)

    /**
     * Keys are grouped by enum type. put and read choose the preference file from that type.
     */
    interface PrefKey {
        fun get(): String
    }

    /**
     * This enum class contains all the key references for the user preferences
     * stores in the local shared preferences file
     */
    enum class UserPrefKey : PrefKey{

        NUMBER, FIRSTNAME, LASTNAME, EMAIL, CULTURE, SIGNHASH, PICTURE_URL;

        override fun get(): String {
            // The stored key is the constant name lowercased with its first letter capitalized, so
            // PICTURE_URL becomes "Picture_url". Renaming a constant changes its key, and values
            // saved under the old name are no longer found.
            return name.lowercase().capitalize()
        }
    }

    /**
     * This enum class contains all the key references to get the starting state
     * of the application prefs.
     *
     */
    enum class SplashPrefKey : PrefKey{
        DATE, BACKGROUND_COLOR;
        override fun get(): String {
            return name.lowercase().capitalize()
        }
    }

    /**
     * This enum class contains all the key references to get update status of
     * the application's features
     */
    enum class UpdatePrefKey : PrefKey{
        MIGRATED, HOME, SESSIONS, EXHIBITORS, INTERVENTIONS, FACULTY, SPEAKERS, ABSTRACTS, SECOND_SPLASH;
        /**
         * Gets the key that refers to the value stored under this field in the SharedPreferences
         * instance (i.e the SharedPreferences map)
         *
         */
        override fun get(): String {
            return name.lowercase().capitalize()
        }
    }

    /**
     * Get a valid instance for the current store
     *
     * @return the user store
     */
    fun getUserPrefs(): SharedPreferences {
        return userPrefs
    }

    /**
     * Get the update store
     *
     * @return The Update store
     */

    fun getUpdatePrefs(): SharedPreferences{
        return updatePrefs
    }

    /**
     * Get the splash store
     *
     * @return the splash store
     */

    fun getSplashPrefs(): SharedPreferences{
        return splashPrefs
    }

    /**
     * Erase du user
     *
     */

    fun clearUser() {
        // Removes every user key. The splash and update files keep their values.
        this.userPrefs.edit().clear().apply()
    }

    /**
     * For all types of value
     *
     * @param field BaseField under the data to store
     * @param o The value to store
     */

    fun put(field: PrefKey, o: Any?) {
        // Throws IllegalArgumentException for a PrefKey outside the three enums.
        val editor = when (field) {
            is PreferenceStore.UpdatePrefKey -> updatePrefs
            is PreferenceStore.UserPrefKey -> userPrefs
            is PreferenceStore.SplashPrefKey -> splashPrefs
            else -> throw IllegalArgumentException("Must choice BaseField class")
        }.edit()

        // Types other than String, Int, Boolean, Float and Long, including null, write nothing and
        // leave any existing value in place.
        when (o) {
            is String -> editor.putString(field.get(), o)
            is Int -> editor.putInt(field.get(), o)
            is Boolean -> editor.putBoolean(field.get(), o)
            is Float -> editor.putFloat(field.get(), o)
            is Long -> editor.putLong(field.get(), o)
        }
        editor.apply()
    }

    /**
     * Reads the value stored under any PrefKey; null when none is stored. Callers use both
     * read(key) and the index form pref[key].
     */
    operator fun <T> get(field: PrefKey): T? = read(field)

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
     * value, not here. Returns null when the key is absent.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> read(field: PrefKey): T? = when (field) {
        is PreferenceStore.UpdatePrefKey -> updatePrefs
        is PreferenceStore.UserPrefKey -> userPrefs
        is PreferenceStore.SplashPrefKey -> splashPrefs
        else -> throw IllegalArgumentException("Must choice BaseField class")
    }.all[field.get()] as T?

    /**
     * Store default's client states variables
     */
    fun saveUser(number: Int?, firstName: String?, lastName: String?, email: String?, culture: String?, signHash: String?, pictureUrl: String?) {
        // A null argument leaves the stored value untouched rather than removing it. All changes
        // are committed in one asynchronous apply.
        val editor = userPrefs.edit()
        // The number is stored as a String, so reading NUMBER back yields a String, not an Int.
        number?.also {
            editor.putString(UserPrefKey.NUMBER.get(), "$it")
        }

        firstName?.run {
            editor.putString(UserPrefKey.FIRSTNAME.get(), this)
        }

        lastName?.run {
            editor.putString(UserPrefKey.LASTNAME.get(), this)
        }

        email?.run {
            editor.putString(UserPrefKey.EMAIL.get(), this)
        }

        culture?.run {
            editor.putString(UserPrefKey.CULTURE.get(), this)
        }

        signHash?.run {
            editor.putString(UserPrefKey.SIGNHASH.get(), this)
        }

        pictureUrl?.run {
            editor.putString(UserPrefKey.PICTURE_URL.get(), this)
        }

        editor.apply()
    }

    fun saveSplash(date: String?, backgroundColor: String?){
        // A null date or color keeps whatever was stored before.
        val editor= splashPrefs.edit()

        date?.let {
            editor.putString(SplashPrefKey.DATE.get(), it)
        }

        backgroundColor?.let {
            editor.putString(SplashPrefKey.BACKGROUND_COLOR.get(), it)
        }

        editor.apply()

    }

    /**
     * Every argument defaults to null, and a null one leaves its stored value untouched, so
     * callers pass only the fields that changed.
     */
    fun saveUpdate(sessions: String? = null, exhibitors: String? = null, interventions: String? = null, faculty: String? = null, speakers: String? = null, fac: String? = null, second: String? = null, abstracts : String?= null, home: String? = null, setMigrated: Boolean? = null) {
        val updateEditor = updatePrefs.edit()

        sessions?.run {
            updateEditor.putString(UpdatePrefKey.SESSIONS.get(), this)
        }

        exhibitors?.run {
            updateEditor.putString(UpdatePrefKey.EXHIBITORS.get(), this)
        }

        interventions?.run {
            updateEditor.putString(UpdatePrefKey.INTERVENTIONS.get(), this)
        }

        faculty?.run {
            updateEditor.putString(UpdatePrefKey.FACULTY.get(), this)
        }

        // fac and faculty both write FACULTY. If both are passed, fac is put later on the same
        // editor and its value is the one saved.
        fac?.run {
            updateEditor.putString(UpdatePrefKey.FACULTY.get(), this)
        }


        speakers?.run {
            updateEditor.putString(UpdatePrefKey.SPEAKERS.get(), this)
        }

        abstracts?.run {
            updateEditor.putString(UpdatePrefKey.ABSTRACTS.get(), this)
        }

        second?.run {
            updateEditor.putString(UpdatePrefKey.SECOND_SPLASH.get(), this)
        }

        home?.run {
            updateEditor.putString(UpdatePrefKey.HOME.get(), this)
        }

        setMigrated?.run {
            updateEditor.putBoolean(UpdatePrefKey.MIGRATED.get(), this)
        }

        updateEditor.apply()
    }

    /** Singleton purpose
     */

    companion object PreferenceStoreFactory {
        @Volatile
        private var instance : PreferenceStore? = null

        /**
         * Double-checked locking. Only the first caller's context opens the preference files, and
         * later contexts are ignored.
         */
        fun get(context: Context): PreferenceStore{
            return instance ?: synchronized(this) {
                //Lorsque l'instance n'existe pas, on se synchronise
                instance ?: PreferenceStore(context).also { instance = it }
            }
        }
    }

}
