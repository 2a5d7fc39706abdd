/*
 * Static facade that forwards each level call to delegate, a reassignable Logger field that starts
 * as a DefaultLogger.
 */
package com.google.tagmanager;

final class Log {
    static Logger delegate = new DefaultLogger();

    public static void debug() {
        delegate.debug();
    }

    public static void info() {
        delegate.info();
    }

    public static void warning() {
        delegate.warning();
    }

    public static void error() {
        delegate.error();
    }
}
