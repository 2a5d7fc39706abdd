/*
 * Default Logger whose level field starts at INFO; each of its four methods only loads a level
 * constant into a local and otherwise does nothing.
 */
package com.google.tagmanager;

final class DefaultLogger implements Logger {
    private int level = LogLevels.INFO;

    DefaultLogger() {
    }

    @Override
    public final void debug() {
        int i = LogLevels.DEBUG;
    }

    @Override
    public final void info() {
        int i = LogLevels.INFO;
    }

    @Override
    public final void warning() {
        int i = LogLevels.WARNING;
    }

    @Override
    public final void error() {
        int i = LogLevels.ERROR;
    }
}
