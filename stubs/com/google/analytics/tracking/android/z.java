// Stand-in for GA v3's GAServiceProxy (obfuscated as com.google.analytics.tracking.android.z), only the members its timer tasks use.
// Nothing in the leftovers creates one, so the connection work stays abstract.
package com.google.analytics.tracking.android;

import java.util.Queue;
import java.util.Timer;

abstract class z {
    interface Clock {
        long a();
    }

    long a;
    int b;
    Queue<?> i;
    Timer m;
    Clock r;
    long s;

    abstract void k();

    abstract void i();
}
