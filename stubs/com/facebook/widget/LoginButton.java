// Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.LoginButton): a click logs the active
// session in (the account set on Session.setAccount, else the login is cancelled) or, when open, out.
package com.facebook.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

	private List<String> readPermissions;

	public LoginButton(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session.isOpened()) {
					session.closeAndClearTokenInformation();
				} else {
					session.openForRead();
				}
			}
		});
	}

	public void setReadPermissions(List<String> permissions) {
		readPermissions = permissions;
	}
}
