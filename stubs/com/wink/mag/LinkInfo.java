// Stand-in for the PDF reader library's link description (com.wink.mag.LinkInfo):
// a link area of a page, in page points from the top left corner.
package com.wink.mag;

import android.graphics.RectF;

public abstract class LinkInfo {

	public final RectF rect;

	public LinkInfo(RectF rect) {
		this.rect = rect;
	}

	public abstract void acceptVisitor(LinkInfoVisitor visitor);
}
