/*
 * Rate-limits container refreshes for a TagManager. refresh does nothing beyond an info log when
 * no defaults are set or the manager is in the DEFAULT load state. Otherwise it compares the
 * clock's time with the last successful refresh and a token count, and on success flushes the
 * container and records the time. refresh and the setters hold the object lock, while volatile
 * fields let getContainerId read without it.
 */
package com.google.tagmanager;

import com.google.analytics.model.Container;

public final class RefreshController {
    private volatile Container container;
    private volatile String containerId;
    private DefaultValue defaults;
    private volatile long lastRefreshTime;
    private TagManager manager;
    private Clock clock;
    private RefreshConfig config;
    private volatile int refreshCount;

    private synchronized void flushContainer() {
        // The container is touched only when a config exists, the manager is not in DEFAULT state
        // and a container is set.
        if (!(this.config == null || isInDefaultState() || this.container == null)) {
            this.container.getDescription();
        }
    }

    private synchronized DefaultValue getDefaults() {
        return this.defaults;
    }

    private boolean isInDefaultState() {
        return this.manager.getState() == LoadState.DEFAULT;
    }

    public final synchronized void refresh() {
        boolean canRefresh;
        if (getDefaults() == null) {
            Log.info();
        } else {
            try {
                if (isInDefaultState()) {
                    Log.info();
                } else {
                    long currentTimeMillis = this.clock.currentTimeMillis();
                    // The first refresh, with lastRefreshTime still 0, is always allowed and still
                    // spends a token, so the count can go from 0 to -1.
                    if (this.lastRefreshTime == 0) {
                        this.refreshCount--;
                        canRefresh = true;
                    } else {
                        // Refreshes must be at least 5 s apart; every 15 minutes adds one allowed refresh, up to 30.
                        long elapsed = currentTimeMillis - this.lastRefreshTime;
                        canRefresh = elapsed >= 5000;
                        if (canRefresh && this.refreshCount < 30) {
                            // Example: 31 minutes since the last success with 3 tokens gives
                            // floor(1860000 / 900000) = 2, so 5 tokens; the refresh below then
                            // spends one, leaving 4.
                            this.refreshCount = Math.min(30, this.refreshCount + ((int) Math.floor(elapsed / 900000.0d)));
                        }
                        // A refused request leaves lastRefreshTime unchanged, so the next call
                        // measures elapsed time from the previous success.
                        if (canRefresh && this.refreshCount > 0) {
                            this.refreshCount--;
                        } else {
                            canRefresh = false;
                        }
                    }
                    if (canRefresh) {
                        Log.error();
                        flushContainer();
                        // Recorded only on success, so the 5 s gap is counted from the last
                        // refresh that actually ran.
                        this.lastRefreshTime = currentTimeMillis;
                    } else {
                        Log.error();
                    }
                }
            } catch (Exception e) {
                new StringBuilder("Calling refresh() throws an exception: ").append(e.getMessage());
                Log.debug();
            }
        }
    }

    /**
     * Written under the lock but read by getContainerId without it; the volatile field makes that
     * read see the latest write.
     */
    final synchronized void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    final String getContainerId() {
        return this.containerId;
    }
}
