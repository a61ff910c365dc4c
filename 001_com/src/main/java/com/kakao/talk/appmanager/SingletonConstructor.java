/*
 * Marks the constructor that ServiceLocator uses and lists the classes to create first.
 */
package com.kakao.talk.appmanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingletonConstructor {
	Class<?>[] dependencies();
}
