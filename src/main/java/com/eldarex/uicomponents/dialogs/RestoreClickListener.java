/*
 * Click handler for the restore option. When a network is available, it builds an OK/CANCEL
 * warning from the restore-warning string, stores it on the LogoutFragment and shows it. OK leads
 * on to the restore screen. Without a network it shows the server-error alert instead.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.MagazineHelper;
import com.wts.magsonwink.R;

	final class RestoreClickListener implements View.OnClickListener {
		final LogoutFragment fragment;
		
		RestoreClickListener(LogoutFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public final void onClick(View v) {
			if (MagazineHelper
					.isNetworkConnected(fragment.context)) {

				String message = fragment.getResources().getString(
						R.string.app_restore_warning);

				fragment.dialog = new AlertDialog.Builder(
						fragment.context).create();
				fragment.dialog.setTitle("Warning");
				fragment.dialog.setMessage(message);
				// Both button listeners get this instance so they can reach the fragment through
				// it.
				fragment.dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
						new RestoreConfirmListener(this));
				fragment.dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL",
						new RestoreCancelListener(this));
				fragment.dialog.show();

			} else {
				fragment.dialogHelper
						.showAlert(
								(FragmentActivity) fragment.context,
								"Warning",
								AppConstants.SERVER_ERROR_MESSAGE);
			}

		}
	}
