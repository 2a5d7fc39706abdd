// Stand-in for GTM's TypeSystem.Value.Type (obfuscated as com.google.analytics.b.a.a.g), only the constant the leftovers use.
package com.google.analytics.b.a.a;

import com.google.tagmanager.a.ac;

public enum g implements ac {
    STRING(1);

    private final int number;

    private g(int number) {
        this.number = number;
    }

    @Override
    public final int a() {
        return this.number;
    }
}
