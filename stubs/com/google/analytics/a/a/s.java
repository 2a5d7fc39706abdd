// Stand-in for ResourceOrBuilder (obfuscated as com.google.analytics.a.a.s); the GTM leftovers use the type only.
package com.google.analytics.a.a;

public interface s {
}
