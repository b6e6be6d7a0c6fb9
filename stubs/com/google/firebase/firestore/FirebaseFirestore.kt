// Stand-in for Cloud Firestore, a server that can't be had here: a small working replacement that
// reads documents from disk. Document d of collection c is the JSON file c/d.json under the folder
// named by the system property firestore.dir; without the property, the folder or the file, get()
// fails with the exception.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException

class FirebaseFirestore {
    fun collection(collectionPath: String) = CollectionReference(collectionPath)
}

class CollectionReference(private val path: String) {
    fun document(documentPath: String) = DocumentReference("$path/$documentPath")
}

class DocumentReference(private val path: String) {
    fun get() = Task {
        val dir = System.getProperty("firestore.dir") ?: throw FileNotFoundException("firestore.dir is not set")
        DocumentSnapshot(JSONObject(File(dir, "$path.json").readText()))
    }
}

class DocumentSnapshot(private val data: JSONObject) {
    /** The field's parsed JSON value (true and false as Boolean), or null where it is missing. */
    fun get(field: String): Any? = data.opt(field)
}
