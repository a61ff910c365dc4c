/*
 * Holds call details as string keys and values in one static map, so every instance reads and
 * writes the same data. The map is filled by the Builder, by reading from a Parcel, or by
 * decodeFromString, and is sent out by writeToParcel or encodeToString. get reads single values
 * from it.
 */
package com.kakao.vox.jni;

import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.talk.config.Constants;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

public class VCallInfo implements Parcelable{
	public final static String NET_TYPE_3G   = "1";
	public final static String NET_TYPE_WIFI = "2";
	
	private final static String DELIM= "|";
	private final static String EQUAL = "=";
public static final Parcelable.Creator CREATOR = new VCallInfoCreator();
	
	/**
	 * Static, so a new instance or a Builder changes the data seen by every existing instance.
	 */
	static Map<String, String> _map = new Hashtable<String, String>();
	
	public VCallInfo()
	{
	}
	
	public VCallInfo(Parcel in) {
		readFromParcel(in);
	}
	 
	/**
	 * Reads a count and then that many key and value strings, the same layout writeToParcel
	 * writes; entries are added to the shared map without clearing it first.
	 */
	private void readFromParcel(Parcel in) {       
		//변수 간의 type 까지 신경을 써야 하고 순서도 일치 시켜줍니다.
		int size = in.readInt();
		for(int i = 0 ; i < size; i++ )
		_map.put(in.readString(), in.readString());
	}

	/**
	 * VCallLib 내부에서 사용되는 보이스톡에 대한 정보들을 반환한다.<br>
	 * 
	 * @param id 보이스톡 정보의 키값. 예를들어 Call ID 값을 얻기 위해서
	 * 			Constants.CALL_ID를 사용한다.<br>
	 * 			
	 * @return string 키값에 대응되는 값, 해당 키가 없을 경우 ""
	 */
	public String get(String id)
	{
		// A missing key yields an empty string instead of null, so callers cannot tell an absent
		// key from an empty value.
		String result = _map.get(id);
		if(result == null) result = "";
		return result;
	}	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Writes the entry count, then each key followed by its value, in the map's own key order.
        Object[] keys = _map.keySet().toArray();
		
		dest.writeInt(keys.length);
		
		for(int i = 0 ; i < keys.length ; i ++ ) {
				String key = (String)keys[i];
				String value = _map.get(key);				
				dest.writeString(key);
				dest.writeString(value);
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Joins entries as key=value separated by the delimiter, for example a=1|b=2, with no
	 * delimiter after the last pair; an empty map gives an empty string.
	 */
	public String encodeToString () {
		StringBuilder output = new StringBuilder();
		Object[] keys = _map.keySet().toArray();
		
		for(int i = 0 ; i < keys.length ; i ++ ) {
			String key = (String)keys[i];
			String value = _map.get(key);
			
			output.append(key);
			output.append(EQUAL);
			output.append(value);
			if(i < keys.length - 1) output.append(DELIM);
		}
		return output.toString();
	}
	/**
	 * Replaces the whole map with the pairs parsed here; a pair with no value, as b in a=1|b, is
	 * stored with an empty value. Empty pieces between delimiters are skipped by the tokenizer,
	 * and the method returns true whatever the input.
	 */
	public boolean decodeFromString (String encoded) {
		_map.clear();
		StringTokenizer pairs = new StringTokenizer(encoded, DELIM);
		while(pairs.hasMoreTokens()) {
			StringTokenizer pair = new StringTokenizer(pairs.nextToken(), EQUAL);
			String key = pair.nextToken();
			String value = "";
			if(pair.hasMoreTokens())
				value = pair.nextToken();
			_map.put(key, value);
		}
		return true;
	}

	/**
	 * Constructing a Builder clears the shared map at once, so the old call data is gone even
	 * before build runs.
	 */
	public static class Builder {
		Map<String, String> temp = new Hashtable<String, String>();

		public Builder() {
			VCallInfo._map.clear();
		}

		/**
		 * Copies the collected entries into the shared map; keys already there are overwritten.
		 */
		public void build() {
			VCallInfo._map.putAll(temp);
		}

		public Builder setCallId(String value) {
			temp.put(Constants.CALL_ID, value);
			return this;
		}

		public Builder setCarrierId(String value) {
			temp.put(Constants.CARRIER_ID, value);
			return this;
		}

		/**
		 * The chat ID is stored as its decimal string, since the map holds only strings.
		 */
		public Builder setChatId(long value) {
			temp.put(Constants.CHAT_ID, String.valueOf(value));
			return this;
		}

		public Builder setCodecList(String value) {
			temp.put(Constants.CODEC_LIST, value);
			return this;
		}

		public Builder setDestId(String value) {
			temp.put(Constants.DEST_ID, value);
			return this;
		}

		/**
		 * This entry is stored under a literal key rather than one from Constants.
		 */
		public Builder setDestIdList(String value) {
			temp.put("destIdList", value);
			return this;
		}

		public Builder setLocalIp(String value) {
			temp.put(Constants.LOCAL_IP, value);
			return this;
		}

		public Builder setLocalPort(String value) {
			temp.put(Constants.LOCAL_PORT, value);
			return this;
		}

		public Builder setNatIp(String value) {
			temp.put(Constants.NAT_IP, value);
			return this;
		}

		public Builder setNatPort(String value) {
			temp.put(Constants.NAT_PORT, value);
			return this;
		}

		public Builder setNatType(String value) {
			temp.put(Constants.NAT_TYPE, value);
			return this;
		}

		public Builder setNetType(String value) {
			temp.put(Constants.NET_TYPE, value);
			return this;
		}

		public Builder setUserId(String value) {
			temp.put(Constants.USER_ID, value);
			return this;
		}

		public Builder setUserInfo(String value) {
			temp.put(Constants.USER_INFO, value);
			return this;
		}
	}
}
