/*
 * Opens ShelfActivity for the tapped cover, passing the fromWinkShelf flag and that item's
 * magazine id as currentMagID. It then finishes the hosting activity so the grid leaves the back
 * stack.
 */
package com.eldarex.adapters;

import android.content.Intent;
import android.view.View;

import com.eldarex.screens.ShelfActivity;

final class OpenShelfListener implements View.OnClickListener {
  final WinkShelfAdapter adapter;
  final int page;

  OpenShelfListener(WinkShelfAdapter adapter, int page) {
    this.adapter = adapter;
    this.page = page;
  }

  @Override
  public final void onClick(View view) {

    Intent intent = new Intent(adapter.context, ShelfActivity.class);
    intent.putExtra("fromWinkShelf", true);

    intent.putExtra("currentMagID", adapter.items.get(page).getMagazineId());
    adapter.activity.startActivity(intent);
    adapter.activity.finish();
  }
}
