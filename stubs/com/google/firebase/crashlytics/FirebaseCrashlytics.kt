// Stand-in for Firebase Crashlytics, which no registry here serves: each recorded exception goes
// to the log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(e: Throwable) {
        Log.e("FirebaseCrashlytics", "recorded exception", e)
    }

    companion object {
        fun getInstance() = FirebaseCrashlytics()
    }
}
