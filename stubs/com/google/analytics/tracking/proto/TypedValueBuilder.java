// Stand-in for GTM's value proto builder (com.google.analytics.tracking.proto.TypedValueBuilder), only the members ValueConverter uses.
package com.google.analytics.tracking.proto;

public final class TypedValueBuilder {
    private final Value value = new Value();

    TypedValueBuilder() {
    }

    public TypedValueBuilder setType(ValueType type) {
        this.value.type = type;
        return this;
    }

    public TypedValueBuilder setStringValue(String stringValue) {
        this.value.stringValue = stringValue;
        return this;
    }

    public TypedValueBuilder setLongValue(long longValue) {
        this.value.longValue = longValue;
        return this;
    }

    public TypedValueBuilder setEnabled(boolean enabled) {
        this.value.enabled = enabled;
        return this;
    }

    public TypedValueBuilder setActive(boolean active) {
        this.value.active = active;
        return this;
    }

    public TypedValueBuilder addItem(Value item) {
        this.value.items.add(item);
        return this;
    }

    public TypedValueBuilder addChild(Value child) {
        this.value.children.add(child);
        return this;
    }

    public TypedValueBuilder addParameter(Value parameter) {
        this.value.parameters.add(parameter);
        return this;
    }

    public Value build() {
        return this.value;
    }
}
