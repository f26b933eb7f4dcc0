/*
 * Shows the settings screen from R.xml.preferences and routes its reads and writes through a data
 * store backed by the same SharedPreferences file that BackupAgent backs up. onCreatePreferences
 * must assign sharedPreferences before installing DataStore and inflating, because the store reads
 * that lateinit field. Change listeners then apply a new screen orientation at once and keep
 * dependent preferences in step: auto-increment is disabled while alphanumeric is on, and volume
 * is enabled only while soft sticks is on.
 */
package de.callarex.filmklappe

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceFragmentCompat

class PreferencesFragment : PreferenceFragmentCompat() {
    lateinit var sharedPreferences: SharedPreferences
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name is the package name plus PREFERENCES_KEY, matching BackupAgent, so
        // restored values show up here.
        sharedPreferences = requireActivity().getSharedPreferences(requireActivity().packageName + MainViewModel.PREFERENCES_KEY, Context.MODE_PRIVATE)
        // Set before inflating so that the inflated preferences take their initial values from
        // this file rather than the default preferences file.
        preferenceManager.preferenceDataStore = DataStore()
        setPreferencesFromResource(R.xml.preferences, rootKey)
        findPreference<Preference>(requireActivity().resources.getString(R.string.orientation_key))?.apply {
            // A value that matches none of the three orientation strings leaves the orientation
            // unchanged, but it is still stored because the listener returns true.
            setOnPreferenceChangeListener { preference, value ->
                if (value == requireActivity().resources.getString(R.string.orientation_auto)) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                } else if (value == requireActivity().resources.getString(R.string.orientation_portrait)) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else if (value == requireActivity().resources.getString(R.string.orientation_landscape)) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                return@setOnPreferenceChangeListener true
            }

        }
        findPreference<Preference>(requireActivity().resources.getString(R.string.autoinc_key))?.apply {
            // Reads the stored alphanumeric flag, which defaults to false, so auto-increment
            // starts enabled.
            isEnabled = !this@PreferencesFragment.sharedPreferences.getBoolean(requireActivity().resources.getString(R.string.alphanumeric_key), false)
        }
        findPreference<Preference>(requireActivity().resources.getString(R.string.alphanumeric_key))?.apply {
            setOnPreferenceChangeListener { preference, value ->
                findPreference<Preference>(requireActivity().resources.getString(R.string.autoinc_key))?.apply {
                    // The listener runs before the new value is stored, so it uses the new value
                    // rather than reading sharedPreferences.
                    this.isEnabled = !(value as Boolean)

                }
                return@setOnPreferenceChangeListener true
            }
        }
        findPreference<Preference>(requireActivity().resources.getString(R.string.volume_key))?.apply {
            // Volume starts disabled unless soft sticks is stored as true.
            isEnabled = this@PreferencesFragment.sharedPreferences.getBoolean(requireActivity().resources.getString(R.string.softsticks_key), false)
        }
        findPreference<Preference>(requireActivity().resources.getString(R.string.softsticks_key))?.apply {
            setOnPreferenceChangeListener { preference, value ->
                findPreference<Preference>(requireActivity().resources.getString(R.string.volume_key))?.apply {
                    this.isEnabled = value as Boolean
                }
                return@setOnPreferenceChangeListener true
            }
        }
        findPreference<Preference>(requireActivity().resources.getString(R.string.pro))?.apply {
            // The pro entry stays hidden unless the "pro_iap" flag is true.
            isVisible = this@PreferencesFragment.sharedPreferences.getBoolean("pro_iap", false)
        }
        // When "developersupported" is set, the pro entry shows the developer-support summary
        // instead.
        if (sharedPreferences.getBoolean("developersupported", false)) {
            findPreference<Preference>(requireActivity().resources.getString(R.string.pro))?.apply {
                summary = requireActivity().resources.getString(R.string.dev_support)
            }
        }
    }

    // Stores the preferences in the app's own SharedPreferences file
    private inner class DataStore : PreferenceDataStore() {
        override fun putString(key: String, value: String?) {
            // apply() updates the in-memory values at once and writes them to disk in the
            // background. Only string, boolean and int are overridden, so a preference of any
            // other type falls back to PreferenceDataStore's default methods.
            sharedPreferences.edit().putString(key, value).apply()
        }

        override fun getString(key: String, defValue: String?): String? {
            return sharedPreferences.getString(key, defValue)
        }

        override fun putBoolean(key: String, value: Boolean) {
            sharedPreferences.edit().putBoolean(key, value).apply()
        }

        override fun getBoolean(key: String, defValue: Boolean): Boolean {
            return sharedPreferences.getBoolean(key, defValue)
        }

        override fun putInt(key: String, value: Int) {
            sharedPreferences.edit().putInt(key, value).apply()
        }

        override fun getInt(key: String, defValue: Int): Int {
            return sharedPreferences.getInt(key, defValue)
        }

    }
}
