/*
 * Entry in pendingLatches that pairs a one-count latch with the loading task's view and emoticon.
 */
package com.kakao.talk.util;

import com.kakao.talk.db.model.EmoticonItemResource;

import java.util.concurrent.CountDownLatch;

final class GifLatch {
	CountDownLatch latch;
	GIFDecodedView view;
	EmoticonItemResource emoticon;
}
