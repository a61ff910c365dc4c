/*
 * Error that carries another thread's stack trace. Creating any instance sets a static flag that
 * nothing in this class clears.
 */
package com.kakao.skeleton.util;

public final class ThreadHangError extends Error {
    private static boolean hangReported = false;

    public ThreadHangError(StackTraceElement[] stackTraceElements) {
        setStackTrace(stackTraceElements);
        hangReported = true;
    }

    public static boolean isHangReported() {
        return hangReported;
    }
}
