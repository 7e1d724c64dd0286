package com.stripe.stripeterminal.log

/**
 * Log helpers.
 */
internal object Log {

    /**
     * Escapes backslash, double quote, newline, carriage return and tab as in JSON; null stays null.
     */
    fun escape(value: String?): String? = value
        ?.replace("\\", "\\\\")
        ?.replace("\"", "\\\"")
        ?.replace("\n", "\\n")
        ?.replace("\r", "\\r")
        ?.replace("\t", "\\t")
}
