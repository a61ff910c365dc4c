package com.kakao.talk.billing.iab;

/**
 * One purchase that the app store reports: item type, product id (sku), the developer payload
 * the purchase was made with, and the store's signed data and signature for it. The store
 * stand-in (iabv3.IabHelper) never reports one.
 */
public final class Purchase {
	String type;
	String sku;
	String developerPayload;
	String signedData;
	String signature;

	public final String getProductId() {
		return sku;
	}

	public final String getDeveloperPayload() {
		return developerPayload;
	}

	public final String getSignedData() {
		return signedData;
	}

	public final String getSignature() {
		return signature;
	}

	@Override
	public final String toString() {
		return "Purchase(type:" + type + "):" + signedData;
	}
}
