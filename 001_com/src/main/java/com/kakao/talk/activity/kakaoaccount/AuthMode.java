/*
 * Account flows; AccountRedirectHandler treats only SIGNUP_AUTHORIZE specially when opening
 * redirects.
 */
package com.kakao.talk.activity.kakaoaccount;

enum AuthMode {
    AUTHORIZE,
    AGEAUTH,
    SIGNUP_AUTHORIZE
}
