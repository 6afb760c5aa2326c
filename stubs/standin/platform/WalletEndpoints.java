// The platform's stand-in server (not the real platform): the wallet (balance and account records,
// bank cards, withdrawal, the Alipay and WeChat withdrawal accounts).
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every endpoint here needs uid and token (16 otherwise). Parameter names read, as ApiManager
 * sends them: accountdetails: by_no (page from 1), type (1 income, 2 expense, anything else all),
 * date ("yyyy-MM", empty for every month); bindbankcard: name, bank_card, bank_card_type,
 * verify_code, mobile_phone, city, line_number; deletecard and applywithdraw: bankcard_id;
 * applywithdraw, putmoney and wx_putmoney: amount; putmoney: ali_userid; wx_putmoney: wx_openid;
 * bind_account: type (ali or wx), openid, access_token; del_bind: type. The code for a card
 * comes from ProfileEndpoints' user/sendverifycodebyuid (type CODE_BANK_CARD).
 */
public final class WalletEndpoints {
    /** A bank card needs the driver's verified real name, and is held in that name. */
    public static final int NO_REAL_NAME = 40;
    /** A card number that is not 12 to 19 digits, or a card already bound. */
    public static final int CARD_INVALID = 41;
    /** No such card of this driver. */
    public static final int CARD_NOT_FOUND = 42;
    /** An amount that is not above 0. */
    public static final int AMOUNT_INVALID = 43;
    /** An amount past the balance. */
    public static final int BALANCE_SHORT = 44;
    /** Withdrawal to an account that is not the one bound, or binding without authorisation. */
    public static final int ACCOUNT_NOT_BOUND = 45;

    /** user/sendverifycodebyuid type (ProfileEndpoints): a code to a bank card's reserved phone. */
    public static final int CODE_BANK_CARD = 4;

    /** Account records per page of user/accountdetails. */
    public static final int PAGE_SIZE = 10;
    /** The merchant app and partner the Alipay authorisation is asked for. */
    public static final String ALIPAY_APP_ID = "2021000000000001";
    public static final String ALIPAY_PID = "2088000000000001";

    /** One account record (TransactionRecordBean.DataBean.AccountsBean). */
    public static class Account {
        /** 1 income, 2 withdrawal, 3 deduction, 4 refund, 5 fee. */
        public int type;
        /** 0 in progress, 1 done, 2 failed. */
        public int state;
        public String title;
        public double amount;
        /** Seconds. */
        public long createdAt;
        public String orderSn;
        /** Where a withdrawal went: "bank:<card id>", "ali:<user id>" or "wx:<openid>". */
        public String to;
    }

    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    private static int nextCardId = 301;
    private static int nextSn = 1;

    private WalletEndpoints() {
    }

