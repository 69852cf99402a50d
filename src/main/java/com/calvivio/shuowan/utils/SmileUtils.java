/*
 * Turns emoticon codes in text into inline images. A static initializer registers each code as a
 * literal regex mapped to an image resource. addSmiles scans a Spannable with every pattern and
 * lays an ImageSpan over each match, and getSmiledText wraps plain text so it can be passed
 * through addSmiles. Images are sized by getFaceSize, and containsKey and getEmoticonsSize query
 * the same pattern map.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.calvivio.shuowan.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理类
 */
public class SmileUtils {

    /**
     * First group of short text codes. Each is matched literally, so characters such as ( or $
     * need no escaping.
     */
    public static final String ee_1 = ":)";
    public static final String ee_2 = ":(";
    public static final String ee_3 = ":D";
    public static final String ee_4 = ":'(";
    public static final String ee_5 = ":@";
    public static final String ee_6 = ":o";
    public static final String ee_7 = ":P";
    public static final String ee_8 = ":$";
    public static final String ee_9 = ";P";
    public static final String ee_10 = ":L";
    public static final String ee_11 = ":Q";
    public static final String ee_12 = ":lol";
    public static final String ee_13 = ":loveliness:";
    public static final String ee_14 = ":funk:";
    public static final String ee_15 = ":curse:";
    public static final String ee_16 = ":dizzy:";
    public static final String ee_17 = ":shutup:";
    public static final String ee_18 = ":sleepy:";
    public static final String ee_19 = ":hug:";
    public static final String ee_20 = ":victory:";
    public static final String ee_21 = ":time:";
    public static final String ee_22 = ":kiss:";
    public static final String ee_23 = ":handshake";
    public static final String ee_24 = ":call:";

    /**
     * Second group, codes 25 to 40, written in braces with a 2_ prefix.
     */
    public static final String ee_25 = "{:2_25:}";
    public static final String ee_26 = "{:2_26:}";
    public static final String ee_27 = "{:2_27:}";
    public static final String ee_28 = "{:2_28:}";
    public static final String ee_29 = "{:2_29:}";
    public static final String ee_30 = "{:2_30:}";
    public static final String ee_31 = "{:2_31:}";
    public static final String ee_32 = "{:2_32:}";
    public static final String ee_33 = "{:2_33:}";
    public static final String ee_34 = "{:2_34:}";
    public static final String ee_35 = "{:2_35:}";
    public static final String ee_36 = "{:2_36:}";
    public static final String ee_37 = "{:2_37:}";
    public static final String ee_38 = "{:2_38:}";
    public static final String ee_39 = "{:2_39:}";
    public static final String ee_40 = "{:2_40:}";

    /**
     * Third group, codes 41 to 64, written in braces with a 3_ prefix.
     */
    public static final String ee_41 = "{:3_41:}";
    public static final String ee_42 = "{:3_42:}";
    public static final String ee_43 = "{:3_43:}";
    public static final String ee_44 = "{:3_44:}";
    public static final String ee_45 = "{:3_45:}";
    public static final String ee_46 = "{:3_46:}";
    public static final String ee_47 = "{:3_47:}";
    public static final String ee_48 = "{:3_48:}";
    public static final String ee_49 = "{:3_49:}";
    public static final String ee_50 = "{:3_50:}";
    public static final String ee_51 = "{:3_51:}";
    public static final String ee_52 = "{:3_52:}";
    public static final String ee_53 = "{:3_53:}";
    public static final String ee_54 = "{:3_54:}";
    public static final String ee_55 = "{:3_55:}";
    public static final String ee_56 = "{:3_56:}";
    public static final String ee_57 = "{:3_57:}";
    public static final String ee_58 = "{:3_58:}";
    public static final String ee_59 = "{:3_59:}";
    public static final String ee_60 = "{:3_60:}";
    public static final String ee_61 = "{:3_61:}";
    public static final String ee_62 = "{:3_62:}";
    public static final String ee_63 = "{:3_63:}";
    public static final String ee_64 = "{:3_64:}";

