/*
 * Parses native event strings made of slash-separated tokens and routes each event to its
 * registered listener. dispatch reads the first token as a category and passes the same tokenizer
 * to the loco, voip or incoming-call handler. That handler reads the event type and then its
 * arguments in order. Listeners are plain fields set through the setters. dispatch requires the
 * connection listener for every category, and each handler also requires its own listener. Results
 * are VoxCore.VOX_OK or VOX_ERROR, and an unknown event type inside a known category still yields
 * VOX_OK.
 */
package com.kakao.vox.jni;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class VoxEventDispatcher {
	private IVConnectionListener _locoListener = null;
	private IVCallStatusListener _callStatusListener = null;
	private IVCallIncomingListener _incomingListener = null;
	private IVBuddyStatusListener _buddystatusListener = null;
	private IVCallQueryListener _callQueryListener = null;

	/**
	 * Handles loco events, where disconnect, login and error each carry one string argument token
	 * and connect carries none.
	 */
	private int dispatchLocoEvent(StringTokenizer tokens) {
		Logger.verbose(LogCategory.VOX, "dispatchLocoEvent(" + tokens.toString() + ")");
		String eventType;

		if (_locoListener == null) {
			Logger.debug("_locoListener is null");
			return VoxCore.VOX_ERROR;
		}
		// nextToken throws NoSuchElementException when the event string ended right after the
		// category token.
		eventType = tokens.nextToken();
		
		if (eventType.equals(VoxCore.EVENT_LOCO_CONNECTED)) {
			_locoListener.OnConnected();
		}
		else if (eventType.equals(VoxCore.EVENT_LOCO_DISCONNECTED)) {
			_locoListener.OnDisconnected(tokens.nextToken());
		}
		else if (eventType.equals(VoxCore.EVENT_LOCO_LOGIN)) {
			_locoListener.OnLoginSuccess(tokens.nextToken());
		}
		else if (eventType.equals(VoxCore.EVENT_LOCO_ERROR)) {
			_locoListener.OnError(tokens.nextToken());
		}
		else {
			Logger.debug("No LocoEventtype " + eventType);
		}
		
		return VoxCore.VOX_OK;
	}

	/**
	 * Requires _callStatusListener for every voip event type, including buddy and call-query
	 * events that go to other listeners.
	 */
	private int dispatchVoipEvent(StringTokenizer tokens) {
		String eventType;

		if (_callStatusListener == null) {
			Logger.debug("_callStatusListener is null");
			return VoxCore.VOX_ERROR;
		}
		eventType = tokens.nextToken();
		
		if (eventType.equals(VoxCore.EVENT_VOIP_CONNECTED)) {
			VCallInfo callInfo = new VCallInfo();
			// When the encoded call info cannot be decoded, VOX_ERROR is returned and the listener
			// is not called.
			if(!callInfo.decodeFromString(tokens.nextToken())) return VoxCore.VOX_ERROR;
			_callStatusListener.OnCallConnected(callInfo);
		}
		else if (eventType.equals(VoxCore.EVENT_VOIP_MAKE_SUCCESS)) {
			String callId = tokens.nextToken();
			String remoteNumber = tokens.nextToken();
			_callStatusListener.OnCallMakeSuccess(callId, remoteNumber);
		}
		else if (eventType.equals(VoxCore.EVENT_VOIP_DISCONNECTED)) {
			// A non-numeric code token throws NumberFormatException out of dispatch.
			int errorType = Integer.parseInt(tokens.nextToken());
			// error 4000 is followed by the buddy statuses
			if (errorType == 4000) {
				List<BuddyStatus> buddyStatusList = parseBuddyStatus(tokens);
				// A 4000 code with no status tokens after it yields an empty list, so the event is
				// dropped with VOX_ERROR.
				if(buddyStatusList.size() == 0) {
					Logger.debug("BuddyStatus size is ZERO, so ingored");
					return VoxCore.VOX_ERROR;
				}
				_callStatusListener.OnCallDisconnected(errorType, buddyStatusList);
			} else {
				// Codes other than 4000 pass a null list, so OnCallDisconnected must accept null.
				_callStatusListener.OnCallDisconnected(errorType, null);
			}
		}
		else if (eventType.equals(VoxCore.EVENT_VOIP_HOLD)) {
			// Boolean.parseBoolean gives true only for the text "true" in any case; every other
			// token means false.
			_callStatusListener.OnCallHold(Boolean.parseBoolean(tokens.nextToken()));
		}
		else if (eventType.equals(VoxCore.EVENT_VOIP_RECONNECTED)) {
			_callStatusListener.OnCallReconnected();
		}
		else if (eventType.equals(VoxCore.EVENT_VOIP_ERROR)) {
			int errorType = Integer.parseInt(tokens.nextToken());
			String desc = null;
			// The description token is optional and stays null when absent.
			if(tokens.hasMoreElements()) desc = tokens.nextToken();
			_callStatusListener.OnCallError(errorType, desc);
		}
		else if (eventType.equals(VoxCore.EVENT_VOIP_UPDATED)) {
			VCallInfo callInfo = new VCallInfo();
			if(!callInfo.decodeFromString(tokens.nextToken())) return VoxCore.VOX_ERROR;
			_callStatusListener.OnCallUpdated(callInfo);
		}
		else if (eventType.equals(VoxCore.EVENT_VOIP_VALIDATE)) {
			int validity = Integer.parseInt(tokens.nextToken());
			_callStatusListener.OnCallValidateResult(validity);
		}
		else if (eventType.equals("voipbuddy")) {
			List<BuddyStatus>buddyStatusList = parseBuddyStatus(tokens);
			if(buddyStatusList.size() == 0) {
				Logger.debug("BuddyStatus size is ZERO, so ingored");
				return VoxCore.VOX_ERROR;
			}
			// With no buddy listener set, the statuses are still parsed, the event is dropped and
			// VOX_OK is returned.
			if(_buddystatusListener!= null) _buddystatusListener.OnBuddyStatusChaged(buddyStatusList);
		}
		else if (eventType.equals("voippause")) {
			Logger.debug("OnCallPaused" +  eventType);
			_callStatusListener.OnCallPaused();
		}
		else if (eventType.equals("voipresum")) {
			Logger.debug("OnCallResumed" + eventType);
			VCallInfo callInfo = new VCallInfo();
			if(!callInfo.decodeFromString(tokens.nextToken())) return VoxCore.VOX_ERROR;
			_callStatusListener.OnCallResumed(callInfo);
		}
		else if (eventType.equals("voipcquer")) {
			// Example: arguments 0/1/hostA/5000/hostB/443 report callable with both endpoints,
			// while 0/0 or any nonzero query id report not callable.
			boolean callable = false;
			int cqueryId = Integer.parseInt(tokens.nextToken());
			if(cqueryId == 0) {
				if(Integer.parseInt(tokens.nextToken()) == 1) callable = true;
				if(callable) {
					String tcpAddress = tokens.nextToken();
					int tcpPort = Integer.parseInt(tokens.nextToken());
					String sslAddress = tokens.nextToken();
					int sslPort = Integer.parseInt(tokens.nextToken());
					_callQueryListener.OnCallableResult(cqueryId, true, tcpAddress, tcpPort, sslAddress, sslPort);
					return VoxCore.VOX_OK;
				}
			}
			
			// Reached for a nonzero query id or a callable flag other than 1, and reports empty
			// addresses and zero ports.
			_callQueryListener.OnCallableResult(cqueryId, false, "", 0,"" ,0);
		}
		else {
			Logger.debug("No VoipStatusEventtype " + eventType);
		}
		
		return VoxCore.VOX_OK;
	}
	
	/**
	 * An incoming event carries an int call id followed by an encoded VCallInfo token.
	 */
	private int dispatchVoipInEvent(StringTokenizer tokens) {
		String eventType;
		
		if (_incomingListener== null) {
			Logger.debug("_incomingListener is null");
			return VoxCore.VOX_ERROR;
		}
		eventType= tokens.nextToken();
		
		if (eventType.equals(VoxCore.EVENT_VOIP_IN_INCOMING)) {
			int incallId= Integer.parseInt(tokens.nextToken());
			VCallInfo callInfo = new VCallInfo();
			callInfo.decodeFromString(tokens.nextToken());
			_incomingListener.OnIncoming(incallId, callInfo);
		}
		else {
			Logger.debug("No VoipInEventtype " + eventType);
		}
		
		return VoxCore.VOX_OK;
	}
	
	/**
	 * Consumes every remaining token as one buddy in the form id:status or id:status:voiceFilter.
	 * For example, 123:1:2 gives usedId 123, status 1 and voiceFilter 2.
	 */
	private List<BuddyStatus> parseBuddyStatus(StringTokenizer tokens) {
		BuddyStatus bs;
		List<BuddyStatus>buddyStatusList = new ArrayList<BuddyStatus>();

		while (tokens.hasMoreElements()) {
			String statusStr = tokens.nextToken();
			StringTokenizer statusTokens = new StringTokenizer(statusStr, ":");
		    // Only a token made entirely of colons splits into nothing, and parsing stops there,
		    // keeping the buddies read so far.
		    if(!statusTokens.hasMoreElements()) {
		    	Logger.debug("Member parsing error, statusStr:" + statusStr);
		    	break;
		    }
		    bs = new BuddyStatus();
		    bs.usedId = Long.parseLong(statusTokens.nextToken());
		    // The status field is required, and a token with only an id throws
		    // NoSuchElementException; voiceFilter is optional.
		    bs.status = Integer.parseInt(statusTokens.nextToken());
		    if(statusTokens.hasMoreElements()) bs.voiceFilter = Integer.parseInt(statusTokens.nextToken());
		    buddyStatusList.add(bs);
		}
		return buddyStatusList;
	}

	/**
	 * Entry point for one native event string. Returns VOX_ERROR before any parsing when no
	 * connection listener is set.
	 */
	public int dispatch(String eventString) {
		if (_locoListener == null) {
			Logger.verbose("No _locoListner");
			return VoxCore.VOX_ERROR;
		}
		// A string such as category/type/arg1/arg2 is split on "/" only, so arguments cannot
		// contain a slash.
		StringTokenizer tokens = new StringTokenizer(eventString, "/");
		
		if (!tokens.hasMoreTokens()) {
			Logger.debug("No event prameter!");
			return VoxCore.VOX_ERROR;
		}
		String eventCategory = tokens.nextToken();
		
		if (eventCategory.equals(VoxCore.EVENT_CATEGORY_LOCO)) {
			return dispatchLocoEvent(tokens);
		}
		else if (eventCategory.equals(VoxCore.EVENT_CATEGORY_VOIP)) {
			return dispatchVoipEvent(tokens);
		}
		else if (eventCategory.equals(VoxCore.EVENT_CATEGORY_VOIP_IN)) {
			return dispatchVoipInEvent(tokens);
		}
		else {
			Logger.debug("Wrong event category!!!" + eventCategory);
			return VoxCore.VOX_ERROR;
		}
	}
	
	/**
	 * Must be set before dispatch accepts events of any category.
	 */
	public void setConnectionListener(IVConnectionListener _locol) {
		this._locoListener = _locol;
	}

	public void setCallStatusListener(IVCallStatusListener _calll) {
		this._callStatusListener = _calll;
	}

	public void setCallIncomingListener(IVCallIncomingListener _incomingl) {
		this._incomingListener = _incomingl;
	}

	public void setBuddyStatusListener(IVBuddyStatusListener _buddystatus) {
		this._buddystatusListener= _buddystatus;
	}
	
	public void setCallQueryListener(IVCallQueryListener _callQueryListener) {
		this._callQueryListener= _callQueryListener;
	}
}
