/*
 * Wraps a value with a present flag, which the only constructor sets to true.
 */
package com.google.tagmanager;

final class Result<T> {
    private final T value;
    private final boolean present;

    Result(T object) {
        this.value = object;
        this.present = true;
    }
}
