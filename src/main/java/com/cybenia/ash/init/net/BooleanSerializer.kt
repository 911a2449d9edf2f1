/*
 * Gson adapter registered for both primitive and boxed Boolean in BaseRequest. Writing emits the
 * JSON string "true" or "false", and null becomes "false".
 */
package com.cybenia.ash.init.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Locale

class BooleanSerializer : JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    override fun serialize(src: Boolean?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(if (src == true) "true" else "false")

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        // Matches against the raw JSON text, quotes included: "Yes", true and "TRUE" read as true;
        // 1 and "no" read as false.
        val str = json.toString().lowercase(Locale.getDefault())
        return str.contains("true") || str.contains("yes")
    }
}
