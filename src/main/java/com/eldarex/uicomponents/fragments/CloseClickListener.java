/*
 * Close-button handler that asks the owning fragment's navigator to hide the fragment stored under
 * the web-view tag.
 */
package com.eldarex.uicomponents.fragments;

import android.view.View;

import com.eldarex.appmodel.FragmentTags;

final class CloseClickListener implements View.OnClickListener 
{
	final WebViewFragment fragment;

	CloseClickListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) 
	{
		fragment.navigator.hideFragment(fragment.getActivity(), FragmentTags.webViewTag);
	}

}
