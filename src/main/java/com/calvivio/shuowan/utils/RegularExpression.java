package com.calvivio.shuowan.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularExpression {

    /** 11位手机号，1开头，第二位3-9 */
    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 校验手机号
     */
    public static boolean checkCellphone(String cellphone) {
        return !TextUtils.isEmpty(cellphone) && CELLPHONE.matcher(cellphone).matches();
    }

    /**
     * 校验邮箱
     */
    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
