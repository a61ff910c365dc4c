/*
 * Character trie that maps string keys to values. insert walks from the root, creating a child for
 * each character as needed, and stores the value on the last node. Each node keeps the characters
 * leading to it as its prefix. Lookups step through getChild one character at a time and use
 * hasValue to see whether a stored key ends at that node.
 */
package com.kakao.talk.util;

import java.util.HashMap;

public final class TrieNode {
    private final HashMap<Character, TrieNode> children = new HashMap();
    private String prefix;
    private String value;

    public TrieNode() {
        this("");
    }

    private TrieNode(String prefix) {
        this.prefix = prefix;
    }

    public static void insert(TrieNode root, String key, String value) {
        TrieNode node = root;
        int i = 0;
        while (i < key.length()) {
            int next = i + 1;
            char ch = key.charAt(i);
            Character childKey = Character.valueOf(ch);
            TrieNode child = (TrieNode) node.children.get(childKey);
            if (child == null) {
                // A new child's prefix is its parent's prefix plus the character, so inserting
                // "ab" creates nodes with prefixes "a" and "ab".
                child = new TrieNode(node.prefix + String.valueOf(ch));
                node.children.put(childKey, child);
            }
            i = next;
            node = child;
        }
        // Inserting an existing key replaces its value, a null value leaves hasValue false, and a
        // zero-length key stores its value on the root.
        node.value = value;
    }

    public final TrieNode getChild(char c) {
        return (TrieNode) this.children.get(Character.valueOf(c));
    }

    public final boolean hasValue() {
        return this.value != null;
    }

    public final String getPrefix() {
        return this.prefix;
    }
}
