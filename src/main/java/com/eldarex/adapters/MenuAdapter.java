/*
 * Supplies the sliding menu's eighteen fixed category rows, choosing each row's title string by
 * position and styling it as selected or not. The menu fragment is looked up once in the
 * constructor by FragmentTags.menuTag. On every bind its selectedPosition is compared with the
 * row's position: the match gets the tile background, the "_h" icon and white text, and all others
 * get the plain menu background, the "_n" icon and light gray text. Row 0 is highlighted only
 * while the session is logged in, and no row is styled at all when the fragment was not found.
 */
package com.eldarex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.uicomponents.fragments.SlidingMenuFragment;
import com.wts.magsonwink.R;

/**
 * Adapter that binds the id's for menu screen
 * menu adapter class extends to BaseAdapter
 */
public final class MenuAdapter extends BaseAdapter {

  /**
   * Re-created from the context each time a new row is inflated.
   */
  private LayoutInflater inflater;

  /**
   * These public row views are overwritten on every getView, so they refer only to the row bound
   * last.
   */
  public ImageView iconView;
  public TextView titleView;
  Context context;
  public LinearLayout rowLayout;
  /**
   * Reset to light gray on each bind and used for every unselected title.
   */
  int unselectedColor;

  FragmentNavigator alertHelper;
  /**
   * Looked up once in the constructor; if the fragment is not found it stays null and rows are
   * only titled, never styled.
   */
  SlidingMenuFragment menuHost;
  PrefsManager session;

  /**
   * The context must be a FragmentActivity, otherwise the cast in the fragment lookup throws
   * ClassCastException.
   */
  public MenuAdapter(Context context) {
    this.context = context;
    alertHelper = new FragmentNavigator();
    menuHost = (SlidingMenuFragment) alertHelper.findFragment((FragmentActivity) context,
        FragmentTags.menuTag);
    session = new PrefsManager(context);
  }

  @Override
  public int getCount() {
    // Fixed count matching the eighteen position branches in getView, 0 through 17; adding a row
    // means changing both.
    return 18;
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position, not a data object.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      inflater = LayoutInflater.from(context);
      // Inflated without a parent, so layout parameters on the row's root are not applied.
      convertView = inflater.inflate(R.layout.menu_list_item, null);
    }

    iconView = (ImageView) convertView.findViewById(R.id.iv_menu_list_item);
    titleView = (TextView) convertView.findViewById(R.id.tv_menu_list_item);
    rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_menu_list_item);
    unselectedColor = Color.LTGRAY;
    if (position == 0) {
      // Row 0 shows purchases. Unlike the other rows, its selected style is applied only while the
      // session is logged in, and a selected row with no login keeps whatever background, icon and
      // color the reused view had.
      titleView.setText(context.getResources().getString(R.string.menu_mypurchase));
      // Every row skips styling when the menu fragment was not found.
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          // Unselected style: plain menu background, the "_n" icon and light gray text, all three
          // set so a reused row drops another row's look.
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.mypurchase_n);
          titleView.setTextColor(unselectedColor);
        } else {
          if (session.isLoggedIn()) {
            // Selected style: tile background, "_h" icon and white text.
            rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
            iconView.setBackgroundResource(R.drawable.mypurchase_h);
            titleView.setTextColor(Color.WHITE);
          }
        }
      }
    } else if (position == 1) {
      // Row 1, featured. selectedPosition is read fresh on each bind, so a selection change shows
      // once the list rebinds its rows.
      titleView.setText(context.getResources().getString(R.string.menu_featured));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.featured_n);
          titleView.setTextColor(unselectedColor);
        } else {
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          iconView.setBackgroundResource(R.drawable.featured_h);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 2) {
      // Row 2, top selling, using the topselling drawables.
      titleView.setText(context.getResources().getString(R.string.menu_topselling));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.topselling_n);
          titleView.setTextColor(unselectedColor);
        } else {
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          iconView.setBackgroundResource(R.drawable.topselling_h);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 3) {
      // Row 3, news and current affairs, news drawables.
      titleView.setText(context.getResources().getString(R.string.menu_newscurrentaffairs));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.news_n);
          titleView.setTextColor(unselectedColor);
        } else {
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          iconView.setBackgroundResource(R.drawable.news_h);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 4) {
      // Row 4, business and investing, business drawables.
      titleView.setText(context.getResources().getString(R.string.menu_businessinvesting));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.business_n);
          titleView.setTextColor(unselectedColor);
        } else {
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          iconView.setBackgroundResource(R.drawable.business_h);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 5) {
      // Row 5, women's interest, womens drawables.
      titleView.setText(context.getResources().getString(R.string.menu_womensinterest));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.womens_n);
          titleView.setTextColor(unselectedColor);
        } else {
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          iconView.setBackgroundResource(R.drawable.womens_h);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 6) {
      // Row 6, Malayalam, malayalam drawables.
      titleView.setText(context.getResources().getString(R.string.menu_malayalam));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.malayalam_n);
          titleView.setTextColor(unselectedColor);
        } else {
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          iconView.setBackgroundResource(R.drawable.malayalam_h);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 7) {
      // Row 7, technology and science, science drawables. From here on the selected branch sets
      // the icon before the background, which changes nothing visible.
      titleView.setText(context.getResources().getString(R.string.menu_technologyscience));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.science_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.science_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 8) {
      // Row 8, lifestyle, lifestyle drawables.
      titleView.setText(context.getResources().getString(R.string.menu_lifestyle));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.lifestyle_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.lifestyle_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 9) {
      // Row 9, Hindi, hindi drawables.
      titleView.setText(context.getResources().getString(R.string.menu_hindi));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.hindi_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.hindi_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 10) {
      // Row 10, health and wellness, health drawables.
      titleView.setText(context.getResources().getString(R.string.menu_healthwellness));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.health_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.health_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 11) {
      // Row 11, general, general drawables.
      titleView.setText(context.getResources().getString(R.string.menu_general));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.general_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.general_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 12) {
      // Row 12, children and comics, children drawables.
      titleView.setText(context.getResources().getString(R.string.menu_childrencomics));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.children_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.children_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 13) {
      // Row 13, movies, movies drawables.
      titleView.setText(context.getResources().getString(R.string.menu_movies));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.movies_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.movies_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 14) {
      // Row 14, travel, travel drawables.
      titleView.setText(context.getResources().getString(R.string.menu_travel));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.travel_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.travel_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 15) {
      // Row 15, astrology, astrology drawables.
      titleView.setText(context.getResources().getString(R.string.menu_astrology));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.astrology_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.astrology_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 16) {
      // Row 16, sports, sports drawables.
      titleView.setText(context.getResources().getString(R.string.menu_sports));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.sports_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.sports_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    } else if (position == 17) {
      // Row 17 is the last index below getCount: automotive title with the automovice drawables,
      // as named in the resources.
      titleView.setText(context.getResources().getString(R.string.menu_automotive));
      if (menuHost != null) {
        if (menuHost.selectedPosition != position) {
          rowLayout.setBackgroundResource(R.color.menu_bg);
          iconView.setBackgroundResource(R.drawable.automovice_n);
          titleView.setTextColor(unselectedColor);
        } else {
          iconView.setBackgroundResource(R.drawable.automovice_h);
          rowLayout.setBackgroundResource(R.drawable.menu_item_line_tile);
          titleView.setTextColor(Color.WHITE);
        }
      }
    }
    // A position outside 0 to 17 would return the row untitled, but getCount keeps positions in
    // range.
    return convertView;
  }
}
