/*
 * Process-wide singleton that owns a resource store, a URL resolver and RefreshControllers keyed
 * by container ID. Construction stores the application context, starts in INITIAL state and
 * registers a ContainerListener and an InstallReferrerReceiver as store keys. handleUri checks an
 * incoming URI against the current UriRequest and, by its action type, clears the container ID on
 * one controller or sets the request's preview container ID on the matching controller while
 * clearing it on the others, refreshing each controller it changes.
 */
package com.google.tagmanager;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TagManager {
    private static TagManager instance;
    private final Context context;
    private final ResourceStore store;
    private final ConcurrentMap<String, RefreshController> containers;
    private final UrlResolver resolver;
    private volatile int state;

    private TagManager(Context context, UrlResolver resolver, ResourceStore resourceStore) {
        // Checked before getApplicationContext, which would otherwise fail with an NPE that has no
        // message.
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
        // Keeping the application context avoids holding a short-lived context such as an Activity
        // for the life of the singleton.
        this.context = context.getApplicationContext();
        this.resolver = resolver;
        this.state = LoadState.INITIAL;
        this.containers = new ConcurrentHashMap<>();
        this.store = resourceStore;
        this.store.registerKey(new ContainerListener(this));
        this.store.registerKey(new InstallReferrerReceiver(this.context));
    }

    public static TagManager getInstance(Context context) {
        // The class lock makes creation happen once; later calls ignore their context argument and
        // get the first instance.
        synchronized (TagManager.class) {
            if (instance == null) {
                instance = new TagManager(context, new UriRequestFactory(), new ResourceStore());
            }
            return instance;
        }
    }

    final synchronized boolean handleUri(Uri uri) {
        boolean handled = false;
        synchronized (this) {
            UriRequest request = UriRequest.getInstance();
            if (request.matches(uri)) {
                String containerId = request.getContainerId();
                // The action type minus one indexes ORDINALS; any mapped value other than 1 to 3
                // falls to default, and the URI still counts as handled.
                switch (ActionTypes.ORDINALS[request.getActionType() - 1]) {
                    case 1:
                        // Only the named controller is reset; an unknown container ID changes
                        // nothing.
                        RefreshController refreshController = this.containers.get(containerId);
                        if (refreshController != null) {
                            refreshController.setContainerId(null);
                            refreshController.refresh();
                            break;
                        }
                        break;
                    case 2:
                    case 3:
                        // Controllers whose ID is already null and whose key differs from the
                        // request are left alone and not refreshed.
                        for (Map.Entry<String, RefreshController> entry : this.containers.entrySet()) {
                            RefreshController controller = entry.getValue();
                            if (entry.getKey().equals(containerId)) {
                                controller.setContainerId(request.getPreviewContainerId());
                                controller.refresh();
                            } else if (controller.getContainerId() != null) {
                                controller.setContainerId(null);
                                controller.refresh();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Set whenever the URI matched, even if no controller was found or changed.
                handled = true;
            }
        }
        return handled;
    }

    public final int getState() {
        return this.state;
    }
}
