package com.kakao.talk.appmanager;

/**
 * A database task that reports whether it succeeded.
 */
public abstract class Task extends HeavyTask<Boolean> {
}
