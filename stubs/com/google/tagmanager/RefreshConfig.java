// Stand-in for GTM's refresh settings (com.google.tagmanager.RefreshConfig); RefreshController uses the type only.
package com.google.tagmanager;

interface RefreshConfig {
}
