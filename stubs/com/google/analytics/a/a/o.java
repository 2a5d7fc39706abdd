// Stand-in for PropertyOrBuilder (obfuscated as com.google.analytics.a.a.o); the GTM leftovers use the type only.
package com.google.analytics.a.a;

public interface o {
}
