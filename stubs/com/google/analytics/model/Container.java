// Stand-in for GTM's container model (com.google.analytics.model.Container), only the member RefreshController uses.
package com.google.analytics.model;

public interface Container {
    String getDescription();
}
