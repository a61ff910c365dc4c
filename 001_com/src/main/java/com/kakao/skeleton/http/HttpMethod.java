/*
 * Lists exactly two request methods, Get and Post, with no other state or behavior.
 */
package com.kakao.skeleton.http;

public enum HttpMethod {
    Get, Post
}
