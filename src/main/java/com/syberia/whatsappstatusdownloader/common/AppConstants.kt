package com.syberia.whatsappstatusdownloader.common

/**
 * Default until FireStoreController reads a Boolean isFacebookAds, then overwritten.
 */
var IS_FACEBOOK = true

const val PREFERENCE_NAME = "status_saver"
