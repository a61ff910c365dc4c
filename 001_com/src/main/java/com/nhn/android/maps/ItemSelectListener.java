package com.nhn.android.maps;

/**
 * The listener interface for receiving notifications when an Item is selected or unselected in an NMapOverlay.
 */
public interface ItemSelectListener {
	
	/**
	 * Callback that is executed when an Item is selected or unselected in the specified NMapOverlay.
	 * 
	 * @param overlay The NMapOverlay for which an Item was changed.
	 * @param item The selected or unselected Item in the overlay. Unselected : item == null , Selected  item != null 
	 */
	void onItemSelected(NMapItemOverlay overlay, MapMarker item);

}
