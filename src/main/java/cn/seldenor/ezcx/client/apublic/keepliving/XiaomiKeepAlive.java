/*
 * Keep-alive strategy that applies when the device manufacturer string contains "xiaomi" in any
 * case. Start and location callbacks are forwarded to the Router singleton. A permission failure
 * while running goes to Router.onPermissionDenied instead, and an error that the Router reports by
 * returning true stops KeepAliveController.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiaomiKeepAlive implements KeepAliveStrategy {
	@Override
	public boolean isEnabled(Context context) {
		String s = KeepAliveHelper.getManufacturer(context);
		Pattern p = Pattern.compile("xiaomi", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(s);
		return m.find();
	}

	@Override
	public void start(Context context) {
		Router.getInstance().start(context);
	}

	@Override
	public void onLocationSuccess(Context context, boolean isRunning, boolean hasPermission) {
		Router.getInstance().onLocationSuccess(context,isRunning,hasPermission);
	}

	@Override
	public void onLocationError(Context context, int errorCode, boolean isRunning, boolean hasPermission) {
		// Error code 4 while running and without permission is handled only as a permission
		// denial, and Router.onLocationError is not called for it.
		if (isRunning && errorCode == 4 && !hasPermission) {
			Router.getInstance().onPermissionDenied(context);
			return;
		}
		// A true result from the Router is the only path here that stops the controller.
		if (Router.getInstance().onLocationError(context,errorCode,isRunning,hasPermission)) {
			KeepAliveController.getInstance().stop(context);
		}
	}
}
