// Stand-in for AdMob's MediationServerParameters (obfuscated as com.google.a.a.e); the mediation leftovers use the type only.
package com.google.a.a;

public abstract class e {
}
