/*
 * Static helpers that read the app's version name, falling back to "0.0.0" when the package lookup
 * fails; step through a string in 1000-character chunks; and dispose of a file by renaming it and
 * then deleting the renamed path.
 */
package com.eldarex.appmodel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The global utility class for miscellaneous operations.
 */

public final class AppUtils {

	public static String getVersionName(Context context) {
		String versionName = "0.0.0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

    public static void handleResponse(String s) {
        int chunkSize = 1000;
        // The loop runs one pass more than the number of full chunks. A 2500-character string
        // gives the ranges 0–1000, 1000–2000 and 2000–2500. A 2000-character string gets a third,
        // empty range, 2000–2000.
        for (int i = 0; i <= s.length() / chunkSize; i++) {
            int start = i * chunkSize;
            int end = (i+1)*chunkSize > s.length() ? s.length() : (i+1)*chunkSize;
        }
    }

	public static boolean deleteCorruptedFile(File file) {
		boolean deleted = false;
		if (file != null) {
			// Appends the current time in milliseconds and "corrupted" to the full path, so the
			// renamed name differs from the original.
			String renamePath = file.getAbsolutePath() + System.currentTimeMillis() + "corrupted";
			File corruptedFile = new File(renamePath);
			file.renameTo(corruptedFile);
			deleted = corruptedFile.delete();
		}
		return deleted;
	}
}
