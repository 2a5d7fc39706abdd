// Stand-in for AdMob's MediationServerParameters (obfuscated as com.google.ads.mediation.e); AdMobServerParameters only extends it.
package com.google.ads.mediation;

public abstract class e {
}
