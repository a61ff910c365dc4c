/*
 * Linked list whose add() evicts the oldest element once the capacity is reached.
 */
package com.kakao.skeleton.util;

import java.util.LinkedList;

public final class BoundedLinkedList<E> extends LinkedList<E> {
	private int capacity;

	public BoundedLinkedList(int capacity) {
		this.capacity = capacity;
	}

	@Override
    public final boolean add(E o) {
		synchronized (this) {
			// Example: capacity 3 holding [a,b,c]; add(d) drops a, leaving [b,c,d].
			if (size() >= capacity) {
				removeFirst();
			}
			return super.add(o);
		}
	}
}
