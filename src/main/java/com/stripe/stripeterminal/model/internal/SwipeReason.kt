/*
 * Pairs each swipe reason constant with a fixed lowercase string, which getReason returns.
 */
package com.stripe.stripeterminal.model.internal

internal enum class SwipeReason(private val reason: String) {
    CHIP_ERROR("chip_error"),
    EMPTY_CANDIDATE_LIST("empty_candidate_list");

    internal fun getReason() = reason
}
