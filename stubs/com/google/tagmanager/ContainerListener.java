// Stand-in for GTM's container listener (com.google.tagmanager.ContainerListener), only the constructor TagManager uses.
package com.google.tagmanager;

final class ContainerListener implements TagKey {
    private final TagManager manager;

    ContainerListener(TagManager manager) {
        this.manager = manager;
    }
}
