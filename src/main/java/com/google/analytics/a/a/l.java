/*
 * Immutable message holding two optional int values, each paired with a presence bit in e: bit 0x1
 * for f and bit 0x2 for g_2. Instances come from two places: the parsing constructor, which reads
 * tagged fields until tag 0 and keeps other tags' bytes in d, or the builder n, whose g() copies
 * its values and bits in. One shared default instance c is built at class init and returned by a()
 * and m(). i() is true only when both bits are set. equals and hashCode look at a value only when
 * its bit is set.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.an;
import com.google.tagmanager.a.ao;

public final class l extends com.google.tagmanager.a.s
    implements
    o {
  private l(com.google.tagmanager.a.u builder) {
    super((byte) 0);
    this.d = builder.h();
  }
  l(com.google.tagmanager.a.u builder, byte b) {
    this(builder);
  }
  /**
   * The no-argument form is used only for the shared default instance c.
   */
  private l() { this.d = com.google.tagmanager.a.g.a; }
  
  public static ao<l> a = new m();
  private static volatile an j = null;
  private static final l c = new l();
  static {
    // g() zeroes both values while e stays 0, so the default instance reports neither field as
    // present.
    c.g();
  }
  public static l a() {
    return c;
  }
  
  @Override
  public final ak m() {
    return c;
  }
  
  final com.google.tagmanager.a.g d;
  // Reads the two int32 fields; any other tag is kept in the unknown-field bytes.
  private l(
      com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry) throws ae {
    // Zeroing first means a field missing from the input reads as 0.
    g();
    com.google.tagmanager.a.i unknownFields =
        com.google.tagmanager.a.g.h();
    com.google.tagmanager.a.l unknownFieldsCodedOutput =
        com.google.tagmanager.a.l.a(
            unknownFields);
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left by 3 plus the wire type, so 8 and 16 are fields 1
        // and 2 with varint encoding, and 0 marks the end of input.
        int tag = input.a();
        switch (tag) {
          case 0: {
            done = true;
            break;
          }
          default: {
            // Any other tag goes to the inherited handler along with the unknown-field output; a
            // false return stops the loop.
            if (!a(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
            // If tag 8 appears twice, the later value overwrites f; the bit is already set.
            this.e |= 0x00000001;
            f = input.d();
            break;
          }
          case 16: {
            this.e |= 0x00000002;
            g_2 = input.d();
            break;
          }
        }
      }
    } catch (ae e) {
      // The partly filled message rides on the exception, so n.c() can still merge the fields read
      // before the failure.
      throw e.a(this);
    } catch (java.io.IOException e) {
      throw new ae(
          e.getMessage()).a(this);
    } finally {
      // This finally runs on success and on failure, so d always gets the unknown bytes gathered
      // so far; an IOException while flushing them is dropped.
      try {
        unknownFieldsCodedOutput.a();
      } catch (java.io.IOException e) {
      } finally {
        this.d = unknownFields.a();
      }
      t();
    }
  }
  l(
      com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry,
      byte b) throws ae {
    this(input, extensionRegistry);
  }
  
  @Override
  public final ao<l> b() {
    return a;
  }
  
  int e;
  int f;
  public final boolean c() {
    return ((e & 0x00000001) == 0x00000001);
  }
  public final int d() {
    return f;
  }
  
  int g_2;
  public final boolean e() {
    return ((e & 0x00000002) == 0x00000002);
  }
  public final int f() {
    return g_2;
  }
  
  private void g() {
    f = 0;
    g_2 = 0;
  }
  private byte h = -1;
  private int i = -1;
  @Override
  public final boolean i() {
    // h caches the answer: -1 not yet computed, 0 false, 1 true.
    byte isInitialized = h;
    if (isInitialized != -1) return isInitialized == 1;
    
    if (!c()) {
      h = 0;
      return false;
    }
    if (!e()) {
      h = 0;
      return false;
    }
    h = 1;
    return true;
  }
  
  @Override
  public final boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof l)) {
      // Objects that are not l fall back to the superclass comparison.
      return super.equals(obj);
    }
    l other = (l) obj;
    
    boolean result = true;
    // Presence must match first, and a value is compared only when present, so two messages with f
    // unset are equal whatever f holds.
    result = result && (c() == other.c());
    if (c()) {
      result = result && (f
          == other.f);
    }
    result = result && (e() == other.e());
    if (e()) {
      result = result && (g_2
          == other.g_2);
    }
    return result;
  }
  
  @Override
  public final int hashCode() {
    // b_3 caches the hash and 0 means not computed, so a hash that really is 0 is recomputed on
    // every call.
    if (b_3 != 0) {
      return b_3;
    }
    int hash = 41;
    hash = (19 * hash) + l.class.hashCode();
    if (c()) {
      // Each present field mixes in its field number and then its value; with only f=5 set, hash
      // becomes 37*hash+1 and then 53*that+5.
      hash = (37 * hash) + 1;
      hash = (53 * hash) + f;
    }
    if (e()) {
      hash = (37 * hash) + 2;
      hash = (53 * hash) + g_2;
    }
    hash = (29 * hash) + d.hashCode();
    b_3 = hash;
    return hash;
  }
  
  @Override
  public final al k() { return n.access$2200().a(this); }
  @Override
  public final al l() { return n.access$2200(); }
}
