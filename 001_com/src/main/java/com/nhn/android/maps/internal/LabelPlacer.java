/*
 * Gathers the cluster of POI markers whose shrunken bounds overlap a given marker, directly or
 * through a chain of overlaps, across all POI data overlays. placeLabels seeds the shared
 * placement queue with the item. A first pass adds each marker that overlaps one already placed
 * when it is checked. Then the method keeps adding markers inside the growing union rectangle
 * until none is left. checkOverlap tests each marker against the queue's current contents, and the
 * queue, overlay and item stay readable through the getters until the next placeLabels call.
 */
package com.nhn.android.maps.internal;

import android.graphics.Rect;

import com.nhn.android.maps.listener.PoiDataOverlay;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.poi.PoiItem;
import com.nhn.android.maps.poi.PoiData;

import java.util.List;

public final class LabelPlacer {
    private PoiItem current;
    private PoiDataOverlay overlay;
    /**
     * Ordered list of placed markers, reused and cleared by each placeLabels call.
     */
    private final PendingRequestQueue placements = new PendingRequestQueue();
    /**
     * Scratch rectangles are reused across overlap tests rather than allocated per test.
     */
    private final Rect targetRect = new Rect();
    private final Rect neighborRect = new Rect();
    /**
     * Accumulates the union of the bounds of every placed marker; the second pass only considers
     * markers that intersect it.
     */
    private final Rect target = new Rect();
    
    /**
     * Returns 1 if the marker is already queued, 0 if its shrunken bounds intersect those of a
     * placed marker, and -1 if neither is true or the queue is empty. Both rectangles are shrunk
     * first, so markers that only touch near their edges do not count.
     */
    private int checkOverlap(PoiItem overlayItem) {
        int oSize = this.placements.size();
        if (oSize <= 0) {
            return -1;
        }
        this.targetRect.set(overlayItem.getBounds());
        // Left, top and right are inset by 20% of the width; the bottom uses the same inset for a
        // centre anchor (0.5) and 30% of the height otherwise. Example: 40x50 bounds give margin 8
        // and bottomMargin 15, so a non-centre anchor leaves a 24x27 box.
        int margin = (int) (this.targetRect.width() * 0.2f);
        int bottomMargin = (int) (this.targetRect.height() * 0.3f);
        this.targetRect.left += margin;
        this.targetRect.top += margin;
        this.targetRect.right -= margin;
        this.targetRect.bottom -= overlayItem.getAnchor() == 0.5f ? margin : bottomMargin;
        float neighborAnchor = overlayItem.getAnchor();
        for (int placementIndex = 0; placementIndex < oSize; placementIndex++) {
            Placement placement = this.placements.get(placementIndex);
            if (placement != null) {
                PoiItem link = placement.marker;
                // This is an identity test, so the same object is found whichever overlay placed
                // it.
                if (overlayItem == link) {
                    return 1;
                }
                if (link != null) {
                    this.neighborRect.set(link.getBounds());
                    neighborAnchor = link.getAnchor();
                }
            }
            margin = (int) (this.neighborRect.width() * 0.2f);
            bottomMargin = (int) (this.neighborRect.height() * 0.3f);
            this.neighborRect.left += margin;
            this.neighborRect.top += margin;
            this.neighborRect.right -= margin;
            this.neighborRect.bottom -= neighborAnchor == 0.5f ? margin : bottomMargin;
            if (this.targetRect.intersects(this.neighborRect.left, this.neighborRect.top, this.neighborRect.right, this.neighborRect.bottom)) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Returns the number of markers in the cluster around item, or 0 when item is hidden or
     * nothing overlaps it; on 0 the queue is left empty. Layers are walked from last to first.
     */
    public final int placeLabels(List<OverlayBase> layers, PoiDataOverlay overlay, PoiItem item) {
        int overlap;
        // Clearing first means a hidden item leaves an empty queue, while getOverlay and
        // getCurrent keep the previous call's values.
        this.placements.clear();
        if (!item.isVisible()) {
            return 0;
        }
        this.overlay = overlay;
        this.current = item;
        this.placements.append(overlay, item);
        this.target.set(item.getBounds());
        for (int layerIndex = -1 + layers.size(); layerIndex >= 0; layerIndex--) {
            OverlayBase placement = layers.get(layerIndex);
            if (placement instanceof PoiDataOverlay) {
                PoiDataOverlay dataOverlay = (PoiDataOverlay) placement;
                PoiData poiData = dataOverlay.getPoiData();
                int poiSize = poiData.size();
                for (int poiIndex = 0; poiIndex < poiSize; poiIndex++) {
                    PoiItem marker = poiData.get(poiIndex);
                    if (marker != null && marker.isVisible() && marker.getState() == 0) {
                        overlap = checkOverlap(marker);
                        // A result of 1 means the marker is already queued, as item is when its
                        // own layer is reached; it is taken out before the append below adds it
                        // again.
                        if (overlap > 0) {
                            this.placements.remove(dataOverlay, marker);
                        }
                        // 0 and 1 both add the marker and grow target; -1 skips it for now, though
                        // the second pass may still pick it up once the cluster reaches it.
                        if (overlap >= 0) {
                            this.placements.append(dataOverlay, marker);
                            this.target.union(marker.getBounds());
                        }
                    }
                }
            }
        }
        boolean found;
        // Each round adds at most one marker that was not yet queued, so the loop ends.
        do {
            found = false;
            // Stops at the first newly added item and rescans all layers from the start.
            scan:
            for (int itemIndex = -1 + layers.size(); itemIndex >= 0; itemIndex--) {
                OverlayBase layer = layers.get(itemIndex);
                if (layer instanceof PoiDataOverlay) {
                    PoiDataOverlay dataOverlay = (PoiDataOverlay) layer;
                    PoiData poiData = dataOverlay.getPoiData();
                    int count = poiData.size();
                    for (int i = 0; i < count; i++) {
                        PoiItem candidate = poiData.get(i);
                        if (candidate != null && candidate.isVisible() && candidate.getState() == 0) {
                            Rect bounds = candidate.getBounds();
                            if (this.target.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom) && this.placements.indexOf(dataOverlay, candidate) < 0 && checkOverlap(candidate) == 0) {
                                int pSize = this.placements.size();
                                // Inserts before the first queued marker of the same overlay with
                                // a larger priority value, or else at the end. Example:
                                // same-overlay priorities 1, 4 and 7 with a candidate of 5 insert
                                // it before 7.
                                int insertIndex = 0;
                                while (insertIndex < pSize) {
                                    Placement pivot = this.placements.get(insertIndex);
                                    if (pivot != null && pivot.overlay == dataOverlay && candidate.getPriority() < pivot.marker.getPriority()) {
                                        break;
                                    }
                                    insertIndex++;
                                }
                                this.placements.insert(dataOverlay, candidate, insertIndex);
                                this.target.union(candidate.getBounds());
                                found = true;
                                break scan;
                            }
                        }
                    }
                }
            }
        } while (found);
        // A single entry is item alone, which does not count as a cluster.
        if (this.placements.size() > 1) {
            return this.placements.size();
        }
        this.placements.clear();
        return 0;
    }

    /**
     * Returns the live queue, not a copy; the next placeLabels call clears it.
     */
    public final PendingRequestQueue getPlacements() {
        return this.placements;
    }

    public final PoiDataOverlay getOverlay() {
        return this.overlay;
    }

    public final PoiItem getCurrent() {
        return this.current;
    }
}
