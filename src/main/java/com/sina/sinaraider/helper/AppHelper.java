/*
 * Stateless static helpers for the app. They cover package version and channel lookup, the
 * image-loading network policy, string joining and byte-length truncation, JSON-based collection
 * comparison, raw resource reading, and the local page scheme. They also run scripts in a WebView
 * and open links, installed apps and the help page. Every helper that takes a Context accepts null
 * and returns a neutral value (0, "", false or true) or does nothing, instead of throwing.
 * Failures from package, activity and stream calls are mostly caught and turned into the same
 * neutral results.
 */
package com.sina.sinaraider.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.sina.engine.base.request.util.AppProperties;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 应用相关的辅助方法：版本信息、渠道、打开链接和应用、网页脚本、图片解码等
 */
public class AppHelper {

    /**
     * 小米渠道在channel.properties里的channelid
     */
    public static final String MI_CHANNEL_ID = "xiaomi";

    /**
     * 仅WiFi下载图片的设置，与设置页的开关读写同一个文件和key，没有存过时为开
     */
    private static final String WIFI_SETTING_FILE = "wifiSetting";
    private static final String WIFI_SETTING_KEY = "wifiSetting";

    /**
     * 多个id拼成一个参数时的分隔符
     */
    private static final String JOIN_SEPARATOR = ",";

    /**
     * 当前应用的版本号，取不到时为0
     */
    public static int getVersionCode(Context context) {
        // getPackageInfo returns null on any failure, so the version code falls back to 0.
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前应用的版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return (info == null || info.versionName == null) ? "" : info.versionName;
    }

    /**
     * Shared by both version getters; it looks up this app's own package with no extra flags.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取assets/channel.properties中的渠道设置，没有时为空串
     */
    public static String getChannelProperty(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        // Trimming lets a value such as "xiaomi " still match in isMiChannel; the extra null check
        // keeps the result non-null.
        String value = AppProperties.getChannelProperties(context).getProperty(key, "");
        return value == null ? "" : value.trim();
    }

    /**
     * 是否小米渠道：channel.properties的channelid为xiaomi（不区分大小写）
     */
    public static boolean isMiChannel(Context context) {
        return MI_CHANNEL_ID.equalsIgnoreCase(getChannelProperty(context, "channelid"));
    }

