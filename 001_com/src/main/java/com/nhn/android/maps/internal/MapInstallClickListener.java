/*
 * On click, builds a browsable view intent for the owner's location URI and starts it when some
 * activity can resolve it. When none can, it shows an alert whose install and close buttons are
 * both handled by a MarketLauncherListener bound to the same owner.
 */
package com.nhn.android.maps.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

final class MapInstallClickListener implements View.OnClickListener {
   final MapCopyrightOverlay owner;

   MapInstallClickListener(MapCopyrightOverlay owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      // 지도 좌표로 이동할 수 있도록 intent 호출 후
      // 이를 처리할 application이 없으면 지도 앱을 설치하도록 유도한다.
      Uri uri = Uri.parse(owner.buildLocationUri());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from the owner's context even when
      // that context is not an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      // 지도 앱이 설치되지 않았으면 설치 안내 다이얼로그 호출
      PackageManager pm = owner.context.getPackageManager();
      List<ResolveInfo> ris = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      // Resolution is checked first, so the no-handler case shows the dialog instead of reaching
      // startActivity.
      if (ris.isEmpty()) {
         Context context = owner.context;
         MarketLauncherListener listener = new MarketLauncherListener(owner);
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(null);
         builder.setIcon(android.R.drawable.ic_dialog_alert);
         // setCancelable is called twice and the later true takes effect, so the dialog can be
         // dismissed with back.
         builder.setMessage("네이버 지도앱이 설치되지 않았습니다.")
               .setCancelable(false).setPositiveButton("지도앱 설치", listener)
               .setNegativeButton("닫기", listener).setCancelable(true);
         // Any exception from show is printed and swallowed, and the method returns without
         // starting the intent.
         try {
            builder.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return;
      }

      // A failure to start the activity is printed and not rethrown.
      try {
         owner.context.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
