/*
 * Cleans a raw query value. Null becomes "". Surrounding whitespace is trimmed, one matching pair
 * of outer quotes is removed, and everything from the first '#' on is dropped. For example, input
 * "abc#top"  gives abc.
 */
package com.sina.sinaraider.appsearchlib;

/**
 * 解析外部链接 q 参数的内容：去掉首尾空白、包在外面的引号和 #片段，得到要打开的链接
 * （后面可能带着 &bdlog=统计串，由调用方拆开）
 */
public class QueryParser {

    public static String parse(String query) {
        if (query == null) {
            return "";
        }
        String result = query.trim();
        // The length check and the matching-pair rule mean a lone quote, or mixed quotes such as
        // "abc', stay as they are.
        if (result.length() >= 2 && (result.startsWith("\"") && result.endsWith("\"")
                || result.startsWith("'") && result.endsWith("'"))) {
            result = result.substring(1, result.length() - 1).trim();
        }
        int fragment = result.indexOf('#');
        if (fragment >= 0) {
            result = result.substring(0, fragment);
        }
        return result;
    }
}
