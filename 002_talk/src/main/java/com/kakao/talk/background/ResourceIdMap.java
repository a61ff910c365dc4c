/*
 * Maps resource names to integer ids, pairing the two arrays by index, and also inserts every name
 * into a TrieNode that get() exposes. getId returns -1 for unknown names, and a repeated name
 * keeps its last id.
 */
package com.kakao.talk.background;

import com.kakao.talk.util.TrieNode;

import java.util.HashMap;

/**
 * 저장되는 자원들을 key/id 형태로 참조할 수 있게 한다.
 */
public final class ResourceIdMap implements ControllerProvider {
	private HashMap idMap = new HashMap();
	private final TrieNode stringTable = new TrieNode();

	public ResourceIdMap(String[] names, int[] ids) {
		for (int i = 0; i < names.length; i++) {
			TrieNode.insert(this.stringTable, names[i], "");
			this.idMap.put(names[i], ids[i]);
		}
	}

	public final int getId(String name) {
		Integer id = (Integer)this.idMap.get(name);
		if (id == null) {
			return -1;
		}
		return id;
	}

	@Override
	public final TrieNode get() {
		return this.stringTable;
	}
}
