/*
 * Dialog button listener that, for the positive button, opens a market details page for a fixed
 * application id through a VIEW intent.
 */
package com.nhn.android.maps.internal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketLauncherListener implements DialogInterface.OnClickListener {
    final MapCopyrightOverlay owner;

    MarketLauncherListener(MapCopyrightOverlay mapCopyrightOverlay) {
        this.owner = mapCopyrightOverlay;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            // -1 is DialogInterface.BUTTON_POSITIVE; every other button does nothing.
            case -1:
                String format = String.format("market://details?id=%s", "com.nhn.android.nmap");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(format));
                try {
                    // Any exception from startActivity, such as no activity handling the URI, is
                    // printed and swallowed.
                    this.owner.context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
