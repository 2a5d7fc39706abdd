/*
 * Maps a tapped settings row to its action by position. Row 0 opens the logout screen if logged
 * in, else login; 1 opens help; 2 logs out through the host callback when online; 3 opens about; 4
 * shows local or trash content for logged-in users; 5 opens feedback. Before any of these it calls
 * the host's openSettingsDialog.
 */
package com.eldarex.uicomponents.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.screens.ShelfActivity;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Shadowed inside onItemClick by the AdapterView parameter of the same name, hence this.parent
     * below.
     */
    final SettingsDialogFragment parent;
     
    SettingsItemClickListener(SettingsDialogFragment settingsDialogFragment) {
        parent = settingsDialogFragment;
    }
    
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		this.parent.callbacks.openSettingsDialog();
		switch (position) {

		case 0:
			if (this.parent.prefs.isLoggedIn()) {
				this.parent.navigator.showListFragment(
						(FragmentActivity) this.parent.context, FragmentTags.logoutTag);
			} else {
				AppConstants.loginFromSettings = false;
				this.parent.navigator.showListFragment(
						(FragmentActivity) this.parent.context, FragmentTags.loginTag);
			}
			break;

		case 1:

			this.parent.navigator.showListFragment(
					(FragmentActivity) this.parent.context, FragmentTags.helpTag);
			break;

		case 2:

			// restorePending is cleared whether or not the logout below runs.
			if (AppConstants.restorePending) {
				AppConstants.restorePending = false;
			}
			if (MagazineHelper
					.isNetworkConnected(this.parent.context)) {

				this.parent.callbacks.onLogout();

			}

			break;

		case 3:

			this.parent.navigator.showListFragment(
					(FragmentActivity) this.parent.context, FragmentTags.aboutTag);
			break;

		case 4:

			if (this.parent.prefs.isLoggedIn()) {
				
				// On ShelfActivity the current issue is reset and trash content shown; elsewhere,
				// local magazines open only if at least one is downloaded, otherwise nothing
				// happens.
				if (this.parent.activity instanceof ShelfActivity) {

					this.parent.prefs
							.setCurrentIssueId("NONE");
					this.parent.magazineHelper.showTrashContent(
							this.parent.context, this.parent.tracker);

				} else {
					if (this.parent.magazineHelper.getDownloadedMagazines(this.parent.context).size() > 0) {
					
						this.parent.prefs
								.setCurrentIssueId("NONE");
						this.parent.callbacks.showLocalMagazines();

					} 

				}

			}
			break;

		case 5:

			this.parent.navigator.showListFragment(
					(FragmentActivity) this.parent.context,
					FragmentTags.feedbackTag);
			break;

		default:
			break;

		}		
	}   	
}
