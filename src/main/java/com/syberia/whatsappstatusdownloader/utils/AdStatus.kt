/*
 * Lists three ad states (blocked, enabled and disabled) that carry no data.
 */
package com.syberia.whatsappstatusdownloader.utils

enum class AdStatus {
    AD_BLOCKED,
    AD_ENABLED,
    AD_DISABLED
}
