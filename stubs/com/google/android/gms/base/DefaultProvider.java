// Stand-in for the Play services DefaultProvider (com.google.android.gms.base.DefaultProvider), only the constructor Lazy uses.
package com.google.android.gms.base;

public class DefaultProvider<T> implements Provider<T> {
    private final Lazy<T> lazy;

    public DefaultProvider(Lazy<T> lazy) {
        this.lazy = lazy;
    }
}
