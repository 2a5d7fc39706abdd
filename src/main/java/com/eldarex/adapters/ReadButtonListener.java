/*
 * Makes the read button act as a cover tap with PURCHASE_REQUESTED raised. performClick runs the
 * cover's OpenIssueListener synchronously, and the flag is lowered straight after so that later
 * plain cover taps see it false. The button is ignored in delete mode.
 */
package com.eldarex.adapters;

import android.view.View;

import com.eldarex.appmodel.AppConstants;

final class ReadButtonListener
  implements View.OnClickListener
{
  final ShelfAdapter shelf;
  final ViewHolder viewHolder;

  ReadButtonListener(ShelfAdapter shelfAdapter, ViewHolder paramViewHolder)
  {
    this.shelf = shelfAdapter;
    this.viewHolder = paramViewHolder;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (!AppConstants.PENDING_RELOAD) {
      AppConstants.PURCHASE_REQUESTED = true;
      this.viewHolder.cover.performClick();
      AppConstants.PURCHASE_REQUESTED = false;
    }
  }
}
