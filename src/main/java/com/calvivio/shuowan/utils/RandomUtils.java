/*
 * Supplies random values, including a random color and text-size pair drawn from two fixed
 * eight-entry tables. Each call creates a new Random.
 */
package com.calvivio.shuowan.utils;

import android.graphics.Color;

import java.util.Random;

import org.litepal.LitePalApplication;

public class RandomUtils {
    /**
     * Repeated entries weight the draw: three of the colors appear twice, so each of them is
     * picked with chance 2/8.
     */
    private static int[] colors = new int[]{
            Color.parseColor("#ff7928"),
            Color.parseColor("#e819e8"),
            Color.parseColor("#da1625"),
            Color.parseColor("#00d8ff"),
            Color.parseColor("#ff7928"),
            Color.parseColor("#da1625"),
            Color.parseColor("#00d8ff"),
            Color.parseColor("#fcff28"),

    };

    /**
     * Converted to pixels once, at class load, from the LitePal application context, so this class
     * must not load before that context exists. The 15 sp size fills five of the eight slots,
     * giving it chance 5/8.
     */
    private static int[] sizes = new int[]{
            DisplayUtils.sp2px(LitePalApplication.getContext(), 15),
            DisplayUtils.sp2px(LitePalApplication.getContext(), 15),
            DisplayUtils.sp2px(LitePalApplication.getContext(), 15),
            DisplayUtils.sp2px(LitePalApplication.getContext(), 15),
            DisplayUtils.sp2px(LitePalApplication.getContext(), 13),
            DisplayUtils.sp2px(LitePalApplication.getContext(), 15),
            DisplayUtils.sp2px(LitePalApplication.getContext(), 18),
            DisplayUtils.sp2px(LitePalApplication.getContext(), 13),
    };

    public static boolean nextBoolean() {
        return new Random().nextBoolean();
    }

    public static int[] nextColorAndSize() {
        // Color and size are drawn independently, and the bound 8 matches the length of both
        // tables.
        return new int[]{colors[nextInt(8)], sizes[nextInt(8)]};
    }

    public static int nextInt() {
        return new Random().nextInt();
    }

    public static int nextInt(int n) {
        return new Random().nextInt(n);
    }

}
