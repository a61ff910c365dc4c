/*
 * Holds up to 200 pending items behind one monitor, with every method synchronized on the queue.
 * offer evicts one entry whose getX is 12 when the queue is full. poll removes the
 * highest-priority TileEntry, and waitForItem blocks a consumer until something is offered.
 * removeStale drops entries whose getX is 8, and removeByType removes the last entry whose getY
 * matches.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.tilecache.TileEntry;

import java.util.ArrayList;

public final class MessageQueue {
    private final ArrayList<Object> items = new ArrayList<>();

    public final boolean offer(Object item) {
        synchronized (this) {
            // When the queue is full, only the first entry of type 12 is evicted. If there is
            // none, the check below rejects the new item and returns false.
            if (this.items.size() == 200) {
                // a full queue makes room by dropping one entry of type 12
                for (int index = 0; index < this.items.size(); ++index) {
                    Object entry = this.items.get(index);
                    if (entry instanceof TileEntry && ((TileEntry) entry).getX() == 12) {
                        this.items.remove(index);
                        break;
                    }
                }
            }

            if (this.items.size() == 200) {
                return false;
            }

            this.items.add(item);
            // Wakes threads blocked in waitForItem.
            this.notifyAll();
            return true;
        }
    }

    public final Object poll() {
        Object result;
        synchronized (this) {
            int size = this.items.size();
            if (size == 0) {
                return null;
            }

            Object first = this.items.get(0);
            int bestIndex = 0;
            // If the head is not a TileEntry, it is removed without scanning. Later items that are
            // not TileEntry objects are never chosen.
            if (first instanceof TileEntry) {
                TileEntry firstEntry = (TileEntry) first;
                int bestPriority = firstEntry.getPriority();

                // take the entry with the highest priority, the earliest one on ties
                for (int index = 1; index < size; ++index) {
                    Object candidate = this.items.get(index);
                    if (candidate instanceof TileEntry) {
                        TileEntry candidateEntry = (TileEntry) candidate;
                        // A strict comparison keeps the earlier entry on ties, so priorities [2,
                        // 5, 5] select index 1.
                        if (bestPriority < candidateEntry.getPriority()) {
                            bestPriority = candidateEntry.getPriority();
                            bestIndex = index;
                        }
                    }
                }
            }

            result = this.items.remove(bestIndex);
        }

        return result;
    }

    public final void removeStale() {
        synchronized (this) {
            // Walking backward lets an item be removed without shifting the items still to be
            // visited.
            for (int index = this.items.size() - 1; index >= 0; --index) {
                Object entry = this.items.get(index);
                if (entry instanceof TileEntry && ((TileEntry) entry).getX() == 8) {
                    this.items.remove(index);
                }
            }

        }
    }

    public final void clear() {
        synchronized (this) {
            for (int index = this.items.size() - 1; index >= 0; --index) {
                this.items.remove(index);
            }

        }
    }

    /**
     * Only waits and never removes anything; when it returns, the result is always true. Another
     * consumer can still empty the queue before poll runs.
     */
    public final boolean waitForItem() throws InterruptedException {
        synchronized (this) {
            while (this.items.size() == 0) {
                this.wait();
            }

            return true;
        }
    }

    /**
     * Searching from the end removes only the newest matching entry. The method returns false when
     * no entry's getY equals type.
     */
    public final boolean removeByType(int type) {
        synchronized (this) {
            int index = this.items.size() - 1;

            while (true) {
                if (index < 0) {
                    return false;
                }

                Object entry = this.items.get(index);
                if (entry instanceof TileEntry && ((TileEntry) entry).getY() == type) {
                    break;
                }

                --index;
            }

            this.items.remove(index);
            return true;
        }
    }
}
