/*
 * Mutable builder for l that keeps its own copies of the two int values in b and c, with presence
 * bits in a (0x1 and 0x2). Values arrive in one of two ways. Merging through a(l) copies only the
 * fields set on the source and combines the unknown bytes. Parsing through c() reads a whole l and
 * then merges it. g() builds an l from the current values and bits; e() builds the same way but
 * throws bc unless both bits are set. clone, c() and d() copy through g() into a fresh builder.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;

public final class n
      extends com.google.tagmanager.a.u
      implements
      o {
    n() {
    }
    
    static n access$2200() {
      return new n();
    }
    
    private int a;
    
    private int b;
    
    private int c;
    
    @Override
    public final Object clone() {
      return f();
    }
    
    @Override
    public final com.google.tagmanager.a.u c() {
      return f();
    }
    
    @Override
    public final com.google.tagmanager.a.b d() {
      return f();
    }
    
    private n f() {
      // The copy goes through g() with no required-field check, so a builder with unset fields can
      // still be cloned and those fields stay unset.
      return new n().a(g());
    }
    
    @Override
    public final com.google.tagmanager.a.b a(
        com.google.tagmanager.a.j input,
        com.google.tagmanager.a.n extensionRegistry)
        throws ae {
      return c(input, extensionRegistry);
    }
    
    @Override
    public final al b(
        com.google.tagmanager.a.j input,
        com.google.tagmanager.a.n extensionRegistry)
        throws ae {
      return c(input, extensionRegistry);
    }
    
    private n c(
        com.google.tagmanager.a.j input,
        com.google.tagmanager.a.n extensionRegistry)
        throws ae {
      l parsedMessage = null;
      l result;
      try {
        // On a parse error the partial l is taken from the exception and merged in the finally
        // block before the exception propagates, so fields read before the error are kept.
        result = l.a.a(input, extensionRegistry);
      } catch (ae e) {
        parsedMessage = (l) e.a();
        throw e;
      } finally {
        if (parsedMessage != null) {
          a(parsedMessage);
        }
      }
      a(result);
      return this;
    }
    
    @Override
    public final com.google.tagmanager.a.u a(com.google.tagmanager.a.s other) {
      return a((l) other);
    }
    
    @Override
    public final com.google.tagmanager.a.s b() {
      return l.a();
    }
    
    @Override
    public final ak m() {
      return l.a();
    }
    
    public final n a(l other) {
      // The shared default instance has no bits set, so merging it changes nothing.
      if (other == l.a()) return this;
      if (other.c()) {
        a |= 0x00000001;
        b = other.d();
      }
      if (other.e()) {
        a |= 0x00000002;
        c = other.f();
      }
      // h() supplies the builder's current unknown bytes, which are combined with other.d and
      // stored back through a(...).
      this.a(this.h().a(other.d));
      return this;
    }
    
    @Override
    public final boolean i() {
      
      // Same rule as l.i(), that both values must be set, but not cached, since the builder can
      // still change.
      if (!((a & 0x00000001) == 0x00000001)) {
        
        return false;
      }
      if (!((a & 0x00000002) == 0x00000002)) {
        
        return false;
      }
      return true;
    }
    
    @Override
    public final ak e() {
      l result = g();
      if (!result.i()) {
        throw new bc();
      }
      return result;
    }
    
    private l g() {
      l result = new l(this, (byte) 0);
      int from_bitField0_ = a;
      int to_bitField0_ = 0;
      // Only bits that are set get copied, but b and c are copied either way, so an unset field
      // carries whatever value the builder holds (0 in a fresh builder).
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.f = b;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.g_2 = c;
      result.e = to_bitField0_;
      return result;
    }
  }