    /**
     * Shared factory used by getSmiledText to build a new Spannable from any CharSequence.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * Maps each pattern to its mipmap resource id. Because this is a HashMap, the order in which
     * addSmiles tries the codes is unspecified.
     */
    private static final Map<Pattern, Integer> smilePatterns = new HashMap<>();

    static {
        // Each code is paired with the resource of the same number. All 64 codes differ, so the
        // map ends with 64 entries.
        addPattern(smilePatterns, ee_1, R.mipmap.ee_1);
        addPattern(smilePatterns, ee_2, R.mipmap.ee_2);
        addPattern(smilePatterns, ee_3, R.mipmap.ee_3);
        addPattern(smilePatterns, ee_4, R.mipmap.ee_4);
        addPattern(smilePatterns, ee_5, R.mipmap.ee_5);
        addPattern(smilePatterns, ee_6, R.mipmap.ee_6);
        addPattern(smilePatterns, ee_7, R.mipmap.ee_7);
        addPattern(smilePatterns, ee_8, R.mipmap.ee_8);
        addPattern(smilePatterns, ee_9, R.mipmap.ee_9);
        addPattern(smilePatterns, ee_10, R.mipmap.ee_10);
        addPattern(smilePatterns, ee_11, R.mipmap.ee_11);
        addPattern(smilePatterns, ee_12, R.mipmap.ee_12);
        addPattern(smilePatterns, ee_13, R.mipmap.ee_13);
        addPattern(smilePatterns, ee_14, R.mipmap.ee_14);
        addPattern(smilePatterns, ee_15, R.mipmap.ee_15);
        addPattern(smilePatterns, ee_16, R.mipmap.ee_16);
        addPattern(smilePatterns, ee_17, R.mipmap.ee_17);
        addPattern(smilePatterns, ee_18, R.mipmap.ee_18);
        addPattern(smilePatterns, ee_19, R.mipmap.ee_19);
        addPattern(smilePatterns, ee_20, R.mipmap.ee_20);
        addPattern(smilePatterns, ee_21, R.mipmap.ee_21);
        addPattern(smilePatterns, ee_22, R.mipmap.ee_22);
        addPattern(smilePatterns, ee_23, R.mipmap.ee_23);
        addPattern(smilePatterns, ee_24, R.mipmap.ee_24);

        addPattern(smilePatterns, ee_25, R.mipmap.ee_25);
        addPattern(smilePatterns, ee_26, R.mipmap.ee_26);
        addPattern(smilePatterns, ee_27, R.mipmap.ee_27);
        addPattern(smilePatterns, ee_28, R.mipmap.ee_28);
        addPattern(smilePatterns, ee_29, R.mipmap.ee_29);
        addPattern(smilePatterns, ee_30, R.mipmap.ee_30);
        addPattern(smilePatterns, ee_31, R.mipmap.ee_31);
        addPattern(smilePatterns, ee_32, R.mipmap.ee_32);
        addPattern(smilePatterns, ee_33, R.mipmap.ee_33);
        addPattern(smilePatterns, ee_34, R.mipmap.ee_34);
        addPattern(smilePatterns, ee_35, R.mipmap.ee_35);
        addPattern(smilePatterns, ee_36, R.mipmap.ee_36);
        addPattern(smilePatterns, ee_37, R.mipmap.ee_37);
        addPattern(smilePatterns, ee_38, R.mipmap.ee_38);
        addPattern(smilePatterns, ee_39, R.mipmap.ee_39);
        addPattern(smilePatterns, ee_40, R.mipmap.ee_40);

        addPattern(smilePatterns, ee_41, R.mipmap.ee_41);
        addPattern(smilePatterns, ee_42, R.mipmap.ee_42);
        addPattern(smilePatterns, ee_43, R.mipmap.ee_43);
        addPattern(smilePatterns, ee_44, R.mipmap.ee_44);
        addPattern(smilePatterns, ee_45, R.mipmap.ee_45);
        addPattern(smilePatterns, ee_46, R.mipmap.ee_46);
        addPattern(smilePatterns, ee_47, R.mipmap.ee_47);
        addPattern(smilePatterns, ee_48, R.mipmap.ee_48);
        addPattern(smilePatterns, ee_49, R.mipmap.ee_49);
        addPattern(smilePatterns, ee_50, R.mipmap.ee_50);
        addPattern(smilePatterns, ee_51, R.mipmap.ee_51);
        addPattern(smilePatterns, ee_52, R.mipmap.ee_52);
        addPattern(smilePatterns, ee_53, R.mipmap.ee_53);
        addPattern(smilePatterns, ee_54, R.mipmap.ee_54);
        addPattern(smilePatterns, ee_55, R.mipmap.ee_55);
        addPattern(smilePatterns, ee_56, R.mipmap.ee_56);
        addPattern(smilePatterns, ee_57, R.mipmap.ee_57);
        addPattern(smilePatterns, ee_58, R.mipmap.ee_58);
        addPattern(smilePatterns, ee_59, R.mipmap.ee_59);
        addPattern(smilePatterns, ee_60, R.mipmap.ee_60);
        addPattern(smilePatterns, ee_61, R.mipmap.ee_61);
        addPattern(smilePatterns, ee_62, R.mipmap.ee_62);
        addPattern(smilePatterns, ee_63, R.mipmap.ee_63);
        addPattern(smilePatterns, ee_64, R.mipmap.ee_64);
    }

