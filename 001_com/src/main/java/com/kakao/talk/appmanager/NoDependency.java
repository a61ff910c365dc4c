/*
 * Marker passed as a dependency meaning there is nothing to create first.
 */
package com.kakao.talk.appmanager;

public final class NoDependency {}
