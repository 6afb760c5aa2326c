/*
 * Runs driving navigation between two coordinates on top of BaseNavigateActivity and broadcasts
 * progress. start packs origin, destination and status into the intent and launches for a result.
 * onCreate keeps the screen on, sets up the navigation view and picks the title. Once the
 * navigator reports it is initialised, a driving route is calculated; when that succeeds,
 * navigation starts. Each progress update is then turned into distance and time strings and
 * broadcast.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.DistanceUtils;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviInfo;

public class NavigateActivity extends BaseNavigateActivity {

    private HeadLayout headLayout;


    /**
     * The context must be an Activity because it is cast to one to start for a result; any other
     * Context throws ClassCastException.
     */
    public static void start(Context context, double originLat, double originLng, double
            destinationLat, double destinationLng, int status, int requestCode) {
        Intent intent = new Intent(context, NavigateActivity.class);
        intent.putExtra("originLat", originLat);
        intent.putExtra("originLng", originLng);
        intent.putExtra("destinationLat", destinationLat);
        intent.putExtra("destinationLng", destinationLng);
        intent.putExtra("status", status);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake for the whole navigation session; the flag is added before
        // super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The result is set to RESULT_OK at creation, so the caller receives OK however this
        // screen is later closed.
        setResult(Activity.RESULT_OK);
        setContentView(R.layout.activity_eb_navigate);

        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        naviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view needs the saved state forwarded to its own onCreate, and this
        // activity is registered as its view listener.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        // A missing status defaults to 1, which selects the to_take_passenger title; any other
        // value selects to_send_passenger.
        int status = getIntent().getIntExtra("status", 1);
        headLayout.setTitle(status == 1 ? getString(R.string
                .to_take_passenger) : getString(R.string.to_send_passenger));

    }


    @Override
    public void onInitNaviSuccess() {
        LogUtil.log();
        // A failure while converting the strategy flags is only printed, so the route calculation
        // below still runs.
        try {
            aMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        aMapNavi.calculateDriveRoute(startPoints, endPoints, wayPoints, 2);
    }


    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        LogUtil.log();
        aMapNavi.startNavi(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        String dis;
        float distance = naviInfo.getPathRetainDistance();
        int time = naviInfo.getPathRetainTime();
        // Distances of 1000 or more go through DistanceUtils.toKilometers with the kilometer
        // suffix; shorter ones are printed as the raw float, so 850 becomes "850.0" followed by
        // the R.string.mi suffix.
        if (distance >= 1000) {
            dis = DistanceUtils.toKilometers(distance, 1000.0F) + getString(R.string.kilometer);
        } else {
            dis = distance + getString(R.string.mi);
        }
        //秒数转化为分钟
        String duration;
        // Integer division: 125 seconds gives "2" plus the minute suffix with the remainder
        // dropped, while 45 seconds stays "45" with the miao suffix.
        if (time / 60 > 0) {
            duration = time / 60 + getString(R.string.minute);
        } else {
            duration = time + getString(R.string.miao);
        }
        // The formatted strings go out as distance and duration extras to any receiver registered
        // for this action.
        Intent intent = new Intent("cn.seldenor.bingchengdriver.ACTION_NAVIGATE_INFO_UPDATE");
        intent.putExtra("distance", dis);
        intent.putExtra("duration", duration);
        sendBroadcast(intent);
    }
}
