// Stand-in for protobuf-lite's Internal.EnumLiteMap (obfuscated as com.google.tagmanager.a.ad); the GTM leftovers only implement it.
package com.google.tagmanager.a;

public interface ad<T extends ac> {
}
