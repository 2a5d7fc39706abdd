/*
 * Maps each FragmentTags tag to a new fragment instance and, for full-screen fragments, to a
 * container view in the activity layout. It then adds, replaces, hides, shows, reattaches or
 * removes fragments through the activity's support FragmentManager, always finding them again by
 * the tag they were added under. Content goes through showFullScreenFragment, which replaces the
 * container's contents. Dialogs go through showDialogFragment, which does nothing while that tag
 * is still added. Transactions begun here are committed with commitAllowingStateLoss.
 */
package com.eldarex.appmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.eldarex.uicomponents.dialogs.AboutUsFragment;
import com.eldarex.uicomponents.dialogs.BookmarkDialogFragment;
import com.eldarex.uicomponents.dialogs.BookmarkFragment;
import com.eldarex.uicomponents.dialogs.ChangePasswordFragment;
import com.eldarex.uicomponents.dialogs.FeedbackFragment;
import com.eldarex.uicomponents.dialogs.ForgotPasswordFragment;
import com.eldarex.uicomponents.dialogs.HelpFragment;
import com.eldarex.uicomponents.dialogs.LoginFragment;
import com.eldarex.uicomponents.dialogs.LogoutFragment;
import com.eldarex.uicomponents.dialogs.RestoreWinkFragment;
import com.eldarex.uicomponents.dialogs.SettingsDialogFragment;
import com.eldarex.uicomponents.dialogs.ShareDialogFragment;
import com.eldarex.uicomponents.dialogs.SubscriptionDialogFragment;
import com.eldarex.uicomponents.dialogs.YearSelectorDialogFragment;
import com.eldarex.uicomponents.fragments.CompleteIssueFragment;
import com.eldarex.uicomponents.fragments.LatestIssueFragment;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;
import com.eldarex.uicomponents.fragments.PurchaseFragment;
import com.eldarex.uicomponents.fragments.RegistrationFragment;
import com.eldarex.uicomponents.fragments.SlidingMenuFragment;
import com.eldarex.uicomponents.fragments.ThumbnailFragment;
import com.eldarex.uicomponents.fragments.WebViewFragment;
import com.eldarex.uicomponents.preview.PreviewFragment;
import com.eldarex.uicomponents.preview.ThumbnailStripFragment;
import com.wts.magsonwink.R;

/**
 * Shows, hides and finds the fragments and dialogs of an activity by their
 * FragmentTags tag.
 */
public class FragmentNavigator {
	/**
	 * Null when the no-argument constructor is used; only showAlertDialog reads it, so that method
	 * needs an instance built with a Context.
	 */
	Context context;

	public FragmentNavigator() {
	}

	public FragmentNavigator(Context context) {
		this.context = context;
	}

	/**
	 * Creates the fragment for a tag.
	 */
	private static Fragment newFragment(String tag) {
		// Every call builds a fresh instance with no arguments; a tag not listed here yields null,
		// so callers must pass one of these tags.
		if (tag.equals(FragmentTags.settingsTag))
			return new SettingsDialogFragment();
		if (tag.equals(FragmentTags.loginTag))
			return new LoginFragment();
		if (tag.equals(FragmentTags.logoutTag))
			return new LogoutFragment();
		if (tag.equals(FragmentTags.helpTag))
			return new HelpFragment();
		if (tag.equals(FragmentTags.aboutTag))
			return new AboutUsFragment();
		if (tag.equals(FragmentTags.feedbackTag))
			return new FeedbackFragment();
		if (tag.equals(FragmentTags.forgotPasswordTag))
			return new ForgotPasswordFragment();
		if (tag.equals(FragmentTags.changePasswordTag))
			return new ChangePasswordFragment();
		if (tag.equals(FragmentTags.restorePurchaseTag))
			return new RestoreWinkFragment();
		if (tag.equals(FragmentTags.registrationTag))
			return new RegistrationFragment();
		if (tag.equals(FragmentTags.yearSelectTag))
			return new YearSelectorDialogFragment();
		if (tag.equals(FragmentTags.addBookmarkTag))
			return new BookmarkDialogFragment();
		if (tag.equals(FragmentTags.addBookmarkListTag))
			return new BookmarkFragment();
		if (tag.equals(FragmentTags.shareDialogFragmentKey))
			return new ShareDialogFragment();
		if (tag.equals(FragmentTags.subscribeTag))
			return new SubscriptionDialogFragment();
		if (tag.equals(FragmentTags.gridTag))
			return new CompleteIssueFragment();
		if (tag.equals(FragmentTags.currentTag))
			return new LatestIssueFragment();
		if (tag.equals(FragmentTags.pdfKeyTag))
			return new PdfReaderFragment();
		if (tag.equals(FragmentTags.thumbTag))
			return new ThumbnailFragment();
		if (tag.equals(FragmentTags.previewTag))
			return new PreviewFragment();
		if (tag.equals(FragmentTags.thumbPreviewTag))
			return new ThumbnailStripFragment();
		if (tag.equals(FragmentTags.purchaseTag))
			return new PurchaseFragment();
		if (tag.equals(FragmentTags.webViewTag))
			return new WebViewFragment();
		if (tag.equals(FragmentTags.menuTag))
			return new SlidingMenuFragment();
		return null;
	}

