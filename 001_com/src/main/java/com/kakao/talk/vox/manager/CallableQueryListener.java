/*
 * Handles the native answer to a callable query. On result 0 with callable true, it reconnects to
 * the returned SSL endpoint and starts joining through askJoinState. On result 0 with callable
 * false, it marks the line busy. Results 1 to 3 stop the current state and forward the code to the
 * event handler as message 17.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.IVCallQueryListener;
import com.kakao.vox.jni.VoxException;

final class CallableQueryListener implements IVCallQueryListener {
	final VoxManager manager;

    CallableQueryListener(VoxManager manager) {
        this.manager = manager;
    }

	@Override
	public void OnCallableResult(int result, boolean callable, String tcpAddress, int tcpPort, String sslAddress, int sslPort) {
		// Result codes outside 0 to 3 fall through with no action.
		switch (result) {
			case 0 :
				if (callable) {
					Logger.debug(LogCategory.VOX, "[IVCallQueryListener] callable is true!");
					Logger.debug(LogCategory.VOX, "[IVCallQueryListener] tcp=" + tcpAddress + ":" + tcpPort + " ssl=" + sslAddress + ":" + sslPort);
					// The existing client connection is dropped before connecting to the SSL
					// address and port. The TCP address and port are only logged.
					manager.voxCore.Disconnect_VClient();
                    manager.connect_VClient(sslAddress, sslPort);
					VoxManager.updateStatus(manager, VoxCallState.CONNECTING);
					// askJoinState is installed before execute so that state handles it; a
					// failure is printed and the state is stopped.
					manager.currentState = manager.askJoinState;
                    try
                    {
						manager.currentState.execute();
                    }
                    catch (VoxException e)
                    {
                        e.printStackTrace();
                        manager.currentState.stop();
                    }
				} else {
					// When not callable, the client is disconnected and the status moves to
					// LINEBUSYHOLDING; currentState is left as it was.
					Logger.info(LogCategory.VOX, "[IVCallQueryListener] callable is false!");
					manager.voxCore.Disconnect_VClient();
					VoxManager.updateStatus(manager, VoxCallState.LINEBUSYHOLDING);
				}
				break;
		
			case 1 :
				// The state is stopped before the code is posted. For example, result 2 posts
				// message 17 carrying Integer 2.
				manager.currentState.stop();
				manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(17, Integer.valueOf(result)));
				break;
			case 2 :
				manager.currentState.stop();
				manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(17, Integer.valueOf(result)));
				break;
			case 3 :
				manager.currentState.stop();
				manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(17, Integer.valueOf(result)));
				break;
		}
	}
}
