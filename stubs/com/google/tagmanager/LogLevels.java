// Stand-in for GTM's log levels (com.google.tagmanager.LogLevels), only the levels DefaultLogger uses; same numbers as android.util.Log.
package com.google.tagmanager;

final class LogLevels {
    static final int DEBUG = 3;
    static final int INFO = 4;
    static final int WARNING = 5;
    static final int ERROR = 6;

    private LogLevels() {
    }
}
