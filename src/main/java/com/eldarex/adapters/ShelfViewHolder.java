/*
 * Caches a grid cell's views and the key its cover is registered under.
 */
package com.eldarex.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ShelfViewHolder {
  ImageView coverView, deleteView;
  Integer position;
  RelativeLayout frameLayout;
}
