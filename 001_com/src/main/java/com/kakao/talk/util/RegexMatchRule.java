package com.kakao.talk.util;

import java.util.regex.Pattern;

final class RegexMatchRule extends BaseRule {

    final Pattern pattern;

    RegexMatchRule(String str, String str2, String str3, String str4, String[] strArr, String[] strArr2, Pattern pattern) {
        super(str, str2, str3, str4, strArr, strArr2);
        this.pattern = pattern;
    }

    @Override
    public final boolean matches(String str) {
        return this.pattern.matcher(str).matches();
    }
}
