/*
 * Abstract base that creates its Provider at construction by passing itself to DefaultProvider.
 */
package com.google.android.gms.base;

public abstract class Lazy<T> {
    private final Provider<T> provider = new DefaultProvider(this);
}
