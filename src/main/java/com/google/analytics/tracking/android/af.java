/*
 * Timer task that calls i() on its z owner only if the owner's state b equals ad.a when it runs.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

final class af extends TimerTask {
    final z a;

    private af(z owner) {
        this.a = owner;
    }

    af(z owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        if (a.b == ad.a) {
            a.i();
        }
    }
}
