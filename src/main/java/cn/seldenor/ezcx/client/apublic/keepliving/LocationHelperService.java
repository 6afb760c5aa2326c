/*
 * Companion service that keeps a binding to LocationService and starts it again when that binding
 * drops. onCreate binds with BIND_AUTO_CREATE, which also creates LocationService if needed, and
 * registers a CloseServiceReceiver; onDestroy undoes both. Its own binder serves showForeground to
 * NotiService once that service binds back.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

public class LocationHelperService extends Service {

    /**
     * The class name doubles as the intent action used to reach LocationService.
     */
    final String locationServiceName = LocationService.class.getName();
    private ServiceConnection serviceConnection;
    private HelperBinder binder;
    private KeepAliveHelper.CloseServiceReceiver restartReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        bindLocationService();

        restartReceiver = new KeepAliveHelper.CloseServiceReceiver(this);
        registerReceiver(restartReceiver, KeepAliveHelper.createCloseFilter());
    }

    @Override
    public void onDestroy() {
        Log.e("amap-service", "onDestroy: LocationHelperService");
        // Both fields are nulled after release, so a repeated onDestroy does not unbind or
        // unregister twice.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }

        if (restartReceiver != null) {
            unregisterReceiver(restartReceiver);
            restartReceiver = null;
        }

        super.onDestroy();
    }

    private void bindLocationService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Android calls this when the bound service's process goes away, and the service
                // is then started again with startService.
                Log.e("amap-service", "onServiceDisconnected: LocationHelperService");
                Intent intent = new Intent();
                intent.setAction(locationServiceName);
                startService(KeepAliveHelper.toExplicitIntent(getApplicationContext(), intent));
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LocationServiceAidl ls = LocationServiceAidl.Stub.asInterface(service);
                try {
                    // On the LocationService side this lands in NotiService.ServiceBinder.locate,
                    // which is empty, so the call only exercises the connection.
                    ls.locate();

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        Intent intent = new Intent();
        intent.setAction(locationServiceName);
        intent.setPackage(getPackageName());
        bindService(KeepAliveHelper.toExplicitIntent(getApplicationContext(), intent), serviceConnection, BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new HelperBinder();
        }
        return binder;
    }

    private class HelperBinder extends ILocationHelperServiceAidl.Stub {

        @Override
        public void showForeground(int id) throws RemoteException {
            // Posts the notification under the caller's id, then removes it at once with
            // stopForeground(true).
            startForeground(id, KeepAliveHelper.buildNotification(getApplicationContext()));
            stopForeground(true);
        }
    }
}
