/*
 * Logs the user out from the logout dialog when a network connection exists. It clears the stored
 * login, resets subscription types across magazines using the previous magazine ID, hides the
 * logout fragment and calls onLogout on the host. If the host is a ShelfActivity showing the
 * my-purchases category, it switches the shared AppConstants state to top selling. It ends by
 * calling onPurchaseSynced on the host.
 */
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
		if (fragment.magazineHelper.isNetworkConnected(fragment.context)) {

			// The login is cleared before getPreviousMagId is read on the next line.
			fragment.accountStore.clearLogin();

			/** Updating Subscription Types for all magazines. */
			fragment.magazineStore.setAllSubscriptionType(fragment.accountStore.getPreviousMagId());

			fragment.dialogHelper.hideFragment(
					(FragmentActivity) fragment.context, FragmentTags.logoutTag);

			fragment.loginListener.onLogout();

			// Switches category, last menu title and menu position 2 together. currentList and
			// cachedMagazines each receive their own result from the same findArticlesWhere call.
			if (fragment.context instanceof ShelfActivity
					&& AppConstants.currentCategory
							.equals(CategoryNames.myPurchasesLabel)) {
				 AppConstants.currentCategory = CategoryNames.topSellingLabel;
				 AppConstants.lastMenuTitle = CategoryNames.topSellingLabel;
				 AppConstants.selectedMenuPosition = 2;
				 AppConstants.currentList = fragment.magazineStore.findArticlesWhere("1",
				 MagazineTable.topSellerColumn);
				 AppConstants.cachedMagazines = fragment.magazineStore.findArticlesWhere("1",
				 MagazineTable.topSellerColumn);
			}

			// Called last, after any AppConstants fields have been updated.
			fragment.loginListener.onPurchaseSynced();
		}

		else {
			fragment.dialogHelper.showAlert(
					(FragmentActivity) fragment.context, "Warning",
					AppConstants.SERVER_ERROR_MESSAGE);

		}
	}

}
