// Stand-in for GTM's UriRequestFactory (com.google.tagmanager.UriRequestFactory), only the constructor TagManager uses.
package com.google.tagmanager;

final class UriRequestFactory implements UrlResolver {
    UriRequestFactory() {
    }
}
