// Stand-in for GTM's Clock (com.google.tagmanager.Clock), only the member RefreshController uses.
package com.google.tagmanager;

interface Clock {
    long currentTimeMillis();
}
