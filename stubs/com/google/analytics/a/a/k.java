// Stand-in for FunctionCallOrBuilder (obfuscated as com.google.analytics.a.a.k); the GTM leftovers use the type only.
package com.google.analytics.a.a;

public interface k {
}
