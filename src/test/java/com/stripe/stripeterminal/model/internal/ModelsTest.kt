/*
 * Checks the model classes: escaping in ApplicationInformation, Gson mapping of RestReader to
 * snake_case JSON, and the reason strings from SwipeReason.
 */
package com.stripe.stripeterminal.model.internal

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class ModelsTest {

    @Test
    fun applicationInformationEscapesValues() {
        val info = ApplicationInformation("pos", "say \"hi\"\n\\\r\t", null, null, null, null, null, null, null)
        assertEquals("pos", info.clientType)
        // The expected value matches Log.escape applied to the raw input. The null OS version is
        // expected as an empty string.
        assertEquals("say \\\"hi\\\"\\n\\\\\\r\\t", info.clientVersion)
        assertEquals("", info.deviceOsVersion)
    }

    @Test
    fun restReaderReadsAndWritesSnakeCaseJson() {
        val json = """{"id":"tmr_1","base_url":"https://reader.local","device_sw_version":"2.1",
            "device_type":"verifone_P400","ip_address":"127.0.0.1","label":"Front","livemode":true,
            "serial_number":"SN1","status":"online"}"""
        val reader = Gson().fromJson(json, RestReader::class.java)
        // The JSON boolean livemode is expected to arrive as the string "true".
        assertEquals(RestReader("tmr_1", "https://reader.local", "2.1", "verifone_P400", "127.0.0.1", "Front", "true", "SN1", "online"), reader)
        val written = JsonParser.parseString(Gson().toJson(reader)).asJsonObject
        // After a round trip, the written keys must equal the input's keys, so every snake_case
        // name maps both ways.
        assertEquals(JsonParser.parseString(json).asJsonObject.keySet(), written.keySet())
        assertEquals("https://reader.local", written.get("base_url").asString)
    }

    @Test
    fun swipeReasonGivesSnakeCase() {
        assertEquals("chip_error", SwipeReason.CHIP_ERROR.getReason())
        assertEquals("empty_candidate_list", SwipeReason.EMPTY_CANDIDATE_LIST.getReason())
    }
}
