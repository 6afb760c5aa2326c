/*
 * Runs the first-launch guide: a ViewPager over three images, advanced by a Timer every five
 * seconds or by swiping. After the last image, the timer, or a long left swipe on the last page,
 * stores false under isFirstRunLead and starts the activity that Router resolves for the route
 * string, then closes this one. currentPage is shared by the page listener, the timer task and the
 * touch listener, so manual swipes change where auto-advance continues from. The timer runs only
 * between onStart and onStop, and is also stopped in onDestroy.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.LeadAdapter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import java.util.Timer;
import java.util.TimerTask;

public class LeadActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private ViewPager leadViewPager;
    /**
     * Its length sets both the page count given to LeadAdapter and the point at which auto-advance
     * leaves the guide.
     */
    private int[] guideImages = {R.mipmap.start1, R.mipmap.start2,
            R.mipmap.start3};
    /**
     * Kept equal to the shown page by onPageSelected and raised ahead of it by the timer task.
     */
    int currentPage;
    private Timer timer;
    /**
     * Timer tasks run on the Timer's own thread, so the page change and navigation are posted to
     * the UI thread.
     */
    private class AutoAdvanceTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    // With three images, ticks move the pager to pages 1 and 2, and the tick that
                    // makes currentPage 3 leaves the guide instead.
                    if (currentPage < guideImages.length) {
                        leadViewPager.setCurrentItem(currentPage);
                    } else {
                        SpUtils.putValue(getBaseContext(), "isFirstRunLead", false);
                        Intent intent = (Intent) Router.route(getBaseContext(), "activity://app.NewloginAty");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                        finish();
                    }
                }
            });

        }
    }

    private void startTimer(){
        if(timer==null){
            timer=new Timer();
            // The first tick comes 5000 ms after starting, and later ticks come every 5000 ms. The
            // null check stops a second onStart from scheduling a duplicate timer.
            AutoAdvanceTask autoAdvanceTask=new AutoAdvanceTask();
            //第二个参数 第一次启动 延时时间
            //第三个参数 每次执行周期时间
            timer.schedule(autoAdvanceTask,5000L,5000L);
        }

    }
    private void stopTimer(){
        if(timer!=null){
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
            // builds a fresh one next time.
            timer.cancel();
            timer.purge();
            timer=null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen(this);
        super.onCreate(savedInstanceState);
        leadViewPager=(ViewPager) findViewById(R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(this,guideImages));
        leadViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the timer counting from a page the user swiped to.
                currentPage=position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //放开页面后向左滑动跳转页面
        leadViewPager.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener fields that carry the press position from the down event to the up
            // event.
            float downX, upX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        //获取屏幕分辨率
                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        //屏幕宽度
                        getApplication();
                        Point point = new Point();
                        wm.getDefaultDisplay().getSize(point);
                        int width = point.x;

                        //最后一页向左滑动进入登录页
                        if (currentPage == guideImages.length - 1 && downX - upX >= width / 4) {
                            SpUtils.putValue(getBaseContext(), "isFirstRunLead", false);
                            Intent intent = (Intent) Router.route(getBaseContext(), "activity://app.NewloginAty");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                            finish();
                        }
                        break;
                }
                // Returning false lets the ViewPager still handle the touch, so normal swiping
                // keeps working.
                return false;
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Auto-advance resumes each time the guide becomes visible again.
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lead;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer here as well, in case onDestroy runs without a preceding onStop.
        stopTimer();
    }
}
