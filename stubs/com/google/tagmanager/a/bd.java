// Stand-in for protobuf-lite's UnmodifiableLazyStringList (obfuscated as com.google.tagmanager.a.bd), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.util.AbstractList;
import java.util.RandomAccess;

public class bd extends AbstractList<String> implements ah, RandomAccess {
    private final ah list;

    public bd(ah list) {
        this.list = list;
    }

    @Override
    public String get(int index) {
        return this.list.get(index);
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public void a(g bytes) {
        throw new UnsupportedOperationException();
    }
}
