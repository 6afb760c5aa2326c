/*
 * Checks an ID card number by format, then birth date, then, for the 18-character form, the
 * weighted check character.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.util.Calendar;

/**
 * 身份证号码校验：长度、出生日期、校验码
 */
public class IdCardValidator {

    /**
     * 前17位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和除以11的余数对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位：17位数字加一位校验码（数字或X，小写x也认）；15位（老证）：全是数字，出生年份为19yy，没有校验码
     */
    public static boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Upper-casing lets a trailing lowercase x match X in both the pattern and the checksum
        // comparison.
        String id = idCard.toUpperCase();
        if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return false;
            }
            // This form stores only two year digits, so "19" is prepended: digits 800101 become
            // 19800101.
            return isValidDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 167 gives 167 % 11 = 2, so the last character must be X.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * yyyyMMdd：日期要存在，且不晚于今天
     */
    private static boolean isValidDate(String yyyyMMdd) {
        // Parsing can't fail here because the callers' patterns have already made these characters
        // digits.
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        // Day is set to 1 first so getActualMaximum reports this month's length; 20230229 then
        // fails since February 2023 has 28 days.
        birth.set(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        // The birth date sits at midnight, so today's date passes and only future dates fail.
        return !birth.after(Calendar.getInstance());
    }
}