    /**
     * 当前网络下是否允许从网络加载图片。
     * 设置页打开了“仅WiFi下载图片”时，只有WiFi（或有线网络）下允许；关闭时任何网络都允许。
     */
    public static boolean isWifiAllowed(Context context) {
        if (context == null) {
            return true;
        }
        // The default of true means that a setting never stored counts as Wi-Fi only, so a fresh
        // install on mobile data gets false.
        boolean wifiOnly = PreferenceUtil.getBoolean(context, WIFI_SETTING_FILE, WIFI_SETTING_KEY, true);
        if (!wifiOnly) {
            return true;
        }
        // No connected network means images are not allowed while the Wi-Fi-only setting is on.
        NetworkInfo info = NetworkUtils.getConnectedNetworkInfo(context);
        if (info == null) {
            return false;
        }
        int type = info.getType();
        // Ethernet is treated like Wi-Fi; mobile and every other type give false.
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * 把多个id用逗号拼成一个参数值，空的项跳过。例如 [1, 2, 3] 得到 "1,2,3"，null 得到 ""。
     */
    public static String joinStrings(List<String> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            // Empty and null items are skipped, and the separator is added only after something
            // has been appended, so ["1", "", null, "3"] gives "1,3" with no stray commas.
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(JOIN_SEPARATOR);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * 按json比较两个集合的内容是否一样（顺序相关），null与空集合视为相同
     *
     * @param clazz 集合元素的类型，每个元素按这个类型转成json
     */
    public static <T> boolean isCollectionJsonEqual(Collection<T> first, Collection<T> second, Class<T> clazz) {
        // Compares the lists of per-element JSON strings with List.equals, so order and size both
        // matter, and null and empty collections both become empty lists.
        return toJsonItems(first, clazz).equals(toJsonItems(second, clazz));
    }

    private static <T> List<String> toJsonItems(Collection<T> items, Class<T> clazz) {
        List<String> result = new ArrayList<String>();
        if (items != null) {
            for (T item : items) {
                // clazz.cast throws ClassCastException for an element that is not a T; null
                // elements skip the cast and are serialized as null.
                result.add(JSON.toJSONString(item == null ? null : clazz.cast(item)));
            }
        }
        return result;
    }

    /**
     * 按字节截断字符串：ASCII字符算一个字节，其余（如中文）算两个，不会截断半个字符。
     * 例如 ("游戏攻略abc", 9) 得到 "游戏攻略a"。
     */
    public static String truncateByBytes(String text, int maxBytes) {
        // A non-positive limit gives "", while a null text stays null whatever the limit is.
        if (text == null || maxBytes <= 0) {
            return text == null ? null : "";
        }
        int bytes = 0;
        int end = 0;
        int length = text.length();
        while (end < length) {
            // Walks by code point so a surrogate pair is never split: charCount advances by 2
            // chars for it, and it counts as 2 bytes like any non-ASCII character. Example:
            // ("ab游", 3) counts a=1 and b=2, then 游 would make 4 > 3, so the result is "ab".
            int codePoint = text.codePointAt(end);
            int width = codePoint < 0x80 ? 1 : 2;
            if (bytes + width > maxBytes) {
                break;
            }
            bytes += width;
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    /**
     * 按目标宽高计算采样率解码本地图片，图片越大采样越多；文件不存在或解码失败时返回null。
     * 见BitmapUtils.decodeSampledBitmap。
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // Pure delegation; sampling and null-on-failure come from BitmapUtils.
        return BitmapUtils.decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /**
     * 读取raw资源的全部文本（UTF-8），失败时返回空串
     */
    public static String readRawResource(Context context, int resId) {
        if (context == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole resource in 4096-byte chunks and decodes only at the end, so a
            // multi-byte UTF-8 character that falls across a chunk boundary is not broken.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block closes the stream on both the success and the error return; a
            // failure to close is swallowed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 本地拼出的网页（攻略正文、回答）的base url。页面里的点击以它开头，
     * 比如 "&lt;base&gt;?SNImgTag=ImageID_2"，推荐文章为 "&lt;base&gt;RecommendTagAID_0"。
     * 它不是http地址，所以不会被当成外部网页打开。
     */
    public static String getAppSchemeUrl(Context context) {
        // A null context falls back to a fixed scheme; otherwise the package name is used, giving
        // "<package>://local/".
        String scheme = context == null ? "com.sina.sinaraider" : context.getPackageName();
        return scheme + "://local/";
    }

    /**
     * 在网页中执行一段脚本，不在主线程时转到WebView所在线程执行
     */
    public static void runJavascript(final WebView webView, final String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        // Off the main thread the call is posted to the WebView, and the posted Runnable calls
        // this method again, this time passing the check on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    runJavascript(webView, script);
                }
            });
            return;
        }
        try {
            // evaluateJavascript needs API 19; older versions run the script through a
            // "javascript:" URL. A RuntimeException from either path is printed and not rethrown.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl("javascript:" + script);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用系统浏览器（或能处理该地址的应用）打开链接，没有可用的应用时返回false
     */
    public static boolean openLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // The URL is trimmed before parsing. A non-Activity context has no task to start into, so
        // FLAG_ACTIVITY_NEW_TASK is required there.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设备上是否安装了该包名的应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Any successful lookup means the package is installed; NameNotFoundException means it
            // is not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动已安装的应用，未安装或没有启动页时返回false
     */
    public static boolean launchPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Null when the package is not installed or has no launcher entry, which gives false
        // without attempting a start.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用内置浏览器打开帮助页（等级、勋章说明），地址为服务器地址加上help_page_path
     */
    public static void openHelpPage(Context context) {
        if (context == null) {
            return;
        }
        // The help URL is ApiConstants.BASE_URL plus the help_page_path string, passed to
        // WebBrowserActivity under the "web_url" extra.
        String url = ApiConstants.BASE_URL + context.getString(R.string.help_page_path);
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("web_url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
