/*
 * Shows a call confirmation dialog over whatever activity ActivityStack reports as current, with
 * the number in the layout's text view; cancel only dismisses it, while call dismisses it and
 * starts an ACTION_CALL intent for a tel: URI built from the number.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;

public class CallDialogUtils {
    public static void showCallDialog(final String phoneNumber, int privacy) {
        final Activity activity = ActivityStack.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog_call, null);
        final AlertDialog dialog = builder.setView(view).create();
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone_number);
        // A privacy value of 2 adds a second line with the privacy-number notice, styled through
        // SpanUtils.applySpans; any other value shows the bare number.
        if (privacy == 2) {
            tv_phone.setText(SpanUtils.applySpans(activity, 3, R.color.red_normal, 10,
                    phoneNumber + "\n" + activity.getString(R.string.current_privacy_number), new String[]{activity.getString(R.string.current_privacy_number)}));
        } else tv_phone.setText(phoneNumber);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            /**
             * 取消
             * @param v
             */
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE
                // permission; without it startActivity throws a SecurityException.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                // The current activity is looked up again at click time instead of reusing the one
                // captured when the dialog was built.
                ActivityStack.getCurrentActivity().startActivity(intent);
            }
        });
        dialog.show();
    }
}
