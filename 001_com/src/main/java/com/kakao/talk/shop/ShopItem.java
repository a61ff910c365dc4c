/*
 * Holds one shop item, which fromJson fills from a JSON object and the getters expose. extraInfo
 * is the only field set from outside the JSON. A fresh instance has null strings, zero numbers and
 * false until fromJson runs.
 */
package com.kakao.talk.shop;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.ItemCategory;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopItem implements Comparable {
	private String itemId;
	private String title;
	private String name;
	private String price;
	private String currency;
	private String titleImage;
	private String duration;
	private String trialDuration;
	private String version;
	private String playEmoticon;
	private String iconOnUrl;
	private String iconOffUrl;
	private String preview;
	private String publishDate;
	private String description;
	private ItemCategory itemType;
	private String extraInfo;
	private long expiredAt;
	private ItemBadge badge;
	private long packSize;
	private boolean embedded;

	public ShopItem() {
	}

	public final String getItemId() {
		return itemId;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public final int compareTo(Object arg) {
		return 0;
	}

	/**
	 * Required keys are read with getString, which throws JSONException when a key is absent. The
	 * error is logged and rethrown, and fields assigned before the failing key keep their new
	 * values, so a caller that catches it may hold a half-filled item.
	 */
	public final void fromJson(JSONObject json) throws JSONException {
		try {
			this.itemId = json.getString("item_id");
			this.title = json.getString("title");
			this.name = json.getString("name");
			this.price = json.getString("price");
			Logger.debug("price : %s:", json.getString("price"));
			this.currency = json.getString("currency");
			Logger.debug("currrency : %s:", json.getString("currency"));
			this.titleImage = json.getString("title_image");
			this.duration = json.getString("duration");
			this.trialDuration = json.getString("trial_duration");
			this.version = json.getString("version");
			this.playEmoticon = json.getString("play_emoticon");
			this.iconOnUrl = json.getString("icon_on_url");
			this.iconOffUrl = json.getString("icon_off_url");
			this.preview = json.getString("preview");
			this.description = json.getString("description");
			// publish_date is optional and becomes an empty string when absent.
			this.publishDate = json.optString("publish_date", "");
			// The optional keys below leave their field unchanged when absent, keeping its
			// previous value (null, 0 or false on a fresh item).
			if (json.has("item_type")) {
				this.itemType = ItemCategory.valueOf(json.getString("item_type"));
			}

			if (json.has("expired_at")) {
				expiredAt = json.getLong("expired_at");
			}
			if (json.has("badge")) {
				// An unrecognized label yields null rather than ItemBadge.NONE.
				badge = ItemBadge.fromLabel(json.getString("badge"));
			}
			if (json.has("pack_size")) {
				packSize = json.getLong("pack_size");
			}
			if (json.has("embedded")) {
				embedded = json.getBoolean("embedded");
			}
		} catch (JSONException e) {
			Logger.error(e);
			throw e;
		}
	}

	public final String getTitle() {
		return title;
	}

	public final String getName() {
		return name;
	}


	public final String getPrice() {
		return price;
	}

	public final String getCurrency() {
		return currency;
	}

	public final String getTitleImage() {
		return titleImage;
	}

	public final String getDuration() {
		return duration;
	}

	public final String getVersion() {
		return version;
	}

	public final String getIconOnUrl() {
		return iconOnUrl;
	}

	public final String getIconOffUrl() {
		return iconOffUrl;
	}

	/** The preview image of the item. */
	public final String getImagePath() {
		return preview;
	}

	public final String getPublishDate() {
		return publishDate;
	}

	public final String getDescription() {
		return description;
	}

	public final ItemCategory getItemType() {
		return itemType;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}

	public final long getExpiredAt() {
		return expiredAt;
	}

	public final long getPackSize() {
		return packSize;
	}

	public final boolean isEmbedded() {
		return embedded;
	}
}
