/*
 * Robolectric tests of the driver's wallet: balance, bank cards, withdrawal, Alipay and WeChat
 * binding, and month-filtered income and expense records. Each test shapes a Driver from
 * Platform.signedIn(), either through its fields or through WalletEndpoints.record on
 * Platform.server().state(). signIn then puts the same driver into the app's preferences and
 * App.setUser, and walletScreen opens the wallet from the mine centre. From there each screen is
 * followed through Platform.nextScreen. Platform.await polls a condition until it holds, and
 * assertions check both the shown text and the Driver's fields, which the server side changes as
 * the screens call it.
 */
package cn.seldenor.bingchengdriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.receiver.AppRegister;
import cn.seldenor.bingchengdriver.ui.activity.AddNewcradAty;
import cn.seldenor.bingchengdriver.ui.activity.BalenceAty;
import cn.seldenor.bingchengdriver.ui.activity.IncomeAndExpensesAty;
import cn.seldenor.bingchengdriver.ui.activity.IncomeDetailedAty;
import cn.seldenor.bingchengdriver.ui.activity.MineCenterActivity;
import cn.seldenor.bingchengdriver.ui.activity.MyBankCardAty;
import cn.seldenor.bingchengdriver.ui.activity.WithdrawAty;
import cn.seldenor.bingchengdriver.ui.activity.WithdrawManageAty;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.pickview.lib.WheelView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import standin.Platform;
import standin.platform.Driver;
import standin.platform.WalletEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The application object, used as the Context for SpUtils and the string resources.
     */
    private final App app = App.getInstance();

    /**
     * The WeChat grant set in the binding test is cleared after each test, so no later test starts
     * with one.
     */
    @After
    public void noWeChatGrant() {
        UMShareAPI.setAuthGrant(SHARE_MEDIA.WEIXIN, null);
    }

    /** A driver with a verified real name, signed in on the stand-in and in the app. */
    private Driver driver() {
        // Each test gets a driver with realName and autonym set; the add-card screen fills the
        // holder from this name.
        Driver d = Platform.signedIn();
        d.realName = "张三";
        d.autonym = 1;
        return d;
    }

    /** The app's saved user, as its sign-in leaves it. */
    private void signIn(Driver d) {
        // The preferences and current user are written directly, so no test has to go through the
        // login screen; userJson() is parsed into the same bean type the app keeps.
        SpUtils.putValue(app, "uid", d.id);
        SpUtils.putValue(app, "token", d.token);
        App.setUser(new Gson().fromJson(d.userJson(), UserEntry.DataBean.UserBean.class));
    }

    /**
     * Set realName before calling, since it becomes the holder. Card ids start at 100 and follow
     * the list size: the first card gets 100, the second 101. The card is appended to d.bankCards,
     * the list the tests later check.
     */
    private static Driver.BankCard card(Driver d, String bank, String number) {
        Driver.BankCard c = new Driver.BankCard();
        c.id = 100 + d.bankCards.size();
        c.bankName = bank;
        c.cardNumber = number;
        c.holder = d.realName;
        d.bankCards.add(c);
        return c;
    }

    /** My wallet, opened from the mine centre. */
    private static ActivityController<? extends Activity> walletScreen() throws Exception {
        // The wallet is reached by a real tap on mine_mywattle in MineCenterActivity, not by
        // building BalenceAty directly.
        Activity mine = Robolectric.buildActivity(MineCenterActivity.class).setup().get();
        click(mine, R.id.mine_mywattle);
        // The controller is returned rather than the activity, so a test can pause and resume the
        // screen to make it reload.
        return controller(mine);
    }

    private static BalenceAty wallet() throws Exception {
        // The cast fails if the tap opened some other screen.
        return (BalenceAty) walletScreen().get();
    }

    private static Activity open(Activity from) throws Exception {
        return controller(from).get();
    }

    private static ActivityController<? extends Activity> controller(Activity from) throws Exception {
        Intent intent = Platform.nextScreen(from);
        // setup() takes the new activity to resumed before it is handed back.
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup();
    }

    /** A tap, and the main loop runs on (ButterKnife drops a second tap within one pass). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the application's latest popup is showing and holds a view with this id; the id
     * check keeps an older popup that is still the latest from being used. Then the view is
     * returned.
     */
    private static View popup(int id) throws Exception {
        Platform.await(() -> {
            PopupWindow p = shadowOf(App.getInstance()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
        });
        return shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void confirmDialog() {
        // The latest dialog is confirmed with its preselected value; in the card test this yields
        // the bank name and city the test then accepts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * A real down/up pair at the row's centre, 50 ms apart, reaches the list's touch handling,
     * which performClick would bypass. position is the index among laid-out children, so the row
     * must already be on screen. For example, a row at y 0 with height 100 is tapped at y 50.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags the content up, as a person pulls for the next page at the end of the list. */
    private static void pullUp(View layout) {
        // The drag starts at 80% of the height and moves up 300dp in ten steps, 10 ms apart, with
        // the up event at 120 ms. With a height of 1000 and a density of 2, it starts at y 800 and
        // ends at y 200 after 60-pixel steps.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        float dy = 300 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    private static int count(RecyclerView list) {
        // Reads 0 before an adapter is set, so await conditions can poll the list before it first
        // loads.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static long secondsAt(LocalDate day) {
        // Noon local time on that day, in epoch seconds, the same unit as currentTimeMillis()/1000
        // used for the other records.
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void walletShowsTheBalanceTheCardTheBoundWeChatAndTheMonthsRecords() throws Exception {
        Driver d = driver();
        // The balance 128.5 must show with two decimals, as 128.50元.
        d.balance = 128.5;
        d.wxOpenid = "o-wx-1";
        d.wxName = "driver";
        card(d, "中国银行", "6217000012345678");
        WalletEndpoints.record(Platform.server().state(), d, 1, 1, "订单收入", 30, System.currentTimeMillis() / 1000);
        // One income record this month and one last month: the total income counts both (30 + 40 =
        // 70), while bill_list holds only this month's record.
        WalletEndpoints.record(Platform.server().state(), d, 1, 1, "上月收入", 40, secondsAt(LocalDate.now().minusMonths(1)));
        signIn(d);
        SpUtils.putValue(app, "withdrawClose", "wx");

        BalenceAty w = wallet();
        Platform.await(() -> text(w, R.id.account_balance).equals("128.50元"));
        assertEquals("银行卡1张,中国银行(5678)", text(w, R.id.bankcard_num));
        assertEquals("累计收入70.00元", text(w, R.id.total_income));
        assertEquals("微信（已绑定）", text(w, R.id.maneger_al));
        // The drawable placed on maneger_al must have its bounds set to its own minimum width.
        Drawable icon = ((TextView) w.findViewById(R.id.maneger_al)).getCompoundDrawables()[0];
        assertEquals(icon.getMinimumWidth(), icon.getBounds().width());
        assertEquals(1, count((RecyclerView) w.findViewById(R.id.bill_list)));
    }

    @Test
    public void aCardIsAddedInTheRealNameWithTheCodeSentToItsPhoneAndDeleted() throws Exception {
        Driver d = driver();
        signIn(d);
        BalenceAty w = wallet();
        // The wallet starts with no card, which is why the add button is expected on the card
        // list.
        Platform.await(() -> text(w, R.id.bankcard_num).startsWith("银行卡0"));
        click(w, R.id.bankcard_num);
        ActivityController<? extends Activity> cards = controller(w);
        MyBankCardAty c = (MyBankCardAty) cards.get();
        Platform.await(() -> c.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);
        click(c, R.id.tv_addbankcard);

        AddNewcradAty a = (AddNewcradAty) open(c);
        assertEquals("张三", text(a, R.id.cardholder));
        type(a, R.id.bankcardno, "6222021234567890123");
        // The form is checked in order: committing with no card type gives bankcardtype_empty,
        // then with no city gives bankcardcity_empty, each shown before any code is asked for.
        click(a, R.id.bankcardcommit);
        assertEquals(app.getString(R.string.bankcardtype_empty), ShadowToast.getTextOfLatestToast());
        click(a, R.id.bankcardtype);
        confirmDialog();
        click(a, R.id.bankcardcommit);
        assertEquals(app.getString(R.string.bankcardcity_empty), ShadowToast.getTextOfLatestToast());
        click(a, R.id.bankcardcity);
        confirmDialog();
        type(a, R.id.bankcardphone, "13912345678");
        click(a, R.id.bankcardselect);
        // The send-code button is disabled once a code has been sent.
        Platform.await(() -> !a.findViewById(R.id.bankcardselect).isEnabled());
        type(a, R.id.bankcardcode, "not-the-code");
        click(a, R.id.bankcardcommit);
        Platform.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code adds no card on the server side.
        assertTrue(d.bankCards.isEmpty());

        // The code the server holds for that phone is read back from its state, so the commit
        // succeeds.
        type(a, R.id.bankcardcode, Platform.server().state().codeFor("13912345678"));
        click(a, R.id.bankcardcommit);
        Platform.await(a::isFinishing);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        Driver.BankCard added = d.bankCards.get(0);
        assertEquals("张三", added.holder);
        assertEquals("中国工商银行", added.bankName);

        // Pausing and resuming the card list makes it reload, so the new card appears in masked
        // form.
        cards.pause().resume();
        Platform.await(() -> text(c, R.id.bankcard_num).equals("622***************123"));
        assertEquals("中国工商银行", text(c, R.id.bank_name));
        click(c, R.id.card_detele);
        // Deleting is confirmed through a popup, after which the list is empty again and the add
        // button returns.
        popup(R.id.detele_bankcard_commit).performClick();
        Platform.await(() -> c.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);
        assertTrue(d.bankCards.isEmpty());
    }

    @Test
    public void partOfTheBalanceIsWithdrawnToTheCardAndMoreThanItIsRefused() throws Exception {
        Driver d = driver();
        d.balance = 100;
        Driver.BankCard bank = card(d, "中国银行", "6217000012345678");
        signIn(d);
        ActivityController<? extends Activity> walletScreen = walletScreen();
        BalenceAty w = (BalenceAty) walletScreen.get();
        Platform.await(() -> text(w, R.id.account_balance).equals("100.00元"));
        click(w, R.id.immediate_withdrawal);

        WithdrawAty wd = (WithdrawAty) open(w);
        // The card label shows the bank name with the first three digits of the card number.
        assertEquals("中国银行(621)", text(wd, R.id.bankcardName));
        type(wd, R.id.et_money, "150");
        click(wd, R.id.immediate_withdrawal);
        // 150 is over the balance of 100: the server refuses it, the screen stays open and the
        // balance is unchanged.
        Platform.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("提现金额超过余额"));
        assertFalse(wd.isFinishing());
        assertEquals(100, d.balance, 0);
        // A lone "." is refused by the screen's own check, which is why the toast is read without
        // waiting.
        type(wd, R.id.et_money, ".");
        click(wd, R.id.immediate_withdrawal);
        assertEquals(app.getString(R.string.withdraw_remark6), ShadowToast.getTextOfLatestToast());
        assertFalse(wd.isFinishing());

        type(wd, R.id.et_money, "30");
        click(wd, R.id.immediate_withdrawal);
        Platform.await(wd::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // An accepted 30 leaves 70 on the balance and one account entry of type 2 addressed to
        // "bank:" plus the card id, for example "bank:100" for the first card.
        assertEquals(70, d.balance, 0);
        WalletEndpoints.Account applied = d.accounts.get(0);
        assertEquals(2, applied.type);
        assertEquals(30, applied.amount, 0);
        assertEquals("bank:" + bank.id, applied.to);

        // Resuming the wallet reloads it, so the lowered balance shows.
        walletScreen.pause().resume();
        Platform.await(() -> text(w, R.id.account_balance).equals("70.00元"));
    }

    @Test
    public void alipayIsBoundThroughItsAuthorisationAndUnboundWeChatNeedsWeChat() throws Exception {
        Driver d = driver();
        signIn(d);
        // Here the withdrawClose preference is set to "open" before the wallet opens.
        SpUtils.putValue(app, "withdrawClose", "open");
        BalenceAty w = wallet();
        click(w, R.id.fesfe);
        WithdrawManageAty m = (WithdrawManageAty) open(w);
        assertEquals("未绑定", text(m, R.id.alipay_info));

        click(m, R.id.band_alipay);
        // Binding through the Alipay authorisation gives an aliUserid starting with 2088 and
        // copies it into the app's current user.
        Platform.await(() -> text(m, R.id.alipay_info).endsWith("张三"));
        assertTrue(d.aliUserid.startsWith("2088"));
        assertEquals(d.aliUserid, App.getCurrentUser().getAli_userid());

        // Tapping band_alipay again once an account is bound shows the unbind popup instead.
        click(m, R.id.band_alipay);
        popup(R.id.tv_unboundle).performClick();
        Platform.await(() -> text(m, R.id.alipay_info).equals("未绑定"));
        assertEquals("", d.aliUserid);

        // WeChat's SDK finds no WeChat on this device: registering the app fails, and the
        // authorisation the app asks for through Umeng is never granted.
        new AppRegister().onReceive(app, new Intent());
        // With no WeChat on the device, binding ends in the "授权取消" toast and wxOpenid stays empty.
        assertFalse(WXAPIFactory.createWXAPI(app, null).isWXAppInstalled());
        click(m, R.id.bind_wx);
        Platform.await(() -> "授权取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", d.wxOpenid);

        // With WeChat's grant (what the WeChat app would hand back) the account is bound.
        Map<String, String> grant = new HashMap<String, String>();
        grant.put("openid", "o-wx-9");
        grant.put("access_token", "wx-token");
        UMShareAPI.setAuthGrant(SHARE_MEDIA.WEIXIN, grant);
        click(m, R.id.bind_wx);
        // Once bound, wx_info ends with the driver's nickname.
        Platform.await(() -> text(m, R.id.wx_info).endsWith(d.nickname));
        assertEquals("o-wx-9", d.wxOpenid);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void pickingAMonthShowsOnlyThatMonthsRecordsOnEitherTab() throws Exception {
        Driver d = driver();
        // Twelve income records this month, amounts 10 to 21, stamped one second apart, plus one
        // last-month income of 88 and one withdrawal (type 2) this month.
        for (int i = 0; i < 12; i++) {
            WalletEndpoints.record(Platform.server().state(), d, 1, 1, "订单收入" + i, 10 + i, System.currentTimeMillis() / 1000 - i);
        }
        LocalDate lastMonth = LocalDate.now().minusMonths(1);
        WalletEndpoints.Account old = WalletEndpoints.record(Platform.server().state(), d, 1, 1, "上月收入", 88, secondsAt(lastMonth));
        WalletEndpoints.record(Platform.server().state(), d, 2, 1, "提现到中国银行(5678)", 50, System.currentTimeMillis() / 1000);
        signIn(d);
        BalenceAty w = wallet();
        ((cn.seldenor.ezcx.client.apublic.widget.HeadLayout) w.findViewById(R.id.hl_head)).getRightTextView().performClick();
        IncomeAndExpensesAty r = (IncomeAndExpensesAty) open(w);

        ViewPager pages = (ViewPager) r.findViewById(R.id.viewpager);
        RecyclerView income = (RecyclerView) pages.getChildAt(0).findViewById(R.id.rv_order);
        RecyclerView expense = (RecyclerView) pages.getChildAt(1).findViewById(R.id.rv_order);
        // The first load fills one page; pulling up loads the rest, reaching 13 because the list
        // with no month picked holds income from both months.
        Platform.await(() -> count(income) == WalletEndpoints.PAGE_SIZE);
        pullUp(pages.getChildAt(0).findViewById(R.id.mrl_refresh));
        Platform.await(() -> count(income) == 13);

        // Months are picked by their four-digit year and two-digit month, the form the wheel's
        // entries are matched against.
        String month = lastMonth.format(DateTimeFormatter.ofPattern("yyyy-MM"));
        pickMonth(r, month);
        Platform.await(() -> count(income) == 1);
        // Waiting for one laid-out child as well as one adapter item makes sure tap has a row to
        // hit.
        Platform.await(() -> income.getChildCount() == 1);
        tap(income, 0);
        IncomeDetailedAty detail = (IncomeDetailedAty) open(r);
        // The detail screen shows the last-month record with its sign and two decimals, and its
        // order number.
        assertEquals("+88.00", text(detail, R.id.income_detailed_price));
        assertEquals(old.orderSn, text(detail, R.id.income_detailed_ordeno));

        ((TabLayout) r.findViewById(R.id.tabstrip)).getTabAt(1).select();
        // The expense list gets its adapter only after its tab is selected.
        Platform.await(() -> expense.getAdapter() != null);
        pickMonth(r, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM")));
        // This month has the one withdrawal and last month has none, while the income list keeps
        // its last-month filter, so each tab follows the picked month.
        Platform.await(() -> count(expense) == 1);
        pickMonth(r, month);
        Platform.await(() -> count(expense) == 0);
        assertEquals(1, count(income));
    }

    /**
     * Opens the month picker from iv_right, waits for the popup holding the year wheel, turns the
     * wheel to the entry equal to month and confirms with the popup's btnSubmit.
     */
    private static void pickMonth(Activity r, String month) throws Exception {
        click(r, R.id.iv_right);
        WheelView wheel = (WheelView) popup(R.id.year);
        wheel.setCurrentItem(wheel.getAdapter().indexOf(month));
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit).performClick();
    }
}
