/*
 * Lets a model report whether it is currently checked.
 */
package com.kakao.talk.db.model;

public interface Checkable {
    boolean isChecked();
}
