/*
 * Live search for the shelf. On every text change it records the raw text, strips single quotes
 * into the activity's filter and swaps the grid contents. Three or more characters run a title
 * search against the local database and set the category to "Search". Clearing the box restores
 * the cached list and the last menu title, and one or two characters change nothing on screen. The
 * two branches differ in which count field they update and in the fallback for an emptied box.
 */
package com.eldarex.screens;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.CategoryNames;
import com.eldarex.appmodel.MagazineTable;

import java.util.ArrayList;

final class SearchTextWatcher implements TextWatcher {
	final WinkShelfActivity activity;

	SearchTextWatcher(WinkShelfActivity winkShelfActivity) {
		this.activity = winkShelfActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

		AppConstants.resultsPending = false;
		AppConstants.savedSearch = String.valueOf(s);
		// Quotes are removed before the filter reaches findArticlesByTitle; e.g. "Men's" becomes
		// "Mens".
		activity.currentFilter = String.valueOf(s).replace("'", "");
		// A search started from the top-selling list updates cachedIndex; any other category
		// updates previousIndex instead.
		if (AppConstants.currentCategory
				.equals(CategoryNames.topSellingLabel)) {
			// Length is read from the search box, not from s; e.g. "abc" (3) searches, while "ab"
			// (2) leaves the grid as it is.
			if (activity.searchBox.length() > 2) {
				activity.magazineList = new ArrayList<>();
				activity.magazineList = activity.database
						.findArticlesByTitle(activity.currentFilter);
				AppConstants.currentCategory = "Search";
				activity.setTitle2(AppConstants.currentCategory);

				if (activity.magazineList.size() == 0) {
					activity.showEmptyMessage();
				} else {
					activity.showGrid();
					activity.showMagazines(activity.magazineList);
					activity.cachedIndex = activity.magazineList.size();
					AppConstants.currentList = activity.magazineList;
				}
			} else {
				// An emptied box shows the cached list only if one exists; otherwise only the grid
				// and title are restored.
				if (activity.searchBox.length() == 0) {
					activity.showGrid();
					activity.setTitle2(AppConstants.lastMenuTitle);
					if (AppConstants.cachedMagazines != null && AppConstants.cachedMagazines.size() != 0) {
						activity.showMagazines(AppConstants.cachedMagazines);
						activity.cachedIndex = AppConstants.cachedMagazines.size();
						AppConstants.currentList = AppConstants.cachedMagazines;
					}

					// Setting the category back to lastMenuTitle ends search mode for the next
					// keystroke.
					AppConstants.currentCategory = AppConstants.lastMenuTitle;
				}
			}

		} else if (activity.searchBox.length() > 2) {
			activity.magazineList = new ArrayList<>();
			activity.magazineList = activity.database
					.findArticlesByTitle(activity.currentFilter);
			AppConstants.currentCategory = "Search";
			activity.setTitle2(AppConstants.currentCategory);
			if (activity.magazineList.size() == 0) {
				activity.showEmptyMessage();
			} else {
				activity.showGrid();
				activity.showMagazines(activity.magazineList);
				activity.previousIndex = activity.magazineList.size();
				AppConstants.currentList = activity.magazineList;
			}

		} else {

			if (activity.searchBox.length() == 0) {
				activity.showGrid();

				if (AppConstants.cachedMagazines != null && AppConstants.cachedMagazines.size() != 0) {
					activity.showMagazines(AppConstants.cachedMagazines);
					activity.previousIndex = AppConstants.cachedMagazines.size();
					AppConstants.currentList = AppConstants.cachedMagazines;
				} else {
					// With no cache, it queries the database for top sellers and keeps the result
					// as the shared cache for later clears.
					AppConstants.cachedMagazines = activity.database.findArticlesWhere("1",
							MagazineTable.topSellerColumn);
					// An empty result leaves currentList and previousIndex as they were.
					if (AppConstants.cachedMagazines.size() != 0) {
						activity.showMagazines(AppConstants.cachedMagazines);
						activity.previousIndex = AppConstants.cachedMagazines.size();
						AppConstants.currentList = AppConstants.cachedMagazines;
					}
					
				}
				activity.setTitle2(AppConstants.lastMenuTitle);
				AppConstants.currentCategory = AppConstants.lastMenuTitle;
			}

		}

	}
}
