package com.stripe.stripeterminal.model.internal

/**
 * Reader information
 */
internal class ReaderInfo(
    private val batteryPercentage: Int?,
    val batteryLevel: Float?,
    val configVersion: String?,
    private val emvKsn: String?,
    val firmwareVersion: String?,
    val hardwareVersion: String?,
    val keyId: String?
)