    /** Adds a record to the driver's account (what an order or a run puts there). */
    public static Account record(PlatformState s, Driver d, int type, int state, String title, double amount,
                                 long createdAt) {
        synchronized (s) {
            Account a = new Account();
            a.type = type;
            a.state = state;
            a.title = title;
            a.amount = amount;
            a.createdAt = createdAt;
            a.orderSn = String.format(Locale.ROOT, "%s%d%05d", type == 1 ? "DD" : "TX", d.id, nextSn++);
            d.accounts.add(a);
            return a;
        }
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();
        // The Alipay authorisation asked for and not yet used, by driver id (its target_id).
        final Map<Integer, String> aliTargets = new HashMap<Integer, String>();

        // SystemconfigurationBean: the damages of a late cancel and the server's time (seconds).
        server.route("/api/config/systemconfiguration", r -> {
            if (StartEndpoints.auth(s, r) == null) {
                return StartEndpoints.notSignedIn();
            }
            return Resp.ok(Resp.obj(
                    "liquidate_damages_amount", s.liquidatedDamagesAmount,
                    "liquidated_damages_time", s.liquidatedDamagesTime,
                    "system_time", System.currentTimeMillis() / 1000));
        });

        // TransactionRecordBean: the wallet (balance, total income, first card) and one page of
        // the records of the month, newest first; more is 1 while later pages hold records.
        server.route("/api/user/accountdetails", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int page = Math.max(1, r.integer("by_no", 1));
            int type = r.integer("type", 0);
            String month = r.str("date");
            synchronized (s) {
                List<Account> matching = new ArrayList<Account>();
                double income = 0;
                for (Account a : d.accounts) {
                    if (a.type == 1 && a.state == 1) {
                        income += a.amount;
                    }
                    boolean incoming = a.type == 1 || a.type == 4;
                    if ((type == 1 && !incoming) || (type == 2 && incoming)) {
                        continue;
                    }
                    if (month != null && !month.equals(MONTH.format(
                            Instant.ofEpochSecond(a.createdAt).atZone(ZoneId.systemDefault())))) {
                        continue;
                    }
                    matching.add(a);
                }
                matching.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
                JsonArray list = new JsonArray();
                int from = (page - 1) * PAGE_SIZE;
                for (int i = from; i < Math.min(matching.size(), from + PAGE_SIZE); i++) {
                    Account a = matching.get(i);
                    list.add(Resp.obj("type", a.type, "state", a.state, "title", a.title,
                            "amount", money(a.amount), "created_at", a.createdAt, "order_sn", a.orderSn));
                }
                Driver.BankCard card = d.bankCards.isEmpty() ? null : d.bankCards.get(0);
                JsonObject data = Resp.obj(
                        "balance", money(d.balance),
                        "put_balance", money(d.balance),
                        "accruing_amounts", money(income),
                        "coupon_num", 0,
                        "bank_card_num", d.bankCards.size(),
                        "bank_card_id", card == null ? 0 : card.id,
                        "bank_card_type", card == null ? "" : card.bankName,
                        "bank_card", card == null ? "" : card.cardNumber,
                        "more", matching.size() > from + PAGE_SIZE ? 1 : 0);
                data.add("accounts", list);
                return Resp.ok(data);
            }
        });

