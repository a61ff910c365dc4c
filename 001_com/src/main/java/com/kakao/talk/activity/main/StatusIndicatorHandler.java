/*
 * Refreshes the status icon and title of the main tab activity on each message. The icon is
 * visible only while LocoManager reports alive, and the vox preference picks one of two drawables;
 * otherwise the icon is gone.
 */
package com.kakao.talk.activity.main;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.loco.LocoManager;

final class StatusIndicatorHandler extends NotificationHandlerBase {
	final MainTabActivity activity;
	
	StatusIndicatorHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		ImageView iconView = (ImageView)activity.findViewById(R.id.statusicon);
		// Either view may be missing from the current layout, and each null check skips only its
		// own block.
		if( iconView != null ){
			
			if( LocoManager.getInstance().isAlive() ){
				
				if(VoxPreferences.getInstance().isVoxPreferenceEnabled()){
					iconView.setImageResource(R.drawable.ico_status);
				} else{
					iconView.setImageResource(R.drawable.status_open);
				}
				
				iconView.setVisibility(View.VISIBLE);
			}else{
				iconView.setVisibility(View.GONE);
			}
		}
		
		final TextView titleView = (TextView) activity.findViewById(R.id.title);
		if (titleView != null) {
			// A null obj keeps the stored title, which is reapplied anyway; a non-null obj is cast
			// to String and replaces it.
			if (msg.obj != null) {
				activity.title = (String) msg.obj;
			}
			titleView.setText(activity.title);
		}
	}
}
