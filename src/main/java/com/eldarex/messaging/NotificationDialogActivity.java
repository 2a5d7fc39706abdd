/*
 * Shows a pushed message as a dialog-style screen. It reads the payload extra, fills the message,
 * header and icon views, applies cached fonts, and wires both buttons to listener classes. The ok
 * button depends on whether the app's task already holds other activities: if so it only closes
 * the dialog, otherwise it becomes an open button that launches the app. Analytics tracking starts
 * and stops with the activity.
 */
package com.eldarex.messaging;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.AppConstants;
import com.wts.magsonwink.R;

import java.util.List;

public class NotificationDialogActivity extends Activity {

    /**
     * Returns the activity count of the first running task whose base activity belongs to this
     * package, or 1 when none matches, which the caller reads as the dialog standing alone.
     */
    private static int countActivitiesInTask( Context context ) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
        final List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks( Integer.MAX_VALUE );
        for ( final RunningTaskInfo task : runningTasks )
            if ( context.getPackageName().equalsIgnoreCase( task.baseActivity.getPackageName() ) )
                return task.numActivities;
        return 1;
    }

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_alert);

        Intent i = getIntent();
        // The gcm service passes the message under payload; a null payload leaves the text view
        // empty.
        Bundle args = i.getExtras();
        String payload = args.getString("payload");

        TextView tvApp = (TextView)findViewById(R.id.tv_alert_app);
        TextView tvMessage = (TextView)findViewById(R.id.tv_alert_message);
        ImageView ivIcon = (ImageView)findViewById(R.id.iv_alert_icon);
        Button bOk = (Button)findViewById(R.id.b_alert_ok);
        Button bCancel = (Button)findViewById(R.id.b_alert_cancel);

        tvMessage.setText(payload);
        // The scrolling movement method lets long messages scroll inside the fixed-size text view.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        ivIcon.setImageResource(R.drawable.ic_launcher);

        Typeface tvMessageFont = TypefaceCache.loadTypeface(this, AppConstants.bodyFont);
        Typeface tvAppFont = TypefaceCache.loadTypeface(this, AppConstants.headerFont);
        Typeface tvOkFont = TypefaceCache.loadTypeface(this, AppConstants.headerFont);
        Typeface tvCancelFont = TypefaceCache.loadTypeface(this, AppConstants.headerFont);

        tvMessage.setTypeface(tvMessageFont);
        tvApp.setTypeface(tvAppFont);
        bOk.setTypeface(tvOkFont);
        bCancel.setTypeface(tvCancelFont);

        bCancel.setOnClickListener(new CancelClickListener(this));

        // Example: shown over the running app, the task holds the app's screens plus this dialog,
        // so the count exceeds 1 and Ok just closes; shown alone, the count is 1 and Open starts
        // the launcher activity.
        if (countActivitiesInTask(this)>1 ) {
            bOk.setText( getResources().getString(R.string.string_ok));
            bOk.setOnClickListener(new OkClickListener(this));
        } else {
            bOk.setText( getResources().getString(R.string.string_open));
            bOk.setOnClickListener(new OpenAppClickListener(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/*
	 * GA Events
	 */

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop();
	}

}
