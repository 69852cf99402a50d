/*
 * Shows the coin reward toast only for a positive count; zero or negative counts show nothing.
 */
package com.calvivio.shuowan.utils;

import com.calvivio.shuowan.view.CoinRewordToast;

public class CoinRewordToastUtils {

    /**
     * 奖励金币数大于0时显示金币奖励提示
     */
    public static void showCoinRewordToast(int nums) {
        if (nums > 0) {
            CoinRewordToast toast = new CoinRewordToast();
            toast.showToast(nums);
        }
    }
}
