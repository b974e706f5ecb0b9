/*
 * Background service started from AndroidLauncher.onCreate that only logs; START_STICKY asks the
 * system to recreate it after it is killed. Binding returns a binder with no methods, and
 * destruction shows a short toast.
 */
package com.melvezo.videogame.adventure.kids;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class NotiService extends Service {

    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NotiService", "Received start id " + startId + ": " + intent);
        // START_STICKY lets the system restart the service, possibly with a null intent, which
        // then shows up in the log above.
        return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("NotiService", "onCreate");
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, "LocalService Stopped", Toast.LENGTH_SHORT).show();
    }


}
