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
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
        this.context = context.getApplicationContext();
        this.resolver = resolver;
        this.state = LoadState.INITIAL;
        this.containers = new ConcurrentHashMap<>();
        this.store = resourceStore;
        this.store.registerKey(new ContainerListener(this));
        this.store.registerKey(new InstallReferrerReceiver(this.context));
    }

    public static TagManager getInstance(Context context) {
        TagManager tagManager;
        synchronized (TagManager.class) {
            if (instance == null) {
                instance = new TagManager(context, new UriRequestFactory(), new ResourceStore());
            }
            tagManager = instance;
        }
        return tagManager;
    }

    final synchronized boolean handleUri(Uri uri) {
        boolean z = false;
        synchronized (this) {
            UriRequest instance = UriRequest.getInstance();
            if (instance.matches(uri)) {
                String containerId = instance.getContainerId();
                switch (ActionTypes.ORDINALS[instance.getActionType() - 1]) {
                    case 1:
                        RefreshController refreshController = this.containers.get(containerId);
                        if (refreshController != null) {
                            refreshController.setContainerId(null);
                            refreshController.refresh();
                            break;
                        }
                        break;
                    case 2:
                    case 3:
                        for (Map.Entry<String, RefreshController> entry : this.containers.entrySet()) {
                            RefreshController refreshController2 = entry.getValue();
                            if (entry.getKey().equals(containerId)) {
                                refreshController2.setContainerId(instance.getPreviewContainerId());
                                refreshController2.refresh();
                            } else if (refreshController2.getContainerId() != null) {
                                refreshController2.setContainerId(null);
                                refreshController2.refresh();
                            }
                        }
                        break;
                    default:
                        break;
                }
                z = true;
            }
        }
        return z;
    }

    public final int getState() {
        return this.state;
    }
}
