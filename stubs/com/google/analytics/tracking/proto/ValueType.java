// Stand-in for GTM's value type enum (com.google.analytics.tracking.proto.ValueType), only the constants ValueConverter uses.
package com.google.analytics.tracking.proto;

public enum ValueType {
    STRING, LIST, MAP, INTEGER, BOOLEAN
}
