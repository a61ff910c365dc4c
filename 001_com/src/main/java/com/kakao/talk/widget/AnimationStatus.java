package com.kakao.talk.widget;

/**
 * States of an AnimatedGifView: nothing loaded yet, loading, playing, stopped after its loops, or
 * failed to load.
 */
enum AnimationStatus {
    DEFAULT, LOADING, PLAYING, STOPPED, FAILED
}
