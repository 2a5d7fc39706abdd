/*
 * Generic contract that reports the Class objects of its two type parameters, one accessor per
 * parameter.
 */
package com.google.a.a;

public interface b<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS extends e> {
    public Class<ADDITIONAL_PARAMETERS> a();

    public Class<SERVER_PARAMETERS> b();
}
