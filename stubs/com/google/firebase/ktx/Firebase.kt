// Stand-in for com.google.firebase.ktx.Firebase, which no registry here serves: the receiver of
// the firestore extension.
package com.google.firebase.ktx

object Firebase
