// Stand-in for GTM's install-referrer key (com.google.tagmanager.InstallReferrerReceiver), only the constructor TagManager uses.
package com.google.tagmanager;

import android.content.Context;

final class InstallReferrerReceiver implements TagKey {
    private final Context context;

    InstallReferrerReceiver(Context context) {
        this.context = context;
    }
}
