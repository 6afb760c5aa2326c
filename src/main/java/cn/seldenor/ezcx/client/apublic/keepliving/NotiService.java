/*
 * Base service that adds keep-alive behaviour to its subclass. startKeepAlive puts the service in
 * the foreground under NOTIFICATION_ID, binds LocationHelperService and loops the R.raw.novoice
 * audio on the music stream. Once bound, it asks the helper to showForeground with the same id.
 * onStartCommand registers a CloseServiceReceiver, and onDestroy unregisters it and releases the
 * player. Its own binder answers locate with no action.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.seldenor.ezcx.client.apublic.R;

public class NotiService extends Service {

    private static int NOTIFICATION_ID = 123321;

    public Binder binder;
    private MediaPlayer mediaPlayer;
    private final String locationServiceName = LocationHelperService.class.getName();
    private ILocationHelperServiceAidl helperBinder;
    private ServiceConnection serviceConnection;
    private KeepAliveHelper.CloseServiceReceiver restartReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        restartReceiver = new KeepAliveHelper.CloseServiceReceiver(this);
        registerReceiver(restartReceiver, KeepAliveHelper.createCloseFilter());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (restartReceiver != null) {
            unregisterReceiver(restartReceiver);
            restartReceiver = null;
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    protected void startKeepAlive() {
        startForeground(NOTIFICATION_ID, KeepAliveHelper.buildNotification(getBaseContext()));
        bindLocationHelper();

        // The player stays alive until onDestroy; stopKeepAlive only leaves the foreground state
        // and does not stop it.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.novoice);
        mediaPlayer.setLooping(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
    }

    public void stopKeepAlive() {
        stopForeground(true);
    }

    private void bindLocationHelper() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e("amap-service", "onServiceDisconnected: LocationService");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ILocationHelperServiceAidl ls = ILocationHelperServiceAidl.Stub.asInterface(service);
                helperBinder = ls;
                try {
                    // The helper is asked to post under the same NOTIFICATION_ID this service used
                    // in startForeground.
                    helperBinder.showForeground(NOTIFICATION_ID);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        Intent intent = new Intent();
        intent.setAction(locationServiceName);
        intent.setPackage(getPackageName());
        // BIND_AUTO_CREATE starts LocationHelperService if it is not running, and that service in
        // turn binds back to LocationService.
        bindService(KeepAliveHelper.toExplicitIntent(getApplicationContext(), intent), serviceConnection, BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new ServiceBinder();
        }
        return binder;
    }

    public class ServiceBinder extends LocationServiceAidl.Stub {
        @Override
        public void locate() {
        }
    }

}
