/*
 * Reads the configs document from Firestore asynchronously and copies its isFacebookAds flag into
 * shared storage and the global IS_FACEBOOK variable, which both keep their previous values until
 * the success callback runs.
 */
package com.syberia.whatsappstatusdownloader.controllers

import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.utils.StatusSaverSharedStorage
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

object FireStoreController {
    val database: FirebaseFirestore = Firebase.firestore

    fun getConfigs() {
        database.collection("configs")
            .document("configs")
            .get()
            .addOnSuccessListener {
                // A missing or non-Boolean field leaves both values untouched.
                it.get("isFacebookAds").takeIf {ads -> ads is Boolean }?.let {ad ->
                    StatusSaverSharedStorage.saveIsFacebookAdFlag(ad as Boolean)
                    IS_FACEBOOK = ad
                }
            }
            .addOnFailureListener { e ->
                e.printStackTrace()
            }
    }
}
