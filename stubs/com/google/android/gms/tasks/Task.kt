// Stand-in for the Play services Task (com.google.android.gms.tasks), which no registry here
// serves: the work runs once, on the main looper after the call that made the task has returned,
// and each listener is then told its outcome there, as the real client's are.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T>(work: () -> T) {
    private val outcome by lazy { runCatching(work) }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> {
        mainHandler.post { outcome.onSuccess { listener.onSuccess(it) } }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        mainHandler.post { outcome.onFailure { listener.onFailure(it as? Exception ?: Exception(it)) } }
        return this
    }
}
