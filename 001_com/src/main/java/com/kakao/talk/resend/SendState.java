/*
 * Four plain states for a send, with no values or behaviour attached.
 */
package com.kakao.talk.resend;

enum SendState {
	Ready, Sending, Done, Cancelled
}
