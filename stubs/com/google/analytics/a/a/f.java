// Stand-in for the CacheLevel value map protoc generates (obfuscated as com.google.analytics.a.a.f); the GTM leftovers only create it.
package com.google.analytics.a.a;

import com.google.tagmanager.a.ad;

final class f implements ad<e> {
}
