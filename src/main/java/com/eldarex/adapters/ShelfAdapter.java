/*
 * Grid adapter for the magazine shelf. Each cell shows an issue's cover, title and read/status
 * button, built from four parallel lists indexed by position: issue names, titles, read statuses
 * and issue ids. The adapter keeps element copies of these lists for its listeners, and publishes
 * the caller's own name and id lists through the static StringLists, which cover loading reads.
 * Covers come from a BitmapLoader and reach cells through coverViews, where refreshItem and
 * CoverLoadListener look up the view to update. getView attaches fresh listeners on every bind,
 * and it switches cells into a shaking delete mode while AppConstants.PENDING_RELOAD is set.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.BitmapLoader;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.store.StringLists;
import com.eldarex.net.IssueIndex;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ShelfAdapter extends BaseAdapter
{
  Activity activity;
  BitmapLoader coverCache;
  /**
   * Maps each key to the cover ImageView last bound under it. Positive keys are positions, while
   * position 0 uses 0, -1, -2 and so on, so that several views bound to it can coexist. release()
   * clears the map.
   */
  HashMap<Integer, ImageView> coverViews;
  /**
   * Holds the marker file path last computed by OpenIssueListener.
   */
  public String currentFilePath;
  int margin;
  MagazineStore magazineStore;
  PrefsManager prefs;
  ProgressDialogHelper loadingIndicator;
  private Animation shakeAnimation;
  int coverWidth;  
  int coverHeight;
  
  private MagazineHelper appUtils;
  FragmentNavigator alertHelper;
  IssueInfo2 appConfig;
  int buttonHeight;
  Context context;
  private LayoutInflater inflater;
  int itemCount;
  public ArrayList<String> issueIds;
  public ArrayList<String> issueNames;
  public IssueIndex issueStorage;
  /**
   * Holds the pages of the current issue as loaded by OpenIssueListener, and starts out empty.
   */
  List<String> pageFiles;
  public ArrayList<String> readStatuses;
  public ArrayList<String> titles;

  /**
   * This constructor leaves every list and helper null. getCount reports 0 until setData supplies
   * names.
   */
  public ShelfAdapter()
  {
    this.itemCount = 0;
  }


  /**
   * The four lists must be aligned by position. getView indexes titles and readStatuses with
   * positions counted from issueNames.
   */
  public ShelfAdapter(Activity activity, ArrayList<String> titles, ArrayList<String> readStatuses, ArrayList<String> issueNames, ArrayList<String> issueIds)
  {
    this.itemCount = 0;
    this.context = activity;
    this.activity = activity;

    this.inflater = activity.getLayoutInflater();

    this.issueNames = new ArrayList<String>();
    // Copying element by element keeps the adapter's lists independent of later changes to the
    // caller's lists.
    for (int i = 0; i < issueNames.size(); i++)
    {
      this.issueNames.add(issueNames.get(i));
    }

    this.titles = new ArrayList<String>();
    for (int i = 0; i < titles.size(); i++)
    {
      this.titles.add(titles.get(i));
    }

    this.readStatuses = new ArrayList<String>();
    for (int i = 0; i < readStatuses.size(); i++)
    {
      this.readStatuses.add(readStatuses.get(i));
    }

    this.issueIds = new ArrayList<String>();
    for (int i = 0; i < issueIds.size(); i++)
    {
      this.issueIds.add(issueIds.get(i));
    }

    // StringLists receives the caller's lists themselves, not the copies. Later changes by the
    // caller therefore show up in cover loading but not in the adapter's copies.
    StringLists.names = issueNames;
    StringLists.paths = issueIds;

    this.issueStorage = new IssueIndex(this.context);
    this.pageFiles = new ArrayList<String>();
    this.prefs = new PrefsManager(this.context);

    this.magazineStore = new MagazineStore(activity);

    this.itemCount = issueNames.size();

    this.alertHelper = new FragmentNavigator();
    this.appUtils = new MagazineHelper();

    this.loadingIndicator = new ProgressDialogHelper();

    this.appConfig = new IssueInfo2();

    this.shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);

    this.coverViews = new HashMap<Integer, ImageView>();
    Bitmap placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cover);

    // The decoded cover drawable is passed to the loader, and the CoverLoadListener gets this
    // adapter so that loaded bitmaps can reach coverViews.
    this.coverCache = new BitmapLoader("100", "100", placeholderBitmap, new CoverLoadListener(this));
  }

  /**
   * Builds <covers>/<current magazine id>/<name>.jpg; for example, the name issue12 gives
   * .../issue12.jpg. prefs is created here if it is missing.
   */
  final String getCoverPath(String paramString)
  {
    if (this.prefs == null)
    {
      this.prefs = new PrefsManager(this.context);
    }
    return MagazineHelper.getCoversPath(this.context) + this.prefs.getCurrentMagId() + "/" + paramString + ".jpg";
  }

  /**
   * Drops cached bitmaps and forgets every tracked cover view. Either field may be null.
   */
  public final void release()
  {
    if (this.coverCache != null)
    {
      this.coverCache.clearCache();
    }
    if (this.coverViews != null)
    {
      this.coverViews.clear();
    }
  }

  /**
   * Redraws covers through the loader. Index 0 refreshes every view keyed 0 or below with the
   * first name's cover. Any other index refreshes only a view tracked under that key, and only
   * while the index is within StringLists.names. Nothing happens when coverViews is null.
   */
  public final void refreshItem(int paramInt)
  {
    if ((this.coverViews != null) && (paramInt == 0))
    {
      Iterator<Integer> localIterator = this.coverViews.keySet().iterator();
      while (localIterator.hasNext())
      {
        Integer position = localIterator.next();
        if (position.intValue() <= 0)
        {
          ImageView localImageView = this.coverViews.get(position);
          localImageView.setImageBitmap(this.coverCache.loadBitmap(StringLists.names.get(paramInt), getCoverPath(StringLists.names.get(paramInt)), String.valueOf(paramInt)));
          localImageView.invalidate();
        }
      }
    }
    else if ((this.coverViews != null) && (this.coverViews.containsKey(paramInt)) && (paramInt < StringLists.names.size())) {
      ImageView coverImage = this.coverViews.get(paramInt);
      coverImage.setImageBitmap(this.coverCache.loadBitmap(StringLists.names.get(paramInt), getCoverPath(StringLists.names.get(paramInt)), String.valueOf(paramInt)));
      coverImage.invalidate();
    }
  }

  /**
   * Replaces the four lists as the constructor does, but leaves itemCount alone and does not call
   * notifyDataSetChanged. Its argument order differs from the constructor's, with names before
   * titles.
   */
  public final void setData(ArrayList<String> issueNames, ArrayList<String> titles, ArrayList<String> readStatuses, ArrayList<String> issueIds)
  {
    this.issueNames = new ArrayList<String>();
    for (int i = 0; i < issueNames.size(); i++)
    {
      this.issueNames.add(issueNames.get(i));
    }

    this.titles = new ArrayList<String>();
    for (int i = 0; i < titles.size(); i++)
    {
      this.titles.add(titles.get(i));
    }

    this.readStatuses = new ArrayList<String>();
    for (int i = 0; i < readStatuses.size(); i++)
    {
      this.readStatuses.add(readStatuses.get(i));
    }

    this.issueIds = new ArrayList<String>();
    for (int i = 0; i < issueIds.size(); i++)
    {
      this.issueIds.add(issueIds.get(i));
    }

    StringLists.names = issueNames;
    StringLists.paths = issueIds;
  }

  @Override
  public final int getCount()
  {
    // The count follows issueNames only, so the other lists must be at least this long.
    if (this.issueNames == null)
    {
      return 0;
    }
    return this.issueNames.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Items are identified by position alone, which serves as both the item and its id.
    return paramInt;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup paramViewGroup)
  {
      ViewHolder localViewHolder;
      // A new cell looks up its child views once and caches them in a ViewHolder tag. A recycled
      // cell reuses that holder.
      if (convertView == null) {
          convertView = this.inflater.inflate(R.layout.shelf_grid_item, null);
          localViewHolder = new ViewHolder();
          localViewHolder.title = ((TextView) convertView.findViewById(R.id.tv_header));
          localViewHolder.coverFrame = ((RelativeLayout) convertView.findViewById(R.id.Rl_imageframe));
          localViewHolder.deleteIcon = ((ImageView) convertView.findViewById(R.id.iv_delete));
          localViewHolder.cover = ((ImageView) convertView.findViewById(R.id.iv_cover_page));
          localViewHolder.readButton = ((Button) convertView.findViewById(R.id.b_footer));

          localViewHolder.title.setTypeface(TypefaceCache.loadTypeface(this.activity, AppConstants.HEADER_FONT));
          localViewHolder.readButton.setTypeface(TypefaceCache.loadTypeface(this.activity, AppConstants.FOOTER_FONT));
          // Position 0 can be bound by several views; each gets its own non-positive key
          if (position == 0) {
              int key = 0;
              while (true) {
                  if (!this.coverViews.containsKey(key)) {
                      localViewHolder.position = key;
                      break;
                  }
                  key--;
              }
          } else
              localViewHolder.position = position;
          convertView.setTag(localViewHolder);
      } else
          localViewHolder = (ViewHolder) convertView.getTag();


      // The holder's previous key is dropped first, so a recycled view stops receiving refreshes
      // for the cell it showed before. For example, a holder keyed -1 that is rebound to position
      // 5 leaves -1 and is stored under 5.
      this.coverViews.remove(localViewHolder.position);
      // Choosing after the removal lets a holder take back a key it just freed. With {0:A, -1:B},
      // holder B rebound to 0 frees -1, finds 0 taken, and takes -1 again.
      if (position == 0) {
          int key = 0;
          while (true) {
              if (!this.coverViews.containsKey(key)) {
                  localViewHolder.position = key;
                  break;
              }
              key--;
          }
      } else
          localViewHolder.position = position;

      // put replaces any view already stored under a positive key, so only the latest view bound
      // to that position is refreshed.
      this.coverViews.put(localViewHolder.position, localViewHolder.cover);

      // loadBitmap gets the issue name, its cover path and the position as a string, the same
      // arguments that refreshItem passes.
      localViewHolder.cover.setImageBitmap(this.coverCache.loadBitmap(StringLists.names.get(position), getCoverPath(StringLists.names.get(position)), String.valueOf(position)));


      // Screens with width above 640 and height above 720 get tiered cover sizes plus a 6 dp
      // margin. Other screens get a fixed 140x170 dp cover, a 10 sp title, and no margin or button
      // sizing.
      if ((MagazineHelper.getScreenWidth(this.activity) > 640) && (MagazineHelper.getScreenHeight(this.activity) > 720)) {
      // SCREEN_SIZE is compared with == against the literals XLARGE and LARGE. Any other value
      // gets the 140x190 dp sizes.
      if (AppConstants.SCREEN_SIZE == "XLARGE")
      {
        // applyDimension converts dp to pixels by display density, and the cast truncates. For
        // example, at density 1.5, 240 dp gives 360 px and 280 dp gives 420 px.
        this.coverWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, this.activity.getResources().getDisplayMetrics()));
        this.coverHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280.0F, this.activity.getResources().getDisplayMetrics()));
        this.buttonHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, this.activity.getResources().getDisplayMetrics()));

        localViewHolder.title.setTextSize(15.0F);
        localViewHolder.readButton.setTextSize(14.0F);
        localViewHolder.readButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.buttonHeight));
      }
      else if (AppConstants.SCREEN_SIZE == "LARGE")
      {
        this.coverWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, this.activity.getResources().getDisplayMetrics()));
        this.coverHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220.0F, this.activity.getResources().getDisplayMetrics()));
        this.buttonHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, this.activity.getResources().getDisplayMetrics()));

        localViewHolder.title.setTextSize(15.0F);
        localViewHolder.readButton.setTextSize(14.0F);
        localViewHolder.readButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.buttonHeight));
      }
      else
      {
        this.coverWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140.0F, this.activity.getResources().getDisplayMetrics()));
        this.coverHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190.0F, this.activity.getResources().getDisplayMetrics()));
        this.buttonHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, this.activity.getResources().getDisplayMetrics()));

        localViewHolder.title.setTextSize(13.0F);
        localViewHolder.readButton.setTextSize(12.0F);
        localViewHolder.readButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.buttonHeight));

      }

      // The cover frame gets a 6 dp margin on all four sides, for example 12 px at density 2.
      this.margin = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, this.activity.getResources().getDisplayMetrics()));
      RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(this.coverWidth, this.coverHeight);

      localLayoutParams2.leftMargin = this.margin;
      localLayoutParams2.rightMargin = this.margin;
      localLayoutParams2.topMargin = this.margin;
      localLayoutParams2.bottomMargin = this.margin;
      localViewHolder.coverFrame.setLayoutParams(localLayoutParams2);
      } else {
            this.coverWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140.0F, this.activity.getResources().getDisplayMetrics());
            this.coverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170.0F, this.activity.getResources().getDisplayMetrics());

            localViewHolder.title.setTextSize(10.0F);

            RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(this.coverWidth, this.coverHeight);
            localViewHolder.coverFrame.setLayoutParams(localLayoutParams1);
      }


    // These are set on every call, recycled or not, because the holder still carries text and
    // animations from its previous position.
    localViewHolder.title.setText(titles.get(position));
    // In delete mode the title, button, cover and frame shake and the delete icon shows. The
    // button still shows either green READ or the red status text.
    if (AppConstants.PENDING_RELOAD) {
      localViewHolder.readButton.startAnimation(shakeAnimation);
      localViewHolder.title.startAnimation(shakeAnimation);
      if ((readStatuses.get(position)).equals("READ")) {
        localViewHolder.readButton.setText("READ");
        localViewHolder.readButton.setBackgroundResource(R.drawable.issue_selector_green);
      } else {
        localViewHolder.readButton.setText(readStatuses.get(position));
        localViewHolder.readButton.setBackgroundResource(R.drawable.issue_selector_red);

      }

      localViewHolder.cover.startAnimation(shakeAnimation);
      localViewHolder.coverFrame.startAnimation(shakeAnimation);
      localViewHolder.deleteIcon.setVisibility(View.VISIBLE);
    } else {
      // Normal mode clears any shake left on recycled views from delete mode and hides the delete
      // icon.
      if ((readStatuses.get(position)).equals("READ")) {
        localViewHolder.readButton.setText("READ");
        localViewHolder.readButton.setBackgroundResource(R.drawable.issue_selector_green);
        localViewHolder.readButton.clearAnimation();
        localViewHolder.title.clearAnimation();
        localViewHolder.cover.clearAnimation();
        localViewHolder.coverFrame.clearAnimation();
        localViewHolder.deleteIcon.setVisibility(View.INVISIBLE);
      } else {
        localViewHolder.readButton.setText(readStatuses.get(position));
        localViewHolder.readButton.setBackgroundResource(R.drawable.issue_selector_red);
        localViewHolder.readButton.clearAnimation();
        localViewHolder.title.clearAnimation();
        localViewHolder.cover.clearAnimation();
        localViewHolder.coverFrame.clearAnimation();
        localViewHolder.deleteIcon.setVisibility(View.INVISIBLE);
      }
    }

    // Listeners are replaced on every bind so that they carry the current position.
    // ReadButtonListener gets the holder so it can click this cell's cover.
    localViewHolder.cover.setOnClickListener(new OpenIssueListener(this, position));
    localViewHolder.readButton.setOnClickListener(new ReadButtonListener(this, localViewHolder));
    localViewHolder.deleteIcon.setOnClickListener(new DeleteIssueListener(this, position));
    return convertView;
  }
}