        // BankBean: data.bankcards.
        server.route("/api/bankcard/bankcardlists", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                JsonArray list = new JsonArray();
                for (Driver.BankCard c : d.bankCards) {
                    list.add(Resp.obj("id", c.id, "name", c.holder, "bank_card", c.cardNumber,
                            "bank_card_type", c.bankName));
                }
                JsonObject data = new JsonObject();
                data.add("bankcards", list);
                return Resp.ok(data);
            }
        });

        // BaseBean. The holder must be the driver's verified real name; the code is the one sent
        // to the reserved phone (type 4) and is used up.
        server.route("/api/bankcard/bindbankcard", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String name = r.str("name");
            String number = r.str("bank_card");
            String bank = r.str("bank_card_type");
            if (d.autonym == 0 || d.realName == null || d.realName.isEmpty() || !d.realName.equals(name)) {
                return Resp.err(NO_REAL_NAME, "银行卡须为您实名认证的本人名下");
            }
            if (number == null || !number.matches("[0-9]{12,19}")) {
                return Resp.err(CARD_INVALID, "银行卡号不正确");
            }
            if (bank == null || r.str("city") == null) {
                return Resp.err(Status.PARAM_MISSING, "请选择开户银行和城市");
            }
            int st = s.checkCode(StartEndpoints.phone(r), StartEndpoints.code(r), CODE_BANK_CARD, true);
            if (st != Status.OK) {
                return Resp.err(st, st == Status.CODE_WRONG ? "验证码错误" : "验证码已失效，请重新获取");
            }
            synchronized (s) {
                for (Driver.BankCard c : d.bankCards) {
                    if (c.cardNumber.equals(number)) {
                        return Resp.err(CARD_INVALID, "该银行卡已绑定");
                    }
                }
                Driver.BankCard c = new Driver.BankCard();
                c.id = nextCardId++;
                c.bankName = bank;
                c.cardNumber = number;
                c.holder = name;
                d.bankCards.add(c);
            }
            return Resp.ok();
        });

        server.route("/api/bankcard/deletecard", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Driver.BankCard c = card(d, r.integer("bankcard_id", 0));
                if (c == null) {
                    return Resp.err(CARD_NOT_FOUND, "银行卡不存在");
                }
                d.bankCards.remove(c);
                return Resp.ok();
            }
        });

        // BaseBean: the amount leaves the balance at once and waits as a withdrawal in progress.
        server.route("/api/withdraw/applywithdraw", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Driver.BankCard c = card(d, r.integer("bankcard_id", 0));
                if (c == null) {
                    return Resp.err(CARD_NOT_FOUND, "银行卡不存在");
                }
                String last4 = c.cardNumber.substring(c.cardNumber.length() - 4);
                return withdraw(s, d, r, c.bankName + "(" + last4 + ")", "bank:" + c.id);
            }
        });

        // PayBean: to the bound Alipay account.
        server.route("/api/bind/putmoney", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                String to = r.str("ali_userid");
                if (d.aliUserid.isEmpty() || !d.aliUserid.equals(to)) {
                    return Resp.err(ACCOUNT_NOT_BOUND, "不是已绑定的支付宝账号");
                }
                return withdraw(s, d, r, "支付宝", "ali:" + to);
            }
        });

        // PayBean: to the bound WeChat account.
        server.route("/api/bind/wx_putmoney", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                String to = r.str("wx_openid");
                if (d.wxOpenid.isEmpty() || !d.wxOpenid.equals(to)) {
                    return Resp.err(ACCOUNT_NOT_BOUND, "不是已绑定的微信账号");
                }
                return withdraw(s, d, r, "微信", "wx:" + to);
            }
        });

        // AuthinfoBean: a signed Alipay authorisation request for this driver (target_id names
        // it); bind_account takes an Alipay grant only while one is outstanding.
        server.route("/api/bind/authinfo", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String unsigned;
            synchronized (s) {
                String target = String.format(Locale.ROOT, "bind%d-%d", d.id, nextSn++);
                aliTargets.put(d.id, target);
                unsigned = "apiname=com.alipay.account.auth&app_id=" + ALIPAY_APP_ID + "&biz_type=openservice"
                        + "&pid=" + ALIPAY_PID + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                        + "&target_id=" + target;
            }
            return Resp.ok(Resp.obj("auth_info", unsigned + "&sign=" + sha256(unsigned + "/" + d.token)));
        });

        // AccreditBean: userid is the account bound, name the name it is shown under (the
        // driver's real name for Alipay, the nickname for WeChat).
        server.route("/api/bind/bind_account", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String type = r.str("type");
            String openid = r.str("openid");
            if (openid == null || r.str("access_token") == null) {
                return Resp.err(Status.PARAM_MISSING, "缺少授权信息");
            }
            synchronized (s) {
                if ("ali".equals(type)) {
                    if (aliTargets.remove(d.id) == null) {
                        return Resp.err(ACCOUNT_NOT_BOUND, "未发起支付宝授权");
                    }
                    d.aliUserid = openid;
                    d.aliName = d.realName.isEmpty() ? openid : d.realName;
                    return Resp.ok(Resp.obj("userid", d.aliUserid, "name", d.aliName));
                } else if ("wx".equals(type)) {
                    d.wxOpenid = openid;
                    d.wxName = d.nickname;
                    return Resp.ok(Resp.obj("userid", d.wxOpenid, "name", d.wxName));
                }
            }
            return Resp.err(Status.PARAM_MISSING, "账号类型有误");
        });

        server.route("/api/bind/del_bind", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String type = r.str("type");
            synchronized (s) {
                if ("ali".equals(type) && !d.aliUserid.isEmpty()) {
                    d.aliUserid = "";
                    d.aliName = "";
                    return Resp.ok();
                } else if ("wx".equals(type) && !d.wxOpenid.isEmpty()) {
                    d.wxOpenid = "";
                    d.wxName = "";
                    return Resp.ok();
                }
            }
            return Resp.err(ACCOUNT_NOT_BOUND, "未绑定该账号");
        });
    }

    /** Takes the amount from the balance as a withdrawal in progress (caller holds the lock). */
    private static JsonObject withdraw(PlatformState s, Driver d, Req r, String where, String to) {
        double amount = r.dbl("amount", 0);
        if (!(amount > 0)) {
            return Resp.err(AMOUNT_INVALID, "提现金额须大于0");
        }
        if (amount > d.balance + 1e-9) {
            return Resp.err(BALANCE_SHORT, "提现金额超过余额" + money(d.balance) + "元");
        }
        d.balance = Math.round((d.balance - amount) * 100) / 100.0;
        Account a = record(s, d, 2, 0, "提现到" + where, amount, System.currentTimeMillis() / 1000);
        a.to = to;
        return Resp.ok();
    }

    private static Driver.BankCard card(Driver d, int id) {
        for (Driver.BankCard c : d.bankCards) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
