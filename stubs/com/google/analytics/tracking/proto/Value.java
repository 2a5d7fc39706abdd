// Stand-in for GTM's value proto (com.google.analytics.tracking.proto.Value), only the members ValueConverter uses.
package com.google.analytics.tracking.proto;

import java.util.ArrayList;
import java.util.List;

public final class Value {
    ValueType type;
    String stringValue;
    long longValue;
    boolean enabled;
    boolean active;
    final List<Value> items = new ArrayList<>();
    final List<Value> children = new ArrayList<>();
    final List<Value> parameters = new ArrayList<>();

    Value() {
    }

    public static TypedValueBuilder newBuilder() {
        return new TypedValueBuilder();
    }

    public boolean isConstant() {
        return this.active;
    }
}
