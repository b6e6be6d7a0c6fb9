package com.syberia.whatsappstatusdownloader.utils

/**
 * Backed by the "status_saver" file; these methods and the inherited synchronized ones all lock
 * this one object.
 */
object StatusSaverSharedStorage : BaseSharedStorage("status_saver") {
    /**
     * To save whether facebook ads should be shown
     * @param isFacebookAds boolean either should facebook ad be shown or not
     */
    @Synchronized
    fun saveIsFacebookAdFlag(isFacebookAds: Boolean) {
        saveBoolean("isFacebookAds", isFacebookAds)
    }

    /**
     * To get the saved facebook ad flag, true by default
     * @return boolean either saved facebook ad flag
     */
    @Synchronized
    fun getIsFacebookAds(): Boolean {
        // Defaults to true, so ads count as Facebook ones until a flag is saved.
        return getBoolean("isFacebookAds", true)
    }

    @Synchronized
    fun setUserReviewFlag(isReviewed: Boolean) {
        saveBoolean("isReviewed", isReviewed)
    }

    @Synchronized
    fun isReviewed(): Boolean {
        // Defaults to false, so no saved flag counts as not reviewed.
        return getBoolean("isReviewed", false)
    }
}
