/*
 * Implemented by objects that take updated data as a ReadableObject via onUpdate.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.json.ReadableObject;

public interface Refreshable {
   void onUpdate(ReadableObject data);
}
