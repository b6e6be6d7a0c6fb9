package com.syberia.whatsappstatusdownloader.common

/**
 * Default until FireStoreController reads a Boolean isFacebookAds, then overwritten.
 */
var IS_FACEBOOK = true

const val PREFERENCE_NAME = "status_saver"

/**
 * The folder under external storage that saved statuses are copied into.
 */
const val SAVED_FOLDER = "StatusSaver"
