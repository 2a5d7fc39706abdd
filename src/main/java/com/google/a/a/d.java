/*
 * Extension of b that adds no methods and only narrows the first type parameter to h.
 */
package com.google.a.a;

public interface d<ADDITIONAL_PARAMETERS extends h, SERVER_PARAMETERS extends e> extends b<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {
}
