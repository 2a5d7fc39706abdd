/*
 * Converts plain Java objects into Value protos, recursing into lists and maps. Strings and
 * floating-point numbers become STRING, integral numbers INTEGER and booleans BOOLEAN, while an
 * existing Value is returned as the same reference. Null and any other type yield the shared
 * ERROR_VALUE, and an element that converts to it makes the whole enclosing list or map convert to
 * ERROR_VALUE. The static block sets the zero and empty constants before building ERROR_VALUE
 * itself from the empty string.
 */
package com.google.tagmanager;

import com.google.analytics.tracking.proto.TypedValueBuilder;
import com.google.analytics.tracking.proto.Value;
import com.google.analytics.tracking.proto.ValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ValueConverter {
    private static String EMPTY_STRING;
    private static Value ERROR_VALUE;
    private static Boolean FALSE_VALUE;
    private static Double ZERO_DOUBLE;
    private static Long ZERO_LONG;
    private static List<Object> EMPTY_LIST = new ArrayList<>(0);
    private static Map<Object, Object> EMPTY_MAP = new HashMap<>();
    private static final Object NULL_OBJECT = null;
    private static TypedValue undefined = TypedValue.undefined();

    static {
        ZERO_LONG = new Long(0);
        ZERO_DOUBLE = new Double(0.0d);
        EMPTY_STRING = new String("");
        FALSE_VALUE = new Boolean(false);
        // Must run after EMPTY_STRING is assigned; converting a String never compares against
        // ERROR_VALUE, so its being null during this call is harmless.
        ERROR_VALUE = convertToValue(EMPTY_STRING);
    }

    public static Value getErrorValue() {
        return ERROR_VALUE;
    }

    private static Value convertToValue(Object obj) {
        boolean active = false;
        TypedValueBuilder newBuilder = Value.newBuilder();
        Value build;
        if (obj instanceof Value) {
            build = (Value) obj;
        } else {
            if (obj instanceof String) {
                newBuilder.setType(ValueType.STRING).setStringValue((String) obj);
            } else if (obj instanceof List) {
                newBuilder.setType(ValueType.LIST);
                active = false;
                for (Object item : (List) obj) {
                    Value value = convertToValue(item);
                    // Compared by identity: one failed element, e.g. the null in [1, null], turns
                    // the whole list into ERROR_VALUE.
                    if (value == ERROR_VALUE) {
                        return ERROR_VALUE;
                    }
                    // Any constant element marks the list active, applied by setActive below; an
                    // empty list stays inactive.
                    active = active || value.isConstant();
                    newBuilder.addItem(value);
                }
            } else if (obj instanceof Map) {
                newBuilder.setType(ValueType.MAP);
                active = false;
                // Each key is added as a child and its value as a parameter, so keys and values
                // pair up by position.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    Value key = convertToValue(entry.getKey());
                    Value value = convertToValue(entry.getValue());
                    if (key == ERROR_VALUE || value == ERROR_VALUE) {
                        return ERROR_VALUE;
                    }
                    active = active || key.isConstant() || value.isConstant();
                    newBuilder.addChild(key);
                    newBuilder.addParameter(value);
                }
            } else if ((obj instanceof Double) || (obj instanceof Float) || ((obj instanceof TypedValue) && ((TypedValue) obj).isDouble())) {
                newBuilder.setType(ValueType.STRING).setStringValue(obj.toString());
            } else if ((obj instanceof Byte) || (obj instanceof Short) || (obj instanceof Integer) || (obj instanceof Long) || ((obj instanceof TypedValue) && ((TypedValue) obj).isInteger())) {
                TypedValueBuilder integerBuilder = newBuilder.setType(ValueType.INTEGER);
                long longValue;
                // A TypedValue flagged as integer that is not a Number takes the else branch and
                // is stored as 0.
                if (obj instanceof Number) {
                    longValue = ((Number) obj).longValue();
                } else {
                    Log.debug();
                    longValue = 0;
                }
                integerBuilder.setLongValue(longValue);
            } else if (obj instanceof Boolean) {
                newBuilder.setType(ValueType.BOOLEAN).setEnabled(((Boolean) obj).booleanValue());
            } else {
                // Null and unlisted types such as Character end here.
                new StringBuilder("Converting to Value from unknown object type: ").append(obj == null ? "null" : obj.getClass().toString());
                Log.debug();
                return ERROR_VALUE;
            }
            // Only the list and map branches can set active, so scalar Values are never marked
            // active.
            if (active) {
                newBuilder.setActive(true);
            }
            build = newBuilder.build();
        }
        return build;
    }
}
