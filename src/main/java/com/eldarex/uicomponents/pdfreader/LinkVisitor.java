/*
 * Acts on page links tapped in PageView, and only external links do anything. Their URL is parsed
 * into a Uri and handed to the adapter's link handler, which is the reader activity. Only after
 * that is the web view fragment shown as content. Internal and remote links are ignored.
 */
package com.eldarex.uicomponents.pdfreader;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.FragmentTags;
import com.wink.mag.LinkInfoExternal;
import com.wink.mag.LinkInfoInternal;
import com.wink.mag.LinkInfoRemote;
import com.wink.mag.LinkInfoVisitor;

final class LinkVisitor extends LinkInfoVisitor {
	final PageView view;

	LinkVisitor(PageView pageview) {
		view = pageview;
	}

	@Override
	public void visitInternal(LinkInfoInternal linkinfointernal) {

	}

	@Override
	public void visitExternal(LinkInfoExternal linkinfoexternal) {
		Uri uri = Uri.parse(linkinfoexternal.url);
		view.owner.linkHandler.setSource(uri);
		view.owner.navigator.showContentFragment(
				(FragmentActivity) view.owner.context, FragmentTags.webViewTag);
	}

	@Override
	public void visitRemote(LinkInfoRemote linkinforemote) {

	}
}
