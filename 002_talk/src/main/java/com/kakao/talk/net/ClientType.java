/*
 * Names the two backings that getClientType reports for an ApiResponse.
 */
package com.kakao.talk.net;
public enum ClientType { JsonBased, MapBased }
