/*
 * Holds one shelf cell's views plus its coverViews key, which is zero or negative for position 0.
 */
package com.eldarex.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder
{
  public ImageView cover;
  public RelativeLayout coverFrame;
  public ImageView deleteIcon;
  public int position;
  public Button readButton;
  public TextView title;
}
