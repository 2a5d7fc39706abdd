// Stand-in for protobuf-lite's ExtensionRegistryLite (obfuscated as com.google.tagmanager.a.n); the GTM leftovers only pass it along.
package com.google.tagmanager.a;

public class n {
}
