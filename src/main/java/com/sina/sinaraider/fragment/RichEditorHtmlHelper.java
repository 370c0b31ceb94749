/*
 * Keeps the editor's latest html in one field that every other method reads. onTextChange stores
 * the new html, then passes the tag-stripped, trimmed text and the raw html to two hooks for
 * subclasses. getCommitText and getImagePaths both scan the stored html for img tags: one rewrites
 * them and the other collects their local paths. prepareHtml converts plain text to html and
 * stores it.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.sinaraider.helper.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 回答编辑器的html助手：记下编辑器当前的html，转换成提交的文字（图片换成[!--IMG_0--]占位符），
 * 取出插入的本地图片；编辑器内容变化时通知子类。
 */
public class RichEditorHtmlHelper implements RichEditor.OnTextChangeListener {

    /** 编辑器插入的图片：&lt;img src="..." alt="IMG_0" ...&gt; */
    private static final Pattern IMAGE_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE_SRC = Pattern.compile("src=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE_ALT = Pattern.compile("alt=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private String html = "";

    @Override
    public void onTextChange(String text) {
        // The html is stored before the hooks run, so an override that calls getHtml sees the new
        // content. Null text becomes empty.
        setHtml(text);
        onTextChanged(ScreenUtils.stripHtml(html).trim());
        onHtmlChanged(html);
    }

    /**
     * 去掉标签后的文字变化了
     */
    protected void onTextChanged(String text) {
    }

    /**
     * 编辑器的html变化了
     */
    protected void onHtmlChanged(String html) {
    }

    /**
     * 编辑器当前的html
     */
    public String getHtml() {
        return html;
    }

    /**
     * 记下编辑器当前的html
     */
    public void setHtml(String html) {
        this.html = html == null ? "" : html;
    }

    /**
     * 提交的内容：每张图片换成一行占位符[!--alt--]，其余的html原样保留
     */
    public String getCommitText() {
        Matcher matcher = IMAGE_TAG.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            Matcher alt = IMAGE_ALT.matcher(matcher.group());
            String name = alt.find() ? alt.group(1) : "IMG_0";
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<br>[!--" + name + "--]<br>"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 插入的本地图片的路径，按在内容中的顺序
     */
    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<String>();
        Matcher matcher = IMAGE_TAG.matcher(html);
        while (matcher.find()) {
            Matcher src = IMAGE_SRC.matcher(matcher.group());
            if (src.find() && src.group(1).startsWith("file://")) {
                paths.add(src.group(1).substring("file://".length()));
            }
        }
        return paths;
    }

    /**
     * 把传入的回答内容（换行分隔的文字）变成编辑器载入的html，并记下
     */
    public String prepareHtml(String content) {
        // Null or empty content is returned as is, and the stored html is left unchanged.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String prepared = content.replace("\r\n", "\n").replace("\n", "<br>");
        setHtml(prepared);
        return prepared;
    }
}
