/*
 * Converts text to a pinyin form for grouping by first letter. toPinyin uses the ICU
 * transliterator on API 24 and later. It falls back to toInitials when the SDK is older or the
 * transliterator throws a RuntimeException. toInitials maps each character through initialOf,
 * which encodes it as GB2312 and finds its two-byte code in the starts table.
 */
package com.sina.sinaraider.custom.view;

import android.os.Build;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音，用于按首字母给游戏名分组。
 * Android 7.0 起用系统 ICU 的 Han-Latin 转写得到完整拼音（不带声调，音节间有空格）；
 * 更早的系统按 GB2312 一级汉字的拼音顺序表只取每个字的首字母。非汉字原样保留。
 */
public class PinyinUtils {

    private static final String TRANSLITERATOR_ID = "Han-Latin; Latin-ASCII";

    /** GB2312 一级汉字（按拼音排序）中每个首字母开始的编码，I、U、V 没有汉字 */
    private static final int[] GB_LETTER_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1
    };
    private static final char[] GB_LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'
    };
    /** GB2312 一级汉字结束（不含）的编码 */
    private static final int GB_LEVEL1_END = 0xD7FA;

    private static Object transliterator;

    private PinyinUtils() {
    }

    /**
     * 把字符串中的汉字转成拼音，null 返回空串
     */
    public static String toPinyin(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        // Both null and the empty string have already returned "", so text here has at least one
        // character.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                return transliterate(text).trim();
            } catch (RuntimeException e) {
                // 转写不可用时退回到首字母表
            }
        }
        return toInitials(text);
    }

    /**
     * Synchronized because the transliterator is created lazily once and then shared by every
     * caller.
     */
    private static synchronized String transliterate(String text) {
        if (transliterator == null) {
            transliterator = android.icu.text.Transliterator.getInstance(TRANSLITERATOR_ID);
        }
        return ((android.icu.text.Transliterator) transliterator).transliterate(text);
    }

    /**
     * 每个 GB2312 一级汉字换成它的拼音首字母（小写），其他字符不变
     */
    private static String toInitials(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char initial = initialOf(c);
            sb.append(initial != 0 ? initial : c);
        }
        return sb.toString();
    }

    private static char initialOf(char c) {
        // Only the basic CJK Unified Ideographs range U+4E00..U+9FA5 is looked up. A return of 0
        // tells toInitials to keep the character unchanged.
        if (c < 0x4E00 || c > 0x9FA5) {
            return 0;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        // Anything other than a two-byte GB2312 code is kept unchanged.
        if (bytes.length != 2) {
            return 0;
        }
        // The two bytes form one code with the high byte first, each masked with 0xFF so a
        // negative byte is not sign-extended.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < GB_LETTER_STARTS[0] || code >= GB_LEVEL1_END) {
            // 二级汉字按部首排序，没有拼音顺序
            return 0;
        }
        // Scans from the last start downward, so the first start not above code marks its letter
        // range. GB_LETTERS is parallel to GB_LETTER_STARTS by index. For example, a code at or
        // above the second start but below the third gives 'b'.
        for (int i = GB_LETTER_STARTS.length - 1; i >= 0; i--) {
            if (code >= GB_LETTER_STARTS[i]) {
                return GB_LETTERS[i];
            }
        }
        return 0;
    }
}
