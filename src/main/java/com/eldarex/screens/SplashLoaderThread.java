/*
 * Background thread that sends messages 1, 2, 3 and 4 to the splash handler two seconds apart,
 * about six seconds in all. An interrupt or a cleared handler ends it through the catch.
 */
package com.eldarex.screens;

final class SplashLoaderThread extends Thread {
	final SplashActivity activity;
	
	SplashLoaderThread(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public final void run() {
		try {
            activity.splashHandler.sendMessage(activity.splashHandler.obtainMessage(1));
            sleep(2000);
            activity.splashHandler.sendMessage(activity.splashHandler.obtainMessage(2));
            sleep(2000);
            activity.splashHandler.sendMessage(activity.splashHandler.obtainMessage(3));
            sleep(2000);
            activity.splashHandler.sendMessage(activity.splashHandler.obtainMessage(4));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
