/*
 * Names the two request methods, Get and Post, as enum constants.
 */
package com.kakao.talk.image;

public enum HttpMethod {
	Get, Post;
}
