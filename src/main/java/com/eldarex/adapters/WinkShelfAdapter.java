/*
 * Shows magazine covers in a grid and keeps a map from a position key to the cover ImageView last
 * bound there, so CoverRefreshListener can repaint a cover when its bitmap loads. Each bind loads
 * the cover through BitmapLoader, sizes the frame from the screen size, and attaches open and
 * delete listeners for that position. While AppConstants.filterActive is set, covers shake, ignore
 * taps and show the delete icon.
 */
package com.eldarex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.BitmapLoader;
import com.eldarex.appmodel.FileHelper;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * It is a custom adapter class which has been used to load magazine covers to grid view.
 */

public final class WinkShelfAdapter extends BaseAdapter {

  BitmapLoader coverImageLoader;
  ArrayList<MagazineInfo> items;
  Activity activity;
  private LayoutInflater inflater;
  ShelfViewHolder holder;
  FileHelper shelfLoader;
  AppListener shelfHost;
  MagazineHelper appUtils;
  MagazineStore repository;
  Context context;
  PrefsManager session;
  int coverWidth, coverHeight;
  Animation shakeAnimation;

  /**
   * Keys are grid positions, except that views bound to position 0 use 0, -1, -2 and so on, since
   * one position can be held by several views at once.
   */
  HashMap<Integer, ImageView> coverViews;

  public WinkShelfAdapter(Activity context, ArrayList<MagazineInfo> magazineIssues) {
    activity = context;
    this.context = activity;
    // The activity must implement AppListener, otherwise this cast throws ClassCastException.
    shelfHost = (AppListener) context;
    repository = new MagazineStore(this.context);
    session = new PrefsManager(this.context);
    inflater = this.activity.getLayoutInflater();
    shelfLoader = new FileHelper();
    appUtils = new MagazineHelper();
    shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);

    // A null list leaves items null, so getCount returns 0.
    if (magazineIssues != null) {
      items = magazineIssues;
    }

    coverViews = new HashMap<>();

    Bitmap placeHolderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cover);
    // The refresh listener gets the same list reference, so the positions it reports index the
    // items shown here.
    coverImageLoader = new BitmapLoader("100", "100", placeHolderBitmap, new CoverRefreshListener(this, magazineIssues));
  }

  final String coverPath(String magazineId, String fileName) {
    // For example, magazine "42" with cover "front" gives the covers directory followed by
    // "42_front.jpg".
    return MagazineHelper.getMagazineCoversPath(context) + magazineId + '_' + fileName + ".jpg";
  }

  /**
   * Clears the loader's cache and the key map; a view is registered again only when getView binds
   * it next.
   */
  public final void recycle() {
    if (coverImageLoader != null) coverImageLoader.clearCache();
    if (coverViews != null) {
      coverViews.clear();
    }
  }

  @Override
  public int getCount() {
    if (items != null) {
      return items.size();
    }
    return 0;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.wink_shelf_grid_item, null);
      holder = new ShelfViewHolder();

      holder.coverView = (ImageView) convertView.findViewById(R.id.iv_wink_grid_cover_page);
      holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_wink_item_delete);
      holder.frameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_wink_imageframe);

      // A new view bound at position 0 takes the highest free key at or below zero; with 0 and -1
      // in use it gets -2.
      if (position == 0) {
        int tag = 0;
        while (coverViews.containsKey(tag)) {
          tag -= 1;
        }
        holder.position = tag;
      } else {
        holder.position = position;
      }

      convertView.setTag(holder);
    } else {
      holder = (ShelfViewHolder) convertView.getTag();
    }

    // The view's old key is dropped first so it can reclaim it: a view keyed -1 rebound to
    // position 0, with key 0 taken, gets -1 again.
    coverViews.remove(holder.position);
    if (position == 0) {
      int tag = 0;
      while (coverViews.containsKey(tag)) {
        tag -= 1;
      }
      holder.position = tag;
    } else {
      holder.position = position;
    }
    coverViews.put(holder.position, holder.coverView);

    // Whatever bitmap the loader returns now is shown at once; a later onBitmapLoaded for this
    // position finds the view through coverViews.
    holder.coverView.setImageBitmap(coverImageLoader.loadBitmap(items.get(position).getMagazineId(),
        coverPath(items.get(position).getMagazineId(), items.get(position).getCoverUrl()), String.valueOf(position)));

    //Setting the width and height of the cover frame on large screens
    if (MagazineHelper.getScreenWidth(activity) > 640 && MagazineHelper.getScreenHeight(activity) > 720) {
      // XLARGE and LARGE both give a 160 by 190 dp frame, and any other size gives 120 by 150 dp.
      // At density 2.0, 160 dp becomes 320 pixels, with the cast dropping any fraction.
      if (AppConstants.SCREEN_SIZE == "XLARGE") {
        coverWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, activity.getResources().getDisplayMetrics());
        coverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, activity.getResources().getDisplayMetrics());
      } else if (AppConstants.SCREEN_SIZE == "LARGE") {
        coverWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, activity.getResources().getDisplayMetrics());
        coverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, activity.getResources().getDisplayMetrics());
      } else {
        coverWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
        coverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics());
      }
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
      holder.frameLayout.setLayoutParams(params);
    } else {
      //Setting up a width and height programatically. For small screen tablets and mobiles
      coverWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, activity.getResources().getDisplayMetrics());
      // Smaller screens get a square 130 dp frame.
      coverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, activity.getResources().getDisplayMetrics());
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
      holder.frameLayout.setLayoutParams(params);
    }

    // Listeners are created on each bind so a recycled view opens and deletes the item at its
    // current position.
    holder.coverView.setOnClickListener(new OpenShelfListener(this, position));

    // Edit mode runs the one shared shake animation on every cover, disables taps and shows the
    // delete icon. Otherwise the animation is cleared and the icon is hidden but keeps its space
    // in the layout.
    if (AppConstants.filterActive) {

      holder.coverView.setEnabled(false);
      holder.coverView.startAnimation(shakeAnimation);
      holder.deleteView.setVisibility(View.VISIBLE);

    } else {

      holder.coverView.setEnabled(true);
      holder.coverView.clearAnimation();
      holder.deleteView.setVisibility(View.INVISIBLE);
    }

    holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));

    return convertView;
  }
}
