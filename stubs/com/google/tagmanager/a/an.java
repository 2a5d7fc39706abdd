// Stand-in for protobuf-lite's MutableMessageLite (obfuscated as com.google.tagmanager.a.an); the GTM leftovers use the type only.
package com.google.tagmanager.a;

public interface an {
}
