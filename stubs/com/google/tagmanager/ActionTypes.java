// Stand-in for the switch map of GTM's preview action types (com.google.tagmanager.ActionTypes), only the member TagManager uses.
package com.google.tagmanager;

final class ActionTypes {
    static final int[] ORDINALS = {1, 2, 3};

    private ActionTypes() {
    }
}
