/*
 * Handles a subscribe tap in three cases. A logged-in user with a network connection has the
 * button's tag, the subscription id, passed to the host's onError, and a logged-in user who is
 * offline sees a warning alert. Anyone logged out is shown the login fragment.
 */
package com.eldarex.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;

final class SubscribeClickListener implements View.OnClickListener {
  final SubscribeAdapter owner;

  SubscribeClickListener(SubscribeAdapter owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if (owner.session.isLoggedIn()) {
      if (MagazineHelper.isNetworkConnected(owner.context)) {
        owner.host.onError(view.getTag().toString());
      } else {
        owner.alertHelper.showAlert((FragmentActivity) owner.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
      }
    } else {
      owner.alertHelper.showListFragment((FragmentActivity) owner.context, FragmentTags.loginTag);
    }
  }
}
