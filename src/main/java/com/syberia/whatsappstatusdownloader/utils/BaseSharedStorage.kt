/*
 * Wraps one private SharedPreferences file, named by the subclass's constructor argument, in typed
 * get and save methods for strings, longs, ints, booleans and floats. The file is opened once in
 * init through the application instance, so AppClass.getInstance() must be usable before any
 * subclass is constructed. Saves use apply and reach disk asynchronously, while removeKey uses
 * commit and blocks until written. Most methods are @Synchronized on the instance, which
 * serializes calls made through one storage object.
 */
package com.syberia.whatsappstatusdownloader.utils

import android.content.Context
import android.content.SharedPreferences

import com.syberia.whatsappstatusdownloader.controllers.AppClass

open class BaseSharedStorage(preferenceName: String) {

    /**
     * If this is null, the save methods do nothing, while the getters throw on the !! assertion.
     */
    var mSharedPreferences: SharedPreferences? = null

    init {
        this.mSharedPreferences = AppClass.getInstance().getSharedPreferences(
            preferenceName,
            Context.MODE_PRIVATE
        )
    }

    @Synchronized
    fun saveString(key: String, value: String) {
        mSharedPreferences?.edit()?.putString(key, value)?.apply()
    }

    @Synchronized
    fun saveLong(key: String, value: Long) {
        mSharedPreferences?.edit()?.putLong(key, value)?.apply()
    }

    @Synchronized
    fun getLong(key: String, defaultValue: Long): Long {
        return mSharedPreferences!!.getLong(key, defaultValue)
    }

    @Synchronized
    fun getString(key: String, defaultValue: String): String {
        // The second !! holds because getString returns the given non-null default when the key is
        // missing.
        return mSharedPreferences!!.getString(key, defaultValue)!!
    }

    @Synchronized
    fun saveInt(key: String, value: Int) {
        mSharedPreferences?.edit()?.putInt(key, value)?.apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return mSharedPreferences!!.getInt(key, defaultValue)
    }

    @Synchronized
    fun saveBoolean(key: String, value: Boolean) {
        mSharedPreferences?.edit()?.putBoolean(key, value)?.apply()
    }

    @Synchronized
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mSharedPreferences!!.getBoolean(key, defaultValue)
    }

    @Synchronized
    fun saveFloat(key: String, value: Float) {
        mSharedPreferences?.edit()?.putFloat(key, value)?.apply()
    }

    @Synchronized
    fun getFloat(key: String, defaultValue: Float): Float {
        return mSharedPreferences!!.getFloat(key, defaultValue)
    }

    /**
     * Clear a single preference
     */
    @Synchronized
    fun removeKey(key: String) {
        mSharedPreferences?.edit()?.remove(key)?.commit()!!
    }

    /**
     * Check if a key exist
     */
    @Synchronized
    fun hasKey(key: String): Boolean {
        return mSharedPreferences?.contains(key) ?: false
    }

    /**
     * Get the shared preferences editor
     */
    val sharedEditor: SharedPreferences.Editor?
        get() = mSharedPreferences?.edit()
}
