// Stand-in for Serving.CacheOptionOrBuilder (obfuscated as com.google.analytics.a.a.g); the GTM leftovers use the type only.
package com.google.analytics.a.a;

public interface g {
}
