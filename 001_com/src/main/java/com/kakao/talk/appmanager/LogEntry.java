/*
 * Holds one tracking entry: a name, a sequence number and sorted key/value parameters, tied to the
 * PageTracker that created it. Its string form is "name.NN" followed, when parameters exist, by a
 * bracketed comma list.
 */
package com.kakao.talk.appmanager;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

/**
 * Log entry class. It's just data holder.
 * 
 */
final class LogEntry {
	public final String name;
	public final int sequence;
	public final Map<String, String> params;
	final PageTracker cache;
	
	LogEntry(final PageTracker cache, final String name, final int sequence){
		this.cache = cache;
		// A TreeMap keeps the parameters sorted by key, so toString lists them in key order
		// whatever order they were added in.
		this.params = new TreeMap<String, String>();
		this.name = name;
		this.sequence = sequence;
		
		if (!StringUtils.isEmpty(null) && !StringUtils.isEmpty(null))
			this.addParam(null, null);
		
		Logger.debug(LogCategory.TRACK, "LogEntry is created:" + this.toString());
	}
	
	/**
	 * Delegates to the three-argument constructor; the byte argument has no effect on the entry.
	 */
	public LogEntry(final PageTracker cache, final String name, final int sequence, byte foo){
		this(cache, name, sequence);
	}

	public void addParam(final String key, final String value){
		this.params.put(key, value);
	}
	
	/**
	 * Two entries are equal when their names match, whatever their sequence or parameters.
	 */
	@Override
	public boolean equals(Object o){
		if (o instanceof LogEntry){
			LogEntry l = (LogEntry)o;
			return this.name.contentEquals(l.name);			
		} else {
			return false;
		}		
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(this.name).append('.');
		sb.append(String.format("%02d", this.sequence)).append('.');
		// Removes the trailing dot, so name "home" with sequence 5 gives "home.05".
		sb.deleteCharAt(sb.length()-1);
		
		StringBuilder sbMeta = new StringBuilder();
		// Adds brackets only when parameters exist, e.g. params b=2 and a=1 give
		// "home.05[a=1,b=2]".
		if (this.params.size() > 0) {
			sb.append('[');
			for (Map.Entry<String,String> entry : this.params.entrySet()){
				sbMeta.append(entry.getKey()).append('=').append(entry.getValue()).append(',');
			}
			sbMeta.deleteCharAt(sbMeta.length()-1);
			sb.append(sbMeta);
			sb.append(']');
		}
		
		return sb.toString();
	}

}
