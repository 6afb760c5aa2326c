/*
 * Two public string constants that pair an API key with its secret key.
 */
package cn.seldenor.ezcx.client.apublic.api;

/**
 * 在线活体（公安验证）接口的密钥，发布前替换为自己的
 */
public class AuthConfig {

    public static final String API_KEY = "YOUR_API_KEY";

    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
}
