/*
 * Extends b's two type-class accessors with c(), which returns an Android View, and restricts the
 * first parameter to h.
 */
package com.google.a.a;

import android.view.View;

public interface c<ADDITIONAL_PARAMETERS extends h, SERVER_PARAMETERS extends e> extends b<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {
    public View c();
}
