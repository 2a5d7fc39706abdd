/*
 * Keeps one shared Result wrapping ValueConverter's error Value, created when the class loads.
 */
package com.google.tagmanager;

import com.google.analytics.tracking.proto.Value;

final class DefaultValue {
    private static final Result<Value> DEFAULT_VALUE = new Result<>(ValueConverter.getErrorValue());
}
