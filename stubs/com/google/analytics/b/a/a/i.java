// Stand-in for GTM's TypeSystem.ValueOrBuilder (obfuscated as com.google.analytics.b.a.a.i); the Value.Builder leftover uses the type only.
package com.google.analytics.b.a.a;

public interface i {
}
