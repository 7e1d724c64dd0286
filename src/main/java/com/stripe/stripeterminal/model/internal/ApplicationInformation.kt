package com.stripe.stripeterminal.model.internal

import com.stripe.stripeterminal.log.Log

/**
 * Every value is escaped through [Log.escape]; a null result is stored as an empty string.
 */
internal class ApplicationInformation(
    clientType: String?,
    clientVersion: String?,
    deviceOsVersion: String?,
    deviceModel: String?,
    deviceName: String?,
    deviceUuid: String?,
    appId: String?,
    appVersion: String?,
    userDefinedName: String?
) {

    /**
     * App ID.
     */
    val appId: String = Log.escape(appId) ?: ""

    /**
     * App version.
     */
    val appVersion: String = Log.escape(appVersion) ?: ""

    /**
     * The type of client.
     */
    val clientType: String = Log.escape(clientType) ?: ""

    /**
     * The version string of the client.
     */
    val clientVersion: String = Log.escape(clientVersion) ?: ""

    /**
     * The version of the host OS.
     */
    val deviceOsVersion: String = Log.escape(deviceOsVersion) ?: ""

    /**
     * Device model name.
     */
    val deviceModel: String = Log.escape(deviceModel) ?: ""

    /**
     * Device name.
     */
    val deviceName: String = Log.escape(deviceName) ?: ""

    /**
     * Device UUID.
     */
    val deviceUuid: String = Log.escape(deviceUuid) ?: ""

    /**
     * App user defined name.
     */
    val userDefinedName: String = Log.escape(userDefinedName) ?: ""
}
