/*
 * Tests whether a whole string fits the mainland mobile number pattern, rejecting null.
 */
package cn.seldenor.ezcx.client.apublic.utils;

/**
 * 手机号校验
 */
public class PhoneUtils {

    /**
     * 大陆手机号：11位数字，1开头，第二位3到9
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
