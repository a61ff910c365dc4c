/*
 * Callback that receives one selected string through onTextSelected.
 */
package com.kakao.talk.activity.chat.item;

public interface StringCallback {
	public void onTextSelected(String text);
}