    /**
     * Returns null if looking up the resource throws.
     */
    private static Drawable loadDrawable(Context context, int resId, int offsetY) {
        try {
            Drawable d = context.getResources().getDrawable(resId);
            if (d != null) {
                d.getIntrinsicWidth();
                d.getIntrinsicHeight();
                // Both right and bottom use the face size, so with offsetY 0 the image is a 25 dp
                // square, and a positive offsetY cuts it shorter from the top.
                d.setBounds(0, offsetY, getFaceSize(context), getFaceSize(context));
            }
            return d;
        } catch (Exception e) {
            return null;
        }
    }

    private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
        // Pattern.quote makes the code match as plain text; otherwise codes such as :) or {:2_25:}
        // would be read as regex syntax.
        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }

    /**
     * Returns true if at least one image span was set. Every pattern's matches are found left to
     * right. An existing ImageSpan that overlaps a match is replaced only when it lies entirely
     * inside that match.
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : smilePatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);

            while (matcher.find()) {
                boolean set = true;
                // Returns every ImageSpan that touches the matched range, including spans that
                // reach past either end of it.
                ImageSpan[] blurImageSpan = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);

                // 已有的表情只在完全落在匹配范围内时才替换，遇到范围外的则停止
                for (ImageSpan span : blurImageSpan) {
                    // Example: one pass over "a:)b" sets a span from 1 to 3. A second pass finds
                    // :) at 1 to 3 again, removes that span and sets a new one, so repeated calls
                    // do not stack images.
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        // A span that reaches outside the match covers some other text, so this
                        // match is left as plain text.
                        set = false;
                        break;
                    }
                }

                if (set) {
                    hasChanges = true;
                    Drawable drawable = loadDrawable(context, entry.getValue(), 0);
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is
                    // not covered by the image; alignment 0 is ImageSpan's ALIGN_BOTTOM.
                    spannable.setSpan(new ImageSpan(drawable, 0), matcher.start(), matcher.end(), 33);
                }
            }
        }
        return hasChanges;
    }

    public static boolean containsKey(String key) {
        // Returns true if any code occurs anywhere in key, not only when key equals a code; for
        // example "hi :)" returns true.
        for (Map.Entry<Pattern, Integer> entry : smilePatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(key);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    public static int getEmoticonsSize() {
        // Number of distinct registered codes, which is 64.
        return smilePatterns.size();
    }

    public static int getFaceSize(Context context) {
        // Converts 25 dp to pixels; loadDrawable uses this single value for both width and height
        // of every image.
        return DisplayUtils.dip2px(context, 25);

    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The factory builds a new Spannable from the text, so spans are added to that copy and
        // not to the caller's text. The result is returned whether or not any code matched.
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable);
        return spannable;
    }
}
