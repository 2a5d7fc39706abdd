// Stand-in for the PDF reader library's link to a place in the same file (com.wink.mag.LinkInfoInternal).
package com.wink.mag;

import android.graphics.RectF;

public class LinkInfoInternal extends LinkInfo {

	public LinkInfoInternal(RectF rect) {
		super(rect);
	}

	@Override
	public void acceptVisitor(LinkInfoVisitor visitor) {
		visitor.visitInternal(this);
	}
}
