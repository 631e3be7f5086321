/*
 * Exposes an IPeakyService binder whose unlockAchievement call turns into an app-internal
 * broadcast carrying the given index, leaving any range checking to whoever receives it.
 */
package com.draralio.binders;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PeakyService extends Service {

    private final IPeakyService.Stub binder = new IPeakyService.Stub() {
        @Override
        public void unlockAchievement(int index) {
            Intent intent = new Intent("com.draralio.binders.ACHIEVEMENT_UNLOCKED");
            // Restricting the package keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("achievement_index", index);
            sendBroadcast(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
