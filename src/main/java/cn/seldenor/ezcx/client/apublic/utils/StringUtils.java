/*
 * Static helpers that test strings (email shape, blankness, mixed character kinds), format doubles
 * to a fixed number of decimals, and read a stream into text. Each call compiles its own Pattern
 * or builds its own DecimalFormat, so the methods share no state.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmail(String email) {
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$"); // 构建一个模式为邮箱的正则表达式
		return (email != null && email.trim().length() != 0 && pattern.matcher(email).matches());
	}

	public static boolean isBlank(String string) {
		return (string == null || string.trim().length() == 0);
	}

	/**
	 * 保留0位小数点
	 * @param i
	 * @return
     */
	public static String formatNoDecimals(double i) {
		DecimalFormat df = new DecimalFormat("0");
		// DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
		return df.format(i);
	}

	/**
	 * 保留2位小数点
	 * @param i
	 * @return
     */
	public static String formatTwoDecimals(double i) {
		DecimalFormat df = new DecimalFormat("0.00");
		// The decimal separator comes from the default locale, so 1.5 can appear as "1,50" instead
		// of "1.50".
		return df.format(i);
	}

	/**
	 * 保留6位小数点
	 * @param i
	 * @return
     */
	public static String formatSixDecimals(double i) {
		DecimalFormat df = new DecimalFormat("0.000000");
		return df.format(i);
	}

	/**
	 * 判断是否为多种字符组成的字符串
	 * @param str
	 * @return
	 */
	public static boolean hasMixedCharTypes(String str) {
		Pattern patternOnlyLower = Pattern.compile("[a-z]*");
		Pattern patternOnlyUpper = Pattern.compile("[A-Z]*");
		Pattern patternOnlyNumber = Pattern.compile("[0-9]*");
		Pattern patternOnlySpecialChar = Pattern.compile("\\p{Punct}+");
		// False when the whole string is one kind only: all lowercase, all uppercase, all digits,
		// or all ASCII punctuation. The empty string matches [a-z]* and so gives false; "abc1"
		// gives true and "!!!" gives false.
		return !(patternOnlyLower.matcher(str).matches()
				|| patternOnlyUpper.matcher(str).matches()
				|| patternOnlyNumber.matcher(str).matches()
				|| patternOnlySpecialChar.matcher(str).matches());
	}

	/**
	 * 
	 * 流转化为字符串
	 * 
	 * @param ins
	 * @return
	 */
	public static String readStream(InputStream ins) {
		// Reads with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n" appended, so "\r\n" endings become "\n" and the result ends
				// with a newline even if the input did not.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// On a read error the text gathered so far is returned.
			e.printStackTrace();
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
