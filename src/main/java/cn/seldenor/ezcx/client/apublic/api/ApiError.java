/*
 * Checked exception that carries a message and, optionally, the underlying cause.
 */
package cn.seldenor.ezcx.client.apublic.api;

/**
 * 请求失败：网络错误，或服务器返回的错误说明
 */
public class ApiError extends Exception {

    public ApiError(String message) {
        super(message);
    }

    public ApiError(String message, Throwable cause) {
        super(message, cause);
    }
}
