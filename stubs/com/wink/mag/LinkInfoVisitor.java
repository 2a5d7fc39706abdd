// Stand-in for the PDF reader library's visitor over link kinds (com.wink.mag.LinkInfoVisitor).
package com.wink.mag;

public abstract class LinkInfoVisitor {

	public abstract void visitInternal(LinkInfoInternal link);

	public abstract void visitExternal(LinkInfoExternal link);

	public abstract void visitRemote(LinkInfoRemote link);
}
