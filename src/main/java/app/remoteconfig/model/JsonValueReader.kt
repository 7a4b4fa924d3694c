/*
 * Gives config sections typed reads from a JsonValue that return the caller's default when the key
 * is absent or holds an unsuitable type.
 */
package app.remoteconfig.model

import com.badlogic.gdx.utils.JsonValue

abstract class JsonValueReader {

    /**
     * Objects, arrays and JSON null count as not simple, so the scalar readers return the default
     * for them.
     */
    private fun isSimpleType(valueType: JsonValue.ValueType): Boolean{
        return valueType == JsonValue.ValueType.stringValue
            || valueType == JsonValue.ValueType.doubleValue
            || valueType == JsonValue.ValueType.longValue
            || valueType == JsonValue.ValueType.booleanValue
    }

    fun readInt(jsonValue: JsonValue, key: String, default: Int): Int{
        if (jsonValue.has(key)){
            val valueType = jsonValue.get(key).type()
            if (isSimpleType(valueType)){
                // A string is parsed as a number here, so "7" gives 7, and a double is truncated,
                // so 2.9 gives 2.
                return jsonValue.get(key).asInt()
            }
        }
        return default
    }

    fun readBooleanArray(jsonValue: JsonValue, key: String, default: List<Boolean>): List<Boolean>{
        if (jsonValue.has(key)){
            val valueType = jsonValue.get(key).type()
            if (valueType == JsonValue.ValueType.array){
                // An empty array returns an empty list rather than the default.
                return jsonValue.get(key).asBooleanArray().toList()
            }
        }
        return default
    }

    fun readLong(jsonValue: JsonValue, key: String, default: Long): Long{
        if (jsonValue.has(key)){
            val valueType = jsonValue.get(key).type()
            if (isSimpleType(valueType)){
                return jsonValue.get(key).asLong()
            }
        }
        return default
    }

    fun readString(jsonValue: JsonValue, key: String, default: String): String{
        if (jsonValue.has(key)){
            val valueType = jsonValue.get(key).type()
            if (isSimpleType(valueType)){
                return jsonValue.get(key).asString()
            }
        }
        return default
    }

    fun readBoolean(jsonValue: JsonValue, key: String, default: Boolean): Boolean{
        if (jsonValue.has(key)){
            val valueType = jsonValue.get(key).type()
            if (isSimpleType(valueType)){
                // A string reads as true only when it equals "true" ignoring case, and a number
                // when it is non-zero.
                return jsonValue.get(key).asBoolean()
            }
        }
        return default
    }
}
