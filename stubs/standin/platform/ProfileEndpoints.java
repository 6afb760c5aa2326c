// The platform's stand-in server (not the real platform): the profile and settings (nickname and
// avatar, codes by uid, changing the password and the phone, signing out, the referral share, home
// and company addresses).
package standin.platform;

import com.google.gson.JsonObject;

/**
 * Every endpoint here but config/recommend/share needs uid and token (16 otherwise). Parameter
 * names read, as ApiManager sends them: editprofile: nickname, avatar (the picture, Base64-encoded;
 * the driver keeps the address it is served at, 32 when it is no picture); sendverifycodebyuid:
 * mobile_phone, type (2 the driver's own phone, for a new password; 6 a new phone); changepassword:
 * verify_code, password; changemobile: mobile_phone, verify_code; setcommonaddress: address, lon,
 * lat, city, city_code, adcode, district, address_code (0 home, 1 company).
 */
final class ProfileEndpoints {
    /** sendverifycodebyuid type: a code to the driver's own phone, to set a new password. */
    static final int CODE_PASSWORD = 2;
    /** sendverifycodebyuid type: a code to the new phone, to move the account to it. */
    static final int CODE_NEW_PHONE = 6;
    /** The phone is another driver's, or not the driver's own for a password code. Stand-in's choice. */
    static final int PHONE_NOT_ALLOWED = 12;

    private ProfileEndpoints() {
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();

        // UserEntry: changes what is given (a nickname, an avatar, or both).
        server.route("/api/user/editprofile", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String nickname = r.str("nickname");
            String avatar = r.str("avatar");
            if (nickname == null && avatar == null) {
                return Resp.err(Status.PARAM_MISSING, "没有要修改的内容");
            }
            if (!PictureEndpoints.keep(server, r, "avatar")) {
                return Resp.err(Status.NOT_A_PICTURE, "不支持的头像图片格式");
            }
            avatar = r.str("avatar");
            synchronized (s) {
                if (nickname != null) {
                    d.nickname = nickname;
                }
                if (avatar != null) {
                    d.avatar = avatar;
                }
            }
            return Resp.ok(d.entryJson());
        });

        // BaseBean
        server.route("/api/user/sendverifycodebyuid", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String phone = StartEndpoints.phone(r);
            int type = r.integer("type", 0);
            if (!PlatformState.validPhone(phone)) {
                return Resp.err(Status.PHONE_INVALID, "手机号格式不正确");
            }
            if (type == CODE_PASSWORD && !phone.equals(d.phone)) {
                return Resp.err(PHONE_NOT_ALLOWED, "不是您的手机号");
            }
            if (type == CODE_NEW_PHONE && s.driverByPhone(phone) != null) {
                return Resp.err(PHONE_NOT_ALLOWED, "该手机号已注册");
            }
            if (type != CODE_PASSWORD && type != CODE_NEW_PHONE && type != WalletEndpoints.CODE_BANK_CARD) {
                return Resp.err(Status.PARAM_MISSING, "验证码类型有误");
            }
            s.sendCode(phone, type);
            return Resp.ok();
        });

        // BaseBean: a new password with the code sent to the driver's own phone.
        server.route("/api/user/changepassword", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String password = StartEndpoints.password(r);
            if (!PlatformState.validPassword(password)) {
                return Resp.err(Status.PASSWORD_RULES, "密码为8-16位，且不能只有一类字符");
            }
            int st = s.checkCode(d.phone, StartEndpoints.code(r), CODE_PASSWORD, true);
            if (st != Status.OK) {
                return Resp.err(st, "验证码错误或未发送");
            }
            synchronized (s) {
                d.password = password;
            }
            return Resp.ok();
        });

        // BaseBean: moves the account to the new phone with the code sent to it.
        server.route("/api/user/changemobile", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String phone = StartEndpoints.phone(r);
            if (!PlatformState.validPhone(phone)) {
                return Resp.err(Status.PHONE_INVALID, "手机号格式不正确");
            }
            if (s.driverByPhone(phone) != null) {
                return Resp.err(PHONE_NOT_ALLOWED, "该手机号已注册");
            }
            int st = s.checkCode(phone, StartEndpoints.code(r), CODE_NEW_PHONE, true);
            if (st != Status.OK) {
                return Resp.err(st, "验证码错误或未发送");
            }
            s.changePhone(d, phone);
            return Resp.ok();
        });

        // BaseBean: the token stops working.
        server.route("/api/user/signout", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            s.signOut(d);
            return Resp.ok();
        });

        // RecommendBean (a GET without parameters): the referral text and link.
        server.route("/api/config/recommend/share", r -> {
            synchronized (s) {
                return Resp.ok(Resp.obj(
                        "share_url", s.shareUrl,
                        "share_title", s.shareTitle,
                        "share_content", s.shareContent));
            }
        });

        // BaseBean: sets the home (address_code 0) or company (1) address, replacing the old one.
        server.route("/api/user/setcommonaddress", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String address = r.str("address");
            int code = r.integer("address_code", -1);
            if (address == null || (code != 0 && code != 1) || r.str("lat") == null || r.str("lon") == null) {
                return Resp.err(Status.PARAM_MISSING, "请填写地址和位置");
            }
            JsonObject entry = Resp.obj(
                    "address_code", code,
                    "address", address,
                    "city", r.str("city"),
                    "city_code", r.str("city_code"),
                    "district", r.str("district"),
                    "lat", r.str("lat"),
                    "lon", r.str("lon"));
            synchronized (s) {
                for (int i = 0; i < d.commonAddresses.size(); i++) {
                    if (d.commonAddresses.get(i).get("address_code").getAsInt() == code) {
                        d.commonAddresses.remove(i);
                        break;
                    }
                }
                d.commonAddresses.add(entry);
            }
            return Resp.ok();
        });
    }
}
