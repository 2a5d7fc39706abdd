/*
 * Plain Dialog that applies the app's NewDialog style at construction; setCancelable only passes
 * through to the base class.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.wts.magsonwink.R;

public final class NewStyleDialog extends Dialog {
    
	public NewStyleDialog(Context context) {
        super(context, R.style.NewDialog);
    }
 
	@Override
    public final void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }
	
}
