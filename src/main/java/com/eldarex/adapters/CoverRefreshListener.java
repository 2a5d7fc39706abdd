/*
 * Repaints a shelf cover once the bitmap loader reports a position as loaded. It finds the view in
 * the adapter's view map, asks the loader again for the bitmap by magazine id and cover path, and
 * invalidates the view.
 */
package com.eldarex.adapters;

import android.widget.ImageView;

import com.eldarex.appmodel.BitmapLoadListener;
import com.eldarex.appmodel.MagazineInfo;

import java.util.ArrayList;
import java.util.Iterator;

final class CoverRefreshListener implements BitmapLoadListener {
  final WinkShelfAdapter adapter;
  final ArrayList items;

  CoverRefreshListener(WinkShelfAdapter adapter, ArrayList items) {
    this.adapter = adapter;
    this.items = items;
  }

  @Override
  public final void onBitmapLoaded(int position) {

    // Position 0 may be bound to several views at once, registered under keys 0, -1, -2 and so on,
    // so every key at or below zero gets the first item's cover.
    if (position == 0) {
      Iterator it = adapter.coverViews.keySet().iterator();
      while (it.hasNext()) {
        int key = (Integer) it.next();
        if (key <= 0) {
          ImageView coverView = adapter.coverViews.get(key);
          coverView.setImageBitmap(adapter.coverImageLoader.loadBitmap(((MagazineInfo) items.get(position)).getMagazineId(),
              adapter.coverPath(((MagazineInfo) items.get(position)).getMagazineId(), ((MagazineInfo) items.get(position)).getCoverUrl()),
              String.valueOf(position)));
          coverView.invalidate();
        }
      }
    } else {
      // Other positions are refreshed only when a view is registered for them and the list still
      // holds that index.
      if (adapter.coverViews.containsKey(position) && position < items.size()) {
        ImageView coverView = adapter.coverViews.get(position);
        coverView.setImageBitmap(adapter.coverImageLoader.loadBitmap(((MagazineInfo) items.get(position)).getMagazineId(),
            adapter.coverPath(((MagazineInfo) items.get(position)).getMagazineId(), ((MagazineInfo) items.get(position)).getCoverUrl()),
            String.valueOf(position)));
        coverView.invalidate();
      }
    }
  }
}
