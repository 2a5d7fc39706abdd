/*
 * Pushes a loaded cover bitmap into the grid cells tracked in ShelfAdapter.coverViews and
 * invalidates them. ShelfAdapter hands this listener to its BitmapLoader. The logic mirrors
 * ShelfAdapter.refreshItem, without the null check on the map.
 */
package com.eldarex.adapters;

import android.widget.ImageView;

import com.eldarex.appmodel.BitmapLoadListener;
import com.eldarex.appmodel.store.StringLists;

import java.util.Iterator;

final class CoverLoadListener
  implements BitmapLoadListener
{
  final ShelfAdapter shelf;

  CoverLoadListener(ShelfAdapter shelf)
  {
    this.shelf = shelf;
  }

  @Override
  public final void onBitmapLoaded(int paramInt)
  {
    // Index 0 refreshes every cell keyed 0 or below, because getView gives each extra view bound
    // to position 0 its own negative key. For example, keys 0 and -1 both get the cover for
    // StringLists.names.get(0).
    if (paramInt == 0)
    {
      Iterator<Integer> localIterator = this.shelf.coverViews.keySet().iterator();
      while (localIterator.hasNext())
      {
        Integer position = localIterator.next();
        if (position.intValue() <= 0)
        {
          ImageView coverImage = this.shelf.coverViews.get(position);
          coverImage.setImageBitmap(this.shelf.coverCache.loadBitmap(StringLists.names.get(paramInt), this.shelf.getCoverPath(StringLists.names.get(paramInt)), String.valueOf(paramInt)));
          coverImage.invalidate();
        }
      }
    }
    else if ((this.shelf.coverViews.containsKey(paramInt)) && (paramInt < StringLists.names.size()))
    {
      ImageView localImageView = this.shelf.coverViews.get(paramInt);
      localImageView.setImageBitmap(this.shelf.coverCache.loadBitmap(StringLists.names.get(paramInt), this.shelf.getCoverPath(StringLists.names.get(paramInt)), String.valueOf(paramInt)));
      localImageView.invalidate();
    }
  }
}
