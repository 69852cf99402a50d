package com.calvivio.shuowan.utils;

/**
 * QQ号校验（手机号校验见 RegularExpression.checkCellphone）
 */
public class PhoneUtil {

    /** 5 到 11 位数字，不以 0 开头 */
    public static boolean isValidQq(String qq) {
        return qq != null && qq.matches("[1-9][0-9]{4,10}");
    }
}
