// Stand-in for GTM's shared-preferences helper (com.google.tagmanager.Prefs), only the member InstallReferrer uses.
package com.google.tagmanager;

import android.content.Context;

final class Prefs {
    private Prefs() {
    }

    static void store(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
