// Stand-in for the enum GTM's TypeSystem.Value lists in its repeated enum field (obfuscated as com.google.analytics.b.a.a.e); the leftovers name no constant.
package com.google.analytics.b.a.a;

public enum e {
}