	/**
	 * The container of the activity layout that holds the fragment of a tag.
	 */
	private static int containerId(String tag) {
		// Only the tags tested here get their own container; every other tag, dialog tags
		// included, falls back to fl_content. thumbTag and thumbPreviewTag share fl_thumb, so
		// showing one there replaces the other.
		if (tag.equals(FragmentTags.gridTag))
			return R.id.fl_shelf_grid;
		if (tag.equals(FragmentTags.currentTag))
			return R.id.fl_shelf_current;
		if (tag.equals(FragmentTags.thumbTag) || tag.equals(FragmentTags.thumbPreviewTag))
			return R.id.fl_thumb;
		if (tag.equals(FragmentTags.webViewTag))
			return R.id.fl_webview;
		if (tag.equals(FragmentTags.menuTag))
			return R.id.menu_frame;
		return R.id.fl_content;
	}

	public Fragment findFragment(FragmentActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	public boolean hasFragment(String tag, FragmentActivity activity) {
		return findFragment(activity, tag) != null;
	}

	/**
	 * Puts the fragment of a tag into its container, replacing what it held.
	 */
	public void showContentFragment(FragmentActivity activity, String tag) {
		showFullScreenFragment(activity, tag, null);
	}

	public void showFullScreenFragment(FragmentActivity activity, String tag, Bundle args) {
		// The fragment is added under the same tag that findFragment looks up later, which is how
		// hideFragment, showFragment and updateFragment reach it.
		Fragment fragment = newFragment(tag);
		fragment.setArguments(args);
		// replace removes every fragment currently in the container before adding this one.
		// commitAllowingStateLoss lets the call run after the activity has saved its state, but
		// the change is lost if the activity is then restored from that state.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(containerId(tag), fragment, tag)
				.commitAllowingStateLoss();
	}

	/**
	 * Shows the dialog of a tag unless it is already showing.
	 */
	public void showListFragment(FragmentActivity activity, String tag) {
		showDialogFragment(activity, tag, null);
	}

	public void showDialogFragment(FragmentActivity activity, String tag, Bundle args) {
		// Only a fragment that is still added under the tag makes this return early; one that is
		// found but no longer added does not block a new dialog.
		Fragment shown = findFragment(activity, tag);
		if (shown != null && shown.isAdded())
			return;
		// The cast needs newFragment to map this tag to a DialogFragment subclass.
		DialogFragment dialog = (DialogFragment) newFragment(tag);
		dialog.setArguments(args);
		// DialogFragment.show commits its own add transaction under the tag, so findFragment and
		// hideFragment can reach the dialog afterwards.
		dialog.show(activity.getSupportFragmentManager(), tag);
	}

	/**
	 * Dismisses the dialog or removes the fragment of a tag, if there is one,
	 * allowing state loss: the reader closes its dialogs while saving its state.
	 */
	public void hideFragment(FragmentActivity activity, String tag) {
		// This overload takes the activity first and removes the fragment; the overload that takes
		// the tag first only hides it and keeps its state and view.
		Fragment fragment = findFragment(activity, tag);
		if (fragment != null) {
			activity.getSupportFragmentManager().beginTransaction()
					.remove(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Hides the fragment of a tag, keeping it in place.
	 */
	public void hideFragment(String tag, FragmentActivity activity) {
		// hide leaves the fragment added and only makes its view invisible, so showFragment can
		// bring it back and hasFragment still returns true.
		Fragment fragment = findFragment(activity, tag);
		if (fragment != null) {
			activity.getSupportFragmentManager().beginTransaction()
					.hide(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Shows the hidden fragment of a tag again.
	 */
	public void showFragment(String tag, FragmentActivity activity) {
		Fragment fragment = findFragment(activity, tag);
		if (fragment != null) {
			activity.getSupportFragmentManager().beginTransaction()
					.show(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Rebuilds the view of the fragment of a tag.
	 */
	public void updateFragment(String tag, FragmentActivity activity) {
		Fragment fragment = findFragment(activity, tag);
		if (fragment != null) {
			FragmentManager manager = activity.getSupportFragmentManager();
			// Detach tears down the fragment's view, and attach builds it again through
			// onCreateView, keeping the same instance and arguments. If the order were reversed,
			// attach would do nothing and the fragment would be left detached.
			manager.beginTransaction().detach(fragment).commitAllowingStateLoss();
			manager.beginTransaction().attach(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Shows a message with an OK button.
	 */
	public void showAlert(FragmentActivity activity, String title, String message) {
		// Builds the dialog on the activity passed in, where showAlertDialog uses the stored
		// Context; the OK button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public void showAlertDialog(String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
