/*
 * Lets an object give a text description of itself.
 */
package com.kakao.talk.db.model;

public interface Describable {
	String getDescription();
}
