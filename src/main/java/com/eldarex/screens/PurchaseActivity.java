/*
 * Hosts the purchase fragment and passes it the subscription id from the starting intent through
 * getSubscriptionId. The screen is left by a back press the fragment cannot handle itself, or by
 * the refresh callback. Either way sets the sync-on-start flag and replaces this screen with the
 * shelf screen.
 */
package com.eldarex.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.listeners.ReaderCallback;
import com.eldarex.uicomponents.fragments.PurchaseFragment;
import com.wts.magsonwink.R;

public class PurchaseActivity extends FragmentActivity implements ReaderCallback {

    FragmentNavigator navigator;

    String subscriptionId = "";

    @Override
    public final String getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public final void onRefresh() {
        AppConstants.SYNC_ON_START = true;
        Intent intent = new Intent(this, ShelfActivity.class);
        intent.putExtra("fromSplash", false);
        startActivity(intent);
        finish();

    }


    @Override
    public void onBackPressed() {
        PurchaseFragment fragmet = (PurchaseFragment) navigator.findFragment(this, FragmentTags.purchaseTag);
        // The fragment gets the first chance to handle back; only when it returns false, or is not
        // found, does the activity leave for the shelf.
        if (fragmet != null && fragmet.goBackIfPossible()) {

        } else {
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // The starting intent must carry extras, since SubscriptionID is read from them without a
        // check.
        subscriptionId = getIntent().getExtras().getString("SubscriptionID");
        navigator = new FragmentNavigator();
        navigator.showContentFragment(this, FragmentTags.purchaseTag);
    }

}
