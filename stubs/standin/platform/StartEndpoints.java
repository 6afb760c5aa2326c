// The platform's stand-in server (not the real platform): the frame and the start path
// (config, update check, sign-up and sign-in, the driver's information).
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Parameter names read, as ApiManager sends them: mobile_phone, verify_code, type, password,
 * confirm_password, device_id, lat, lon; uid and token for the session; app_type, platform_type
 * and version_code for the update check.
 */
final class StartEndpoints {
    private StartEndpoints() {
    }

    static String phone(Req r) {
        return r.str("mobile_phone");
    }

    static String code(Req r) {
        return r.str("verify_code");
    }

    static String password(Req r) {
        return r.str("password");
    }

    /** The signed-in driver of uid and token, or null. */
    static Driver auth(PlatformState s, Req r) {
        return s.auth(r.integer("uid", 0), r.str("token"));
    }

    static JsonObject notSignedIn() {
        return Resp.err(Status.TOKEN_INVALID, "未登录或已在其他设备登录");
    }

    static void register(final PlatformServer server) {
        final PlatformState s = server.state();

        // ConfigBean
        server.route("/api/config/systemSettings", r -> {
            JsonObject d = Resp.obj(
                    "encrypt_state", s.encryption ? "1" : "0",
                    "phone", s.servicePhone,
                    "customer_service_site", server.baseUrl() + PageEndpoints.CUSTOMER_SERVICE,
                    "dialing_hidden", "0",
                    "face_recognition", "close",
                    "automatic_account", "close",
                    "set_tim", s.setTim,
                    "withdrawClose", s.withdrawClose,
                    "liquidate_damages_amount", s.liquidatedDamagesAmount,
                    "liquidated_damages_time", String.valueOf(s.liquidatedDamagesTime),
                    "system_time", (int) (System.currentTimeMillis() / 1000));
            d.add("driver_voice", Resp.obj(
                    "driver_collect", "已收车，停止接单",
                    "driver_get_on", "乘客已上车，请提醒乘客系好安全带",
                    "driver_destination", "已到达目的地，本次行程结束",
                    "driver_out", "已出车，开始接单",
                    "driver_remind", "您有进行中的订单"));
            return Resp.ok(d);
        });

        // BaseBean: 200 when the city (city_code) has fare rules of its own for the service (code),
        // GENERAL_FARE when the general ones apply.
        server.route("/api/config/valuationStatic", r -> {
            String code = r.str("code");
            String city = r.str("city_code");
            synchronized (s) {
                if (code == null || !s.fareRules.containsKey(code)) {
                    return Resp.err(Status.PARAM_MISSING, "没有这项业务的计价规则");
                }
                return city != null && s.fareRules.containsKey(code + city) ? Resp.ok()
                        : Resp.err(Status.GENERAL_FARE, "该城市按通用计价规则计价");
            }
        });

        // ConfigEntity: where the Redis and the two sockets are.
        server.route("/api/config/redisConfiguration", r -> Resp.ok(Resp.obj(
                "redis_host", "127.0.0.1",
                "redis_port", String.valueOf(server.redisPort()),
                "redis_password", server.redisPassword(),
                "redis_perfix", "standin_",
                "wokerman_host", "ws://127.0.0.1",
                "wokerman_port", String.valueOf(server.workerSocketPort()),
                "socket_send_orders_port", String.valueOf(server.orderSocketPort()))));

        // UpdateInfoBean: 200 with the newer version, 53 when the app's is the latest.
        server.route("/api/version/checkUpdate", r -> {
            String version = r.str("version_code");
            if (version == null) {
                return Resp.err(Status.PARAM_MISSING, "缺少版本号");
            }
            if (compareVersions(version, s.latestVersion) >= 0) {
                return Resp.err(Status.NO_UPDATE, "已是最新版本");
            }
            return Resp.ok(Resp.obj(
                    "version", s.latestVersion,
                    "description", s.latestDescription,
                    "is_required", s.updateRequired,
                    "download_type", s.updateDownloadType,
                    "url", server.baseUrl() + "/download/driver-" + s.latestVersion + ".apk"));
        });

        // UserEntry
        server.route("/api/user/personalinformation", r -> {
            Driver d = auth(s, r);
            return d == null ? notSignedIn() : Resp.ok(d.entryJson());
        });

        // ServiceTypeIdBean
        server.route("/api/service/serviceTypeId", r -> {
            Driver d = auth(s, r);
            return d == null ? notSignedIn() : Resp.ok(Resp.obj("serviceID", d.serviceIds));
        });

        // TopromoteBean: the promotions for the driver's service, 132 when there are none.
        server.route("/api/content/get_extension", r -> {
            Driver d = auth(s, r);
            if (d == null) {
                return notSignedIn();
            }
            JsonArray ads = new JsonArray();
            synchronized (s) {
                for (PlatformState.Promotion p : s.promotions) {
                    if (p.serviceType == 0 || p.serviceType == d.serviceType) {
                        ads.add(Resp.obj("id", p.id, "title", p.title, "img", p.image, "url", p.url));
                    }
                }
            }
            if (ads.size() == 0) {
                return Resp.err(Status.NO_PROMOTION, "暂无推广");
            }
            JsonObject data = new JsonObject();
            data.add("ad_data", ads);
            return Resp.ok(data);
        });

        // BaseBean: 200 registered with a password, 137 registered without, 7 unknown, 5 not a phone.
        server.route("/api/user/is_reg", r -> {
            String phone = phone(r);
            if (!PlatformState.validPhone(phone)) {
                return Resp.err(Status.PHONE_INVALID, "手机号格式不正确");
            }
            Driver d = s.driverByPhone(phone);
            if (d == null) {
                return Resp.err(Status.PHONE_UNREGISTERED, "该手机号未注册");
            }
            return d.password == null ? Resp.err(Status.NO_PASSWORD, "尚未设置密码") : Resp.ok();
        });

        // BaseBean: type 5 signs in by code (anyone), type 3 sets a password (registered only).
        server.route("/api/user/sendverifycode", r -> {
            String phone = phone(r);
            int type = r.integer("type", 0);
            if (!PlatformState.validPhone(phone)) {
                return Resp.err(Status.PHONE_INVALID, "手机号格式不正确");
            }
            if (type == 3 && s.driverByPhone(phone) == null) {
                return Resp.err(Status.PHONE_UNREGISTERED, "该手机号未注册");
            }
            s.sendCode(phone, type);
            return Resp.ok();
        });

        // BaseBean: checks the code without using it up (the password is set with it next).
        server.route("/api/user/judge_code", r -> {
            int st = s.checkCode(phone(r), code(r), r.integer("type", 0), false);
            return st == Status.OK ? Resp.ok() : Resp.err(st, codeError(st));
        });

        // UserEntry: signs in by code; an unknown phone is signed up.
        server.route("/api/user/verifycodelogin", r -> {
            String phone = phone(r);
            if (!PlatformState.validPhone(phone)) {
                return Resp.err(Status.PHONE_INVALID, "手机号格式不正确");
            }
            int st = s.checkCode(phone, code(r), 0, true);
            if (st != Status.OK) {
                return Resp.err(st, codeError(st));
            }
            Driver d = s.driverByPhone(phone);
            if (d == null) {
                d = s.addDriver(phone, null, 2);
            }
            s.signIn(d, r.str("device_id"), r.dbl("lat", 0), r.dbl("lon", 0));
            return Resp.ok(d.entryJson());
        });

        // UserEntry: signs in by password.
        server.route("/api/user/signin", r -> {
            String phone = phone(r);
            String password = password(r);
            if (!PlatformState.validPhone(phone)) {
                return Resp.err(Status.PHONE_INVALID, "手机号格式不正确");
            }
            if (password == null) {
                return Resp.err(Status.PARAM_MISSING, "请输入密码");
            }
            Driver d = s.driverByPhone(phone);
            if (d == null) {
                return Resp.err(Status.PHONE_UNREGISTERED, "该手机号未注册");
            }
            if (d.password == null) {
                return Resp.err(Status.NO_PASSWORD, "尚未设置密码");
            }
            if (!d.password.equals(password)) {
                return Resp.err(Status.PASSWORD_WRONG, "密码错误");
            }
            s.signIn(d, r.str("device_id"), r.dbl("lat", 0), r.dbl("lon", 0));
            return Resp.ok(d.entryJson());
        });

        // UserEntry: sets the first password with a code (type 3) and signs in.
        server.route("/api/user/set_password", r -> setPassword(s, r, false));
        // UserEntry: a forgotten password, new one given twice, with a code (type 3); signs in.
        server.route("/api/user/forgetpassword", r -> setPassword(s, r, true));
    }

