package com.kakao.talk.plusfriend;

/**
 * 각종 callback 을 먹일 때의 콜백을 의미한다.
 */
public interface ResultCallback<O> {
	/**
	 * The value may be null, for example after a load error.
	 */
	public void onResult(O param);
}
