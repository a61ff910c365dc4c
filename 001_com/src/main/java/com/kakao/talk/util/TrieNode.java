package com.kakao.talk.util;

import java.util.HashMap;

public final class TrieNode {
    private final HashMap<Character, TrieNode> children = new HashMap();
    private String prefix;
    private String value;

    public TrieNode() {
        this("");
    }

    private TrieNode(String str) {
        this.prefix = str;
    }

    public static void insert(TrieNode trieNode, String str, String str2) {
        TrieNode trieNode2 = trieNode;
        int i = 0;
        while (i < str.length()) {
            int i2 = i + 1;
            char charAt = str.charAt(i);
            Character valueOf = Character.valueOf(charAt);
            TrieNode trieNode3 = (TrieNode) trieNode2.children.get(valueOf);
            if (trieNode3 == null) {
                trieNode3 = new TrieNode(trieNode2.prefix + String.valueOf(charAt));
                trieNode2.children.put(valueOf, trieNode3);
            }
            i = i2;
            trieNode2 = trieNode3;
        }
        trieNode2.value = str2;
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
