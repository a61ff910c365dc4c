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
            int i2 = i + 1;
            char charAt = key.charAt(i);
            Character valueOf = Character.valueOf(charAt);
            TrieNode child = (TrieNode) node.children.get(valueOf);
            if (child == null) {
                child = new TrieNode(node.prefix + String.valueOf(charAt));
                node.children.put(valueOf, child);
            }
            i = i2;
            node = child;
        }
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
