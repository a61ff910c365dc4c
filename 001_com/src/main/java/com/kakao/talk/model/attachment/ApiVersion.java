/*
 * Maps an API version string to a constant by exact match, so "2.1" gives V2_1, while null or
 * unmatched text such as "2" gives UNKNOWN.
 */
package com.kakao.talk.model.attachment;

public enum ApiVersion {

	UNKNOWN(""),
	V1("1.0"),
	V2("2.0"),
	V2_1("2.1"),
	V2_2("2.2"),
	V3("3.0"),
	;

	private String value = null;

	private ApiVersion(final String value) {
		this.value = value;
	}

	public static ApiVersion fromValue(final String value) {
		ApiVersion type = UNKNOWN;

		if (value != null) {
			for (ApiVersion t : ApiVersion.values()) {
				if (t.value.equals(value)) {
					type = t;
					break;
				}
			}
		}

		return type;
	}
}
