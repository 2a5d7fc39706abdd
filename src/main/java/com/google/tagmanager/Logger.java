/*
 * Logging contract of four level methods that take no message and return nothing.
 */
package com.google.tagmanager;

public interface Logger {
    void debug();

    void info();

    void warning();

    void error();
}
