/*
 * Mutable label and value pair that the contact preview adapters show as one row.
 */
package com.kakao.talk.activity.media;

final class LabeledValue {
	public String label;
	public String value;

	public LabeledValue(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