    private static JsonObject setPassword(PlatformState s, Req r, boolean confirm) {
        String phone = phone(r);
        String password = password(r);
        if (!PlatformState.validPhone(phone)) {
            return Resp.err(Status.PHONE_INVALID, "手机号格式不正确");
        }
        Driver d = s.driverByPhone(phone);
        if (d == null) {
            return Resp.err(Status.PHONE_UNREGISTERED, "该手机号未注册");
        }
        if (!PlatformState.validPassword(password)) {
            return Resp.err(Status.PASSWORD_RULES, "密码为8-16位，且不能只有一类字符");
        }
        String again = r.str("confirm_password");
        if (confirm && !password.equals(again)) {
            return Resp.err(Status.PASSWORD_RULES, "两次输入的密码不一致");
        }
        int st = s.checkCode(phone, code(r), 0, true);
        if (st != Status.OK) {
            return Resp.err(st, codeError(st));
        }
        synchronized (s) {
            d.password = password;
        }
        s.signIn(d, r.str("device_id"), r.dbl("lat", 0), r.dbl("lon", 0));
        return Resp.ok(d.entryJson());
    }

    private static String codeError(int status) {
        return status == Status.CODE_WRONG ? "验证码错误" : "验证码已失效，请重新获取";
    }

    /** Compares dotted versions by number ("1.10" > "1.9"); non-digits separate the parts. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
