/*
 * CommonWebViewClient whose getBaseUrlHost always returns null.
 */
package com.kakao.talk.widget;

final class NullBaseUrlWebViewClient extends CommonWebViewClient
{
    @Override
    protected final String getBaseUrlHost() {
        return null;
    }
}
