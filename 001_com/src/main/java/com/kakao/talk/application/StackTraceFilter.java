/*
 * Selects crash report files by the .stacktrace suffix that CrashHandler.saveAsFile gives them.
 */
package com.kakao.talk.application;

import java.io.File;
import java.io.FilenameFilter;

final class StackTraceFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".stacktrace");
    }
}
