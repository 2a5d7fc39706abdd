// Stand-in for the PDF reader library's link into another file (com.wink.mag.LinkInfoRemote).
package com.wink.mag;

import android.graphics.RectF;

public class LinkInfoRemote extends LinkInfo {

	public LinkInfoRemote(RectF rect) {
		super(rect);
	}

	@Override
	public void acceptVisitor(LinkInfoVisitor visitor) {
		visitor.visitRemote(this);
	}
}
