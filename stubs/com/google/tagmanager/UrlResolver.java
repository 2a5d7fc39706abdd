// Stand-in for GTM's URL resolver (com.google.tagmanager.UrlResolver); TagManager uses the type only.
package com.google.tagmanager;

interface UrlResolver {
}
