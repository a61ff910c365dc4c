/*
 * Empty abstract subclass of NotificationHandler that adds no behavior.
 */
package com.kakao.skeleton.util;

public abstract class NotificationHandlerBase extends NotificationHandler{ }
