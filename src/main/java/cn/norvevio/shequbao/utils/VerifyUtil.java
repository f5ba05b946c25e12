/*
 * Input checks on strings and text fields: blank values, 11-digit mobile numbers, http or https
 * links, minimum password length and two matching password fields.
 */
package cn.norvevio.shequbao.utils;

import android.widget.EditText;

import cn.norvevio.shequbao.constant.BlkConstant;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyUtil {

    /**
     * Eleven digits in all: a 1, then 3 to 9, then nine more digits. For example 15000000000
     * matches, while 12000000000 (second digit 2) and any 10-digit string do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    /** 任一字符串为空(去掉空格后)即返回 true */
    public static boolean hasEmpty(String... strs) {
        // With no arguments the loop never runs and the result is false; a null entry counts as
        // empty.
        for (String s : strs) {
            if (s == null || s.trim().length() == 0) {
                return true;
            }
        }
        return false;
    }

    /** 登录名即手机号 */
    public static boolean isLoginName(String name) {
        return isMobileNO(name);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }

    /** 密码至少6个字符 */
    public static boolean verifyPwdLength(EditText pwd) {
        return pwd.getText().toString().length() >= BlkConstant.PWD_SHORTEST_LENGTH;
    }

    public static boolean isPwdEquals(EditText pwd, EditText rePwd) {
        return pwd.getText().toString().equals(rePwd.getText().toString());
    }
}
