/*
 * Holds the debug switches: one fixed when compiled, one settable while running.
 */
package com.sina.sinaraider.constant;

/**
 * 调试开关：DEBUG为编译时的开关，debugEnabled可在运行时打开
 */
public class DebugConfig {
    public static final boolean DEBUG = false;
    public static boolean debugEnabled = false;
}
