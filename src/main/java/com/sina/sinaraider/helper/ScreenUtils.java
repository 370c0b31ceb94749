/*
 * Collects small static helpers used across screens. They URL-encode parameter values, give an
 * owner key for guide flags from the logged-in user, and return the article font size chosen in
 * settings. They also clean up comment text, convert HTML to plain text and copy files. The
 * methods share no state. getFontSize maps the stored settings index into FONT_SIZES, falling back
 * to the default for indexes outside it.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文本处理（参数编码、去掉html标签、评论排版）、正文字号、文件复制等
 */
public class ScreenUtils {

    /**
     * 设置页“正文字号”存的key，值为AppConstants.TEXT_SIZES的下标（小、中、大）
     */
    private static final String TEXT_SIZE_KEY = "textSizeSetting";

    /**
     * 每档字号对应网页正文的css字号
     */
    private static final String[] FONT_SIZES = {"15px", "17px", "20px"};

    /**
     * 未登录时引导标记的用户后缀
     */
    private static final String GUEST_SUFFIX = "guest";

    /**
     * 把文本按UTF-8做URL编码，作为搜索词、游戏名等参数的值；null得到空串。
     * 例如 "王者 荣耀" 得到 "%E7%8E%8B%E8%80%85+%E8%8D%A3%E8%80%80"。
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // UTF-8 is a charset every Java runtime must support, so the unencoded fallback is not
            // expected to run; spaces become + as in form encoding.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 引导标记所属用户：当前登录用户的guid，未登录时为guest
     */
    public static String getUserSuffix(Context context) {
        String guid = UserManager.getInstance().getCurrentGuid();
        return TextUtils.isEmpty(guid) ? GUEST_SUFFIX : guid;
    }

    /**
     * 设置页选择的正文字号对应的css字号，例如默认的“中”为 "17px"
     */
    public static String getFontSize(Context context) {
        int index = AppConstants.DEFAULT_TEXT_SIZE;
        if (context != null) {
            index = PreferenceUtil.getInt(context, AppConstants.SETTING_FILE, TEXT_SIZE_KEY,
                    AppConstants.DEFAULT_TEXT_SIZE);
        }
        // A stored index outside the array, for example 5, falls back to the default instead of
        // throwing.
        if (index < 0 || index >= FONT_SIZES.length) {
            index = AppConstants.DEFAULT_TEXT_SIZE;
        }
        return FONT_SIZES[index];
    }

    /**
     * 整理要提交的评论：统一换行符，去掉首尾空白，连续的空行只留一行
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        // CRLF is replaced first, so that a Windows line break becomes one newline, not two.
        String result = text.replace("\r\n", "\n").replace('\r', '\n');
        // Spaces, tabs and full-width spaces before a newline are dropped, so blank-looking lines
        // become truly empty and the next step can merge them; "a \r\n\r\n\r\nb " ends as
        // "a\n\nb".
        result = result.replaceAll("[ \\t\\u3000]+\\n", "\n");
        result = result.replaceAll("\\n{3,}", "\n\n");
        return result.trim();
    }

    /**
     * 去掉html标签，得到纯文本：换行标签和段落结束换成换行，常见的转义字符还原。
     * 例如 "&lt;p&gt;a&amp;amp;b&lt;br&gt;c&lt;/p&gt;" 得到 "a&amp;b\nc\n"。
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        // Line-break and block-closing tags become newlines before the generic tag removal, which
        // would otherwise drop them without trace.
        String text = html.replaceAll("(?i)<br\\s*/?>", "\n");
        text = text.replaceAll("(?i)</(p|div|li|h[1-6])\\s*>", "\n");
        text = text.replaceAll("(?s)<!--.*?-->", "");
        text = text.replaceAll("<[^>]*>", "");
        // &amp; is decoded last, so an escaped entity such as &amp;lt; ends as the text &lt;
        // rather than being decoded twice into <.
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
        return text;
    }

    /**
     * 复制文件内容，目标文件已存在时被覆盖
     */
    public static void copyFile(File source, File target) throws IOException {
        // The nested try blocks close the output before the input, and still close the input if
        // opening the target fails.
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
