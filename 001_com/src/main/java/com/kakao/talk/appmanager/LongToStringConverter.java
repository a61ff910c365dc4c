/*
 * Turns each joined element into its decimal text, e.g. 12L becomes "12"; a non-Long element
 * throws ClassCastException.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.util.ElementStringifier;

final class LongToStringConverter implements ElementStringifier {
	final AppLinkManager manager;
	
	LongToStringConverter(final AppLinkManager manager){
		this.manager = manager;
	}
	
	@Override
	public String stringify(Object element) {
		final Long id = (Long)element;
		return String.valueOf(id);
	}	
};
