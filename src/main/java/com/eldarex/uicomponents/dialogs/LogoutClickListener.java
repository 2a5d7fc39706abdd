package com.eldarex.uicomponents.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.CategoryNames;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.screens.ShelfActivity;

final class LogoutClickListener implements View.OnClickListener {
	final LogoutFragment fragment;

	LogoutClickListener( final LogoutFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (fragment.userManager.isNetworkConnected(fragment.context)) {

			fragment.accountStore.clearLogin();

			/** Updating Subscription Types for all magazines. */
			fragment.logger.setAllSubscriptionType(fragment.accountStore.getPreviousMagId());

			fragment.dialogHelper.hideFragment(
					(FragmentActivity) fragment.context, FragmentTags.logoutTag);

			fragment.loginListener.onLogout();

			if (fragment.context instanceof ShelfActivity
					&& AppConstants.CURRENT_CATEGORY
							.equals(CategoryNames.myPurchasesLabel)) {
				 AppConstants.CURRENT_CATEGORY = CategoryNames.topSellingLabel;
				 AppConstants.SELECTED_CATEGORY = CategoryNames.topSellingLabel;
				 AppConstants.CURRENT_TAB = 2;
				 AppConstants.PURCHASED_LIST = fragment.logger.findArticlesWhere("1",
				 MagazineTable.topSellerColumn);
				 AppConstants.SUBSCRIBED_LIST = fragment.logger.findArticlesWhere("1",
				 MagazineTable.topSellerColumn);
			}

			fragment.loginListener.reloadShelf();
		}

		else {
			fragment.dialogHelper.showAlert(
					(FragmentActivity) fragment.context, "Warning",
					AppConstants.SERVER_ERROR_MESSAGE);

		}
	}

}
