// Stand-in for AdMob's NetworkExtras (obfuscated as com.google.a.a.h); the mediation leftovers use the type only.
package com.google.a.a;

public interface h {
}
