/*
 * Maps resource names to integer ids and also keeps the names in a trie, which getResult exposes.
 * The names and ids arrays are parallel; a duplicate name keeps the later id.
 */
package com.kakao.talk.util;

import java.util.HashMap;

public final class ResourceIdMap implements ResultProvider {
    private HashMap<String, Integer> valueMap = new HashMap<>();
    private final TrieNode keys = new TrieNode();

    public ResourceIdMap(String[] names, int[] ids) {
        for (int i = 0; i < names.length; i++) {
            TrieNode.insert(this.keys, names[i], "");
            this.valueMap.put(names[i], Integer.valueOf(ids[i]));
        }
    }

    /**
     * Returns -1 for a name that was never added.
     */
    public final int getValue(String key) {
        Integer value = this.valueMap.get(key);
        return value == null ? -1 : value.intValue();
    }

    @Override
    public final TrieNode getResult() {
        return this.keys;
    }
}
