/*
 * Generic interface with no members; Lazy holds an instance as its provider field.
 */
package com.google.android.gms.base;

public interface Provider<T> {
}
