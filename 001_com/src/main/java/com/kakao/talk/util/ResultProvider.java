/*
 * Supplies a single TrieNode result through getResult.
 */
package com.kakao.talk.util;

public interface ResultProvider {
	TrieNode getResult();
}
