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
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            AppConstants.screenSize = "XLARGE";
        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
            AppConstants.screenSize = "LARGE";
        }

        MagazineHelper.storeScreenSize(BaseActivity.this);
        setTitle(titleResId);

        SlidingMenu sm = o();
        int shadowWidth=(int) sm.getResources().getDimension(R.dimen.shadow_width);
        sm.d(shadowWidth);
        sm.c(R.drawable.shadow);
        if(AppConstants.screenSize=="XLARGE"){
            sm.a(R.dimen.slidingmenu_offset_xlarge);
        }else if(AppConstants.screenSize=="LARGE"){
            sm.a(R.dimen.slidingmenu_offset_large);
        }else {
            if (MagazineHelper.getScreenWidth(this) > 640 && MagazineHelper.getScreenHeight(this) > 720) {
                sm.a(R.dimen.slidingmenu_offset_nor_large);
            } else {
                sm.a(R.dimen.slidingmenu_offset);
            }
        }

        sm.b(0.35f);
        sm.a(0.0f);
        sm.b(2);
    }
}
