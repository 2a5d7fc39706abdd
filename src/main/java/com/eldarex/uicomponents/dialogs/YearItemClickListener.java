/*
 * Applies the year picked in the year selector. It closes the dialog, runs a pending reload once,
 * saves the year, tells the host and refills the shelf with that year's issues.
 */
package com.eldarex.uicomponents.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.utils.catalog.MagazineStore;

import java.util.List;

final class YearItemClickListener implements AdapterView.OnItemClickListener {

	private final YearSelectorDialogFragment owner;

	YearItemClickListener(final YearSelectorDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		owner.self.dismiss();

		if (AppConstants.PENDING_RELOAD) {
			owner.yearCallbacks.onReady();
			AppConstants.PENDING_RELOAD = false;
		}

		// The listener is attached only when years is non-empty, so position always indexes a
		// valid year.
		if (owner.years.size() > 0)
			owner.accountStore.setSelectedYear(owner.years.get(position));

		owner.dbHelper = new MagazineStore(owner.context);

		owner.yearCallbacks.onPageChanged(owner.years.get(position));

		List<IssueInfo2> issues = owner.dbHelper.getIssuesByYear(owner.years.get(position));

		owner.appHelper.populateShelf(issues, owner.context);
	}
}
