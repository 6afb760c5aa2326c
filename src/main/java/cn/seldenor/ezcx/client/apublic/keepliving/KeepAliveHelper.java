/*
 * Static helpers for the keep-alive location service. They turn an AMap location callback into a
 * multi-line Chinese report, format timestamps through one shared SimpleDateFormat, make a service
 * intent explicit, build a minimal notification, and pair a close broadcast with a receiver that
 * tears down a service. getLocationInfo calls formatTime, and formatTime changes the pattern of
 * the shared formatter, which is why both are static synchronized and lock on the class. To close
 * a service, a sender uses createCloseIntent and the service registers CloseServiceReceiver with
 * createCloseFilter. The receiver acts only when the intent's package equals the service's own
 * package, so the sender has to set that package on the intent.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class KeepAliveHelper {
	/**
	 * Both createCloseIntent and createCloseFilter use this action, so a broadcast built by one
	 * always matches the filter built by the other.
	 */
	private static String closeServiceAction = "cn.seldenor.ezcx.thirdlibrary.keepliving.CloseService"; // 关闭任务服务的广播
	/**
	 * Created lazily on the first formatTime call and reused afterwards, with its pattern replaced
	 * on each call, so it may only be touched inside the synchronized methods.
	 */
	private static SimpleDateFormat dateFormat = null;

	/**
	 * Returns null for a null location. An error code of 0 gives the fix, address and fix-time
	 * lines; any other code gives the error code, info and detail lines instead. Both branches end
	 * with the callback time.
	 */
	public static synchronized String getLocationInfo(AMapLocation location) {
		if (location == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errCode等于0代表定位成功，其他的为定位失败
		if (location.getErrorCode() == 0) {
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
			sb.append("角    度    : " + location.getBearing() + "\n");
			sb.append("海    拔    : " + location.getAltitude() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");

			// The satellite line is added only when the provider equals
			// LocationManager.GPS_PROVIDER, ignoring case.
			if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("星    数    : " + location.getSatellites() + "\n");
			}
			// 逆地理信息
			sb.append("国    家    : " + location.getCountry() + "\n");
			sb.append("省            : " + location.getProvince() + "\n");
			sb.append("市            : " + location.getCity() + "\n");
			sb.append("城市编码 : " + location.getCityCode() + "\n");
			sb.append("区            : " + location.getDistrict() + "\n");
			sb.append("区域 码   : " + location.getAdCode() + "\n");
			sb.append("地    址    : " + location.getAddress() + "\n");
			sb.append("兴趣点    : " + location.getPoiName() + "\n");
			//定位完成的时间
			sb.append("定位时间: " + formatTime(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
		} else {
			//定位失败
			sb.append("定位失败" + "\n");
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		// Uses the device clock at the moment of formatting, not the fix time, so it differs from
		// the fix-time line above.
		sb.append("回调时间: " + formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
		return sb.toString();
	}

	/**
	 * 按指定格式格式化时间，格式为空时使用 yyyy-MM-dd HH:mm:ss
	 */
	public static synchronized String formatTime(long time, String format) {
		// A null or empty pattern falls back to the default, so formatTime(t, "") gives the same
		// output as formatTime(t, "yyyy-MM-dd HH:mm:ss").
		if (TextUtils.isEmpty(format))
			format = "yyyy-MM-dd HH:mm:ss";
		if (dateFormat == null) {
			try {
				// If construction throws, the field stays null, the next call tries again, and
				// this call returns the text "NULL" instead of throwing.
				dateFormat = new SimpleDateFormat(format, Locale.CHINA);
			} catch (Throwable e) {
			}
		} else {
			dateFormat.applyPattern(format);
		}
		return dateFormat == null ? "NULL" : dateFormat.format(time);
	}

	/**
	 * Turns an implicit service intent into an explicit one when the app targets API 21 or higher.
	 * Returns null if not exactly one service answers the intent.
	 */
	public static Intent toExplicitIntent(Context context, Intent intent) {
		// An app targeting below Lollipop gets back the same implicit intent object, unchanged.
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.LOLLIPOP)
			return intent;
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(intent, 0);
		// No match or more than one match both give null, so a caller must check for null before
		// starting the service.
		if (resolveInfoList == null || resolveInfoList.size() != 1) {
			return null;
		}

		ResolveInfo serviceInfo = resolveInfoList.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;

		ComponentName component = new ComponentName(packageName, className);
		// The copy keeps the action, data and extras of the original; only the component is added.
		Intent explicitIntent = new Intent(intent);
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

	public static Notification buildNotification(Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentText("service");
		// Only the content text is set; every other builder field keeps its default.
		return builder.getNotification();
	}

	/**
	 * 收到同包名的关闭广播时销毁服务
	 */
	public static class CloseServiceReceiver extends BroadcastReceiver {
		/**
		 * This is the service that onReceive tears down; if it is null, every broadcast is
		 * ignored.
		 */
		Service service;

		public CloseServiceReceiver(Service service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (service != null) {
				Log.e("amap-service", "service package: " + service.getPackageName() + " ,intent package: " + intent.getPackage());
				// An intent without a package returns null from getPackage, so it never matches
				// and nothing happens.
				if (service.getPackageName().equals(intent.getPackage())) {
					Log.e("amap-service", "onReceive: close");
					// This calls the service's onDestroy callback directly as a plain method call,
					// which runs its cleanup code but does not itself ask the system to stop the
					// service.
					service.onDestroy();
				}
			}
		}
	}

	public static Intent createCloseIntent() {
		return new Intent(closeServiceAction);
	}

	public static IntentFilter createCloseFilter() {
		return new IntentFilter(closeServiceAction);
	}

	public static String getManufacturer(Context context) {
		// Returns the device's Build.MANUFACTURER string, which XiaomiKeepAlive searches for
		// "xiaomi".
		return Build.MANUFACTURER;
	}
}
