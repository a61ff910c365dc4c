/*
 * Empty abstract Runnable base; subclasses supply run themselves.
 */
package com.kakao.talk.util;

public abstract class GifWorkerBase implements Runnable {
}
