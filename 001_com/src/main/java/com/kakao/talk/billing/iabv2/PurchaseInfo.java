package com.kakao.talk.billing.iabv2;

/**
 * One purchase in a store notification: the product, the developer payload it was requested
 * with, and the notification id that confirming it acknowledges. The store stand-in
 * (BillingService) never reports one.
 */
public final class PurchaseInfo {
	public String productId;
	public String developerPayload;
	public String notificationId;

	@Override
	public final String toString() {
		return "PurchaseInfo(" + productId + ", " + notificationId + ")";
	}
}
