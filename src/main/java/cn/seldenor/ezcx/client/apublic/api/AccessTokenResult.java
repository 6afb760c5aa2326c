/*
 * Holds one access_token string and returns it through getToken.
 */
package cn.seldenor.ezcx.client.apublic.api;

/**
 * 获取 access_token 的结果
 */
public class AccessTokenResult {

    private String access_token;

    public String getToken() {
        return access_token;
    }
}
