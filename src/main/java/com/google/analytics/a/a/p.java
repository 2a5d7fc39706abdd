/*
 * Immutable message with eight repeated fields (f, g_2, h_2, i, j, k, l_2 and t_2) and four text
 * fields (m, n, o, p), each holding either a String or raw bytes. It also has a nested message q
 * of type b, a float r_2, a boolean s and an int u. The parsing constructor creates each list on
 * first use, records which ones it created in a local bitmask, and in finally wraps those lists as
 * unmodifiable or in bd. Presence of the singular fields lives in e, one bit each in the order m,
 * n, o, p, q, r_2, s, u. i() checks only the nested messages in g_2, h_2, i, j and k, while equals
 * and hashCode follow l's presence rules.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ab;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ag;
import com.google.tagmanager.a.ah;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.an;
import com.google.tagmanager.a.ao;
import com.google.tagmanager.a.bd;

public final class p extends com.google.tagmanager.a.s
    implements
    s {
  private p(com.google.tagmanager.a.u builder) {
    super((byte) 0);
    this.d = builder.h();
  }
  p(com.google.tagmanager.a.u builder, byte b) {
    this(builder);
  }
  private p() { this.d = com.google.tagmanager.a.g.a; }
  
  public static ao<p> a = new q();
  private static volatile an x = null;
  private static final p c = new p();
  static {
    // C() gives the shared default instance its defaults: the shared empty lists, o set to "0", q
    // set to b's default and numeric fields zeroed.
    c.C();
  }
  public static p a() {
    return c;
  }
  
  @Override
  public final ak m() {
    return c;
  }
  
  final com.google.tagmanager.a.g d;
  // Repeated fields are collected into mutable lists and frozen once parsing ends.
  private p(
      com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry) throws ae {
    // Starting from defaults means any field missing from the input keeps its default value.
    C();
    // Each bit records a list created during this parse; 0x4000 is t_2's bit, the rest follow
    // field order from 0x1.
    int mutable_bitField0_ = 0;
    com.google.tagmanager.a.i unknownFields =
        com.google.tagmanager.a.g.h();
    com.google.tagmanager.a.l unknownFieldsCodedOutput =
        com.google.tagmanager.a.l.a(
            unknownFields);
    try {
      boolean done = false;
      while (!done) {
        // Tags are the field number shifted left by 3 plus the wire type: 10 to 58 are
        // length-delimited fields 1 to 7, 74 to 114 are fields 9, 10, 12, 13 and 14, 125 is field
        // 15 as a fixed 32-bit value, 130 is field 16, and 136 and 144 are varint fields 17 and
        // 18.
        int tag = input.a();
        switch (tag) {
          case 0: {
            done = true;
            break;
          }
          default: {
            if (!a(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            com.google.tagmanager.a.g bs = input.g();
            // The list is created only on the first occurrence and later occurrences append to it,
            // so elements keep their input order.
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              f = new ag();
              mutable_bitField0_ |= 0x00000001;
            }
            f.a(bs);
            break;
          }
          case 18: {
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              g_2 = new java.util.ArrayList<com.google.analytics.b.a.a.b>();
              mutable_bitField0_ |= 0x00000002;
            }
            // Each element is a nested message read with the parser held in its type's static
            // field a.
            g_2.add(input.a(com.google.analytics.b.a.a.b.a, extensionRegistry));
            break;
          }
          case 26: {
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              h_2 = new java.util.ArrayList<l>();
              mutable_bitField0_ |= 0x00000004;
            }
            h_2.add(input.a(l.a, extensionRegistry));
            break;
          }
          case 34: {
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              // Fields 4, 5 and 6 keep elements of the same type h in three separate lists.
              i = new java.util.ArrayList<h>();
              mutable_bitField0_ |= 0x00000008;
            }
            i.add(input.a(h.a, extensionRegistry));
            break;
          }
          case 42: {
            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
              j = new java.util.ArrayList<h>();
              mutable_bitField0_ |= 0x00000010;
            }
            j.add(input.a(h.a, extensionRegistry));
            break;
          }
          case 50: {
            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
              k = new java.util.ArrayList<h>();
              mutable_bitField0_ |= 0x00000020;
            }
            k.add(input.a(h.a, extensionRegistry));
            break;
          }
          case 58: {
            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
              l_2 = new java.util.ArrayList<t>();
              mutable_bitField0_ |= 0x00000040;
            }
            l_2.add(input.a(t.a, extensionRegistry));
            break;
          }
          case 74: {
            com.google.tagmanager.a.g bs = input.g();
            // Only the raw bytes are stored here; z() turns them into a String when first read.
            this.e |= 0x00000001;
            m = bs;
            break;
          }
          case 82: {
            com.google.tagmanager.a.g bs = input.g();
            this.e |= 0x00000002;
            this.n = bs;
            break;
          }
          case 98: {
            com.google.tagmanager.a.g bs = input.g();
            this.e |= 0x00000004;
            this.o = bs;
            break;
          }
          case 106: {
            com.google.tagmanager.a.g bs = input.g();
            this.e |= 0x00000008;
            this.p = bs;
            break;
          }
          case 114: {
            d subBuilder = null;
            // A second occurrence of field 14 is merged with the one already held: q.j() gives a d
            // builder, the new value is merged into it, and d.a() rebuilds q.
            if (((this.e & 0x00000010) == 0x00000010)) {
              subBuilder = q.j();
            }
            q = input.a(b.a, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.a(q);
              q = subBuilder.a();
            }
            this.e |= 0x00000010;
            break;
          }
          case 125: {
            this.e |= 0x00000020;
            // Float.intBitsToFloat takes the int as IEEE 754 bits, the fixed 32-bit encoding of
            // field 15.
            r_2 = Float.intBitsToFloat(input.k());
            break;
          }
          case 130: {
            com.google.tagmanager.a.g bs = input.g();
            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
              t_2 = new ag();
              mutable_bitField0_ |= 0x00004000;
            }
            t_2.a(bs);
            break;
          }
          case 136: {
            // Field 17 takes bit 0x80 and field 18 takes 0x40, so bit order does not follow tag
            // order.
            this.e |= 0x00000080;
            u = input.d();
            break;
          }
          case 144: {
            this.e |= 0x00000040;
            this.s = input.e();
            break;
          }
        }
      }
    } catch (ae e) {
      throw e.a(this);
    } catch (java.io.IOException e) {
      throw new ae(
          e.getMessage()).a(this);
    } finally {
      // This runs even when parsing fails, so the partial message on the exception also has frozen
      // lists. Only lists created in this parse are wrapped; the others are still the shared empty
      // defaults from C().
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        f = new bd(f);
      }
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        g_2 = java.util.Collections.unmodifiableList(g_2);
      }
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        h_2 = java.util.Collections.unmodifiableList(h_2);
      }
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        i = java.util.Collections.unmodifiableList(i);
      }
      if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
        j = java.util.Collections.unmodifiableList(j);
      }
      if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
        k = java.util.Collections.unmodifiableList(k);
      }
      if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
        l_2 = java.util.Collections.unmodifiableList(l_2);
      }
      if (((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
        t_2 = new bd(t_2);
      }
      try {
        unknownFieldsCodedOutput.a();
      } catch (java.io.IOException e) {
      } finally {
        // d always gets the unknown bytes gathered, even after a failure; an IOException from
        // flushing is dropped.
        this.d = unknownFields.a();
      }
      t();
    }
  }
  p(
      com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry,
      byte b) throws ae {
    this(input, extensionRegistry);
  }
  
  @Override
  public final ao<p> b() {
    return a;
  }
  
  int e;
  ah f;
  
  java.util.List<com.google.analytics.b.a.a.b> g_2;
  /**
   * These size helpers drive the loops in i() and the non-empty checks in hashCode.
   */
  private int u() {
    return g_2.size();
  }
  
  java.util.List<l> h_2;
  private int v() {
    return h_2.size();
  }
  
  java.util.List<h> i;
  private int w() {
    return i.size();
  }
  
  java.util.List<h> j;
  private int x() {
    return j.size();
  }
  
  java.util.List<h> k;
  private int y() {
    return k.size();
  }
  
  java.util.List<t> l_2;
  
  Object m;
  public final boolean c() {
    return ((e & 0x00000001) == 0x00000001);
  }
  private String z() {
    // m holds either a String or raw bytes g. After decoding, the String is stored back only when
    // bs.f() is true; otherwise every call decodes again.
    Object ref = m;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.tagmanager.a.g bs =
          (com.google.tagmanager.a.g) ref;
      String s = bs.e();
      if (bs.f()) {
        m = s;
      }
      return s;
    }
  }
  
  Object n;
  public final boolean d() {
    return ((e & 0x00000002) == 0x00000002);
  }
  private String A() {
    Object ref = n;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.tagmanager.a.g bs =
          (com.google.tagmanager.a.g) ref;
      String s = bs.e();
      if (bs.f()) {
        n = s;
      }
      return s;
    }
  }
  
  Object o;
  public final boolean e() {
    return ((e & 0x00000004) == 0x00000004);
  }
  private String B() {
    Object ref = o;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.tagmanager.a.g bs =
          (com.google.tagmanager.a.g) ref;
      String s = bs.e();
      if (bs.f()) {
        o = s;
      }
      return s;
    }
  }
  
  Object p;
  public final boolean f() {
    return ((e & 0x00000008) == 0x00000008);
  }
  /**
   * Same lazy decoding as z(), applied to p; A() and B() do the same for n and o.
   */
  public final String g() {
    Object ref = p;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.tagmanager.a.g bs =
          (com.google.tagmanager.a.g) ref;
      String s = bs.e();
      if (bs.f()) {
        p = s;
      }
      return s;
    }
  }
  
  b q;
  public final boolean h() {
    return ((e & 0x00000010) == 0x00000010);
  }
  public final b j() {
    return q;
  }
  
  float r_2;
  public final boolean n() {
    return ((e & 0x00000020) == 0x00000020);
  }
  public final float o() {
    return r_2;
  }
  
  boolean s;
  public final boolean p() {
    return ((e & 0x00000040) == 0x00000040);
  }
  public final boolean q() {
    return s;
  }
  
  ah t_2;
  
  int u;
  public final boolean r() {
    return ((e & 0x00000080) == 0x00000080);
  }
  public final int s() {
    return u;
  }
  
  private void C() {
    f = ag.a;
    g_2 = java.util.Collections.emptyList();
    h_2 = java.util.Collections.emptyList();
    i = java.util.Collections.emptyList();
    j = java.util.Collections.emptyList();
    k = java.util.Collections.emptyList();
    l_2 = java.util.Collections.emptyList();
    m = "";
    n = "";
    o = "0";
    p = "";
    q = b.a();
    r_2 = 0F;
    s = false;
    t_2 = ag.a;
    u = 0;
  }
  private byte v = -1;
  private int w = -1;
  @Override
  public final boolean i() {
    // v caches the result: -1 unknown, 0 false, 1 true. No singular field is required here; the
    // check passes only when every element of g_2, h_2, i, j and k reports i() true.
    byte isInitialized = v;
    if (isInitialized != -1) return isInitialized == 1;
    
    for (int index = 0; index < u(); index++) {
      if (!g_2.get(index).i()) {
        
        v = 0;
        return false;
      }
    }
    for (int index = 0; index < v(); index++) {
      if (!h_2.get(index).i()) {
        
        v = 0;
        return false;
      }
    }
    for (int index = 0; index < w(); index++) {
      if (!i.get(index).i()) {
        
        v = 0;
        return false;
      }
    }
    for (int index = 0; index < x(); index++) {
      if (!j.get(index).i()) {
        
        v = 0;
        return false;
      }
    }
    for (int index = 0; index < y(); index++) {
      if (!k.get(index).i()) {
        
        v = 0;
        return false;
      }
    }
    v = 1;
    return true;
  }
  
  @Override
  public final boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof p)) {
      return super.equals(obj);
    }
    p other = (p) obj;
    
    boolean result = true;
    // Repeated fields are compared as whole lists, element by element and in order, whatever the
    // presence bits say.
    result = result && f
        .equals(other.f);
    result = result && g_2
        .equals(other.g_2);
    result = result && h_2
        .equals(other.h_2);
    result = result && i
        .equals(other.i);
    result = result && j
        .equals(other.j);
    result = result && k
        .equals(other.k);
    result = result && l_2
        .equals(other.l_2);
    result = result && (c() == other.c());
    if (c()) {
      result = result && z()
          .equals(other.z());
    }
    result = result && (d() == other.d());
    if (d()) {
      result = result && A()
          .equals(other.A());
    }
    result = result && (e() == other.e());
    if (e()) {
      result = result && B()
          .equals(other.B());
    }
    result = result && (f() == other.f());
    if (f()) {
      result = result && g()
          .equals(other.g());
    }
    result = result && (h() == other.h());
    if (h()) {
      result = result && q
          .equals(other.q);
    }
    result = result && (n() == other.n());
    if (n()) {
      // floatToIntBits compares bit patterns, so all NaNs are equal to each other while 0.0 and
      // -0.0 differ.
      result = result && (Float.floatToIntBits(r_2)
          == Float.floatToIntBits(other.r_2));
    }
    result = result && (p() == other.p());
    if (p()) {
      result = result && (s
          == other.s);
    }
    result = result && t_2
        .equals(other.t_2);
    result = result && (r() == other.r());
    if (r()) {
      result = result && (u
          == other.u);
    }
    return result;
  }
  
  @Override
  public final int hashCode() {
    // Cached in b_3 as in l; 0 means not yet computed.
    if (b_3 != 0) {
      return b_3;
    }
    int hash = 41;
    hash = (19 * hash) + p.class.hashCode();
    // A list counts only when it is not empty, then mixes in its field number and its hash; an
    // empty list leaves the hash unchanged.
    if (f.size() > 0) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + f.hashCode();
    }
    if (u() > 0) {
      hash = (37 * hash) + 2;
      hash = (53 * hash) + g_2.hashCode();
    }
    if (v() > 0) {
      hash = (37 * hash) + 3;
      hash = (53 * hash) + h_2.hashCode();
    }
    if (w() > 0) {
      hash = (37 * hash) + 4;
      hash = (53 * hash) + i.hashCode();
    }
    if (x() > 0) {
      hash = (37 * hash) + 5;
      hash = (53 * hash) + j.hashCode();
    }
    if (y() > 0) {
      hash = (37 * hash) + 6;
      hash = (53 * hash) + k.hashCode();
    }
    if (l_2.size() > 0) {
      hash = (37 * hash) + 7;
      hash = (53 * hash) + l_2.hashCode();
    }
    if (c()) {
      hash = (37 * hash) + 9;
      hash = (53 * hash) + z().hashCode();
    }
    if (d()) {
      hash = (37 * hash) + 10;
      hash = (53 * hash) + A().hashCode();
    }
    if (e()) {
      hash = (37 * hash) + 12;
      hash = (53 * hash) + B().hashCode();
    }
    if (f()) {
      hash = (37 * hash) + 13;
      hash = (53 * hash) + g().hashCode();
    }
    if (h()) {
      hash = (37 * hash) + 14;
      hash = (53 * hash) + q.hashCode();
    }
    if (n()) {
      hash = (37 * hash) + 15;
      hash = (53 * hash) + Float.floatToIntBits(r_2);
    }
    if (p()) {
      // Field 18 is mixed in before field 16; moving any step changes every hash value, since each
      // step multiplies the hash so far.
      hash = (37 * hash) + 18;
      hash = (53 * hash) + ab.a(s);
    }
    if (t_2.size() > 0) {
      hash = (37 * hash) + 16;
      hash = (53 * hash) + t_2.hashCode();
    }
    if (r()) {
      hash = (37 * hash) + 17;
      hash = (53 * hash) + u;
    }
    // Unknown bytes in d take part, as in l.
    hash = (29 * hash) + d.hashCode();
    b_3 = hash;
    return hash;
  }
  
  @Override
  public final al k() { return r.access$2200().a(this); }
  @Override
  public final al l() { return r.access$2200(); }
}
