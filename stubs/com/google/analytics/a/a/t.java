// Stand-in for GTM's Rule message (obfuscated as com.google.analytics.a.a.t); the Resource leftover only names its parser.
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ao;

public final class t {
    public static ao<t> a = new ao<t>() {
        @Override
        public t a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
            throw new ae("Rule messages are not read here.");
        }
    };

    private t() {
    }
}
