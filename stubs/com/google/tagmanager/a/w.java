// Stand-in for protobuf-lite's GeneratedMessageLite.ExtendableMessage (obfuscated as com.google.tagmanager.a.w), only what the GTM leftovers use.
package com.google.tagmanager.a;

public abstract class w extends s {
}
