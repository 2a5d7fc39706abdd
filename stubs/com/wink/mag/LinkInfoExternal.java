// Stand-in for the PDF reader library's web link (com.wink.mag.LinkInfoExternal).
package com.wink.mag;

import android.graphics.RectF;

public class LinkInfoExternal extends LinkInfo {

	public final String url;

	public LinkInfoExternal(RectF rect, String url) {
		super(rect);
		this.url = url;
	}

	@Override
	public void acceptVisitor(LinkInfoVisitor visitor) {
		visitor.visitExternal(this);
	}
}
