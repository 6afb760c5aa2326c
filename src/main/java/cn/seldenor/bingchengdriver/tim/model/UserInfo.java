/*
 * Eagerly created singleton holding the IM login id and user signature; both start null and are
 * plain mutable fields, read and written without checks or locking.
 */
package cn.seldenor.bingchengdriver.tim.model;

/**
 * IM 的登录用户：标识（司机手机号）和签名
 */
public class UserInfo {

    private static UserInfo ourInstance = new UserInfo();

    private String id;
    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return ourInstance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
