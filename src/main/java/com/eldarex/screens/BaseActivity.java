/*
 * Base for screens with a sliding side menu. On create it records the screen size class in the
 * shared AppConstants.SCREEN_SIZE, stores screen dimensions through MagazineHelper, and sets the
 * title passed to the constructor. It then sizes the menu's shadow and behind offset from that
 * size class.
 */
package com.eldarex.screens;

import android.content.res.Configuration;
import android.os.Bundle;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.MagazineHelper;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.wts.magsonwink.R;

public class BaseActivity extends SlidingFragmentActivity {

    MagazineHelper displayUtils;
    private int titleResId;


    public BaseActivity(int titleRes) {
        this.titleResId = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayUtils = new MagazineHelper();
        // SCREEN_SIZE is set only for xlarge or large layouts; other sizes keep whatever value it
        // already held.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            AppConstants.SCREEN_SIZE = "XLARGE";
        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
            AppConstants.SCREEN_SIZE = "LARGE";
        }

        MagazineHelper.storeScreenSize(BaseActivity.this);
        setTitle(titleResId);

        SlidingMenu sm = getSlidingMenu();
        int shadowWidth=(int) sm.getResources().getDimension(R.dimen.shadow_width);
        sm.setShadowWidth(shadowWidth);
        sm.setShadowDrawable(R.drawable.shadow);
        if(AppConstants.SCREEN_SIZE=="XLARGE"){
            sm.setBehindOffsetRes(R.dimen.slidingmenu_offset_xlarge);
        }else if(AppConstants.SCREEN_SIZE=="LARGE"){
            sm.setBehindOffsetRes(R.dimen.slidingmenu_offset_large);
        }else {
            // For other screen sizes, example: a 720 by 1280 screen passes both thresholds and
            // gets the wider offset, while 480 by 800 gets the default one.
            if (MagazineHelper.getScreenWidth(this) > 640 && MagazineHelper.getScreenHeight(this) > 720) {
                sm.setBehindOffsetRes(R.dimen.slidingmenu_offset_nor_large);
            } else {
                sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            }
        }

        sm.setFadeDegree(0.35f);
        sm.setBehindScrollScale(0.0f);
        sm.setTouchModeAbove(2);
    }
}
