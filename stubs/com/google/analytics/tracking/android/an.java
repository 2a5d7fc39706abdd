// Stand-in for GA v3's GAUsage.Field (obfuscated as com.google.analytics.tracking.android.an); the leftovers name no constant.
package com.google.analytics.tracking.android;

enum an {
}
