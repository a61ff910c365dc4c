package com.kakao.talk.util;

import java.util.regex.Pattern;

final class MatchWithExcludeRule extends BaseRule {

    final Pattern pattern;

    final Pattern excludePattern;

    MatchWithExcludeRule(String str, String str2, String str3, String str4, String[] strArr, String[] strArr2, Pattern pattern, Pattern pattern2) {
        super(str, str2, str3, str4, strArr, strArr2);
        this.pattern = pattern;
        this.excludePattern = pattern2;
    }

    @Override
    public final boolean matches(String str) {
        return this.pattern.matcher(str).matches() && !this.excludePattern.matcher(str).matches();
    }
}
