/*
 * Turns an article model into a complete HTML page by filling placeholder tokens in a page
 * template supplied by the caller. buildPage first calls buildContentHtml. That method rewrites
 * line breaks in the body, then replaces numbered comment markers such as <!--IMG_0--> with image,
 * gif, image-group and video fragments built from the static templates below. buildPage then
 * substitutes related-news links, the encoded title, a relative time, the source, the font size
 * and the share block into the page template. Image and video sizes pass through
 * calculateImageSize, which shrinks anything at least as wide as the screen minus its margins.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sina.engine.base.manager.EngineManager;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageGroupModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeNewsModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeVedioModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/**
 * 数据解析为HTML
 */

public class NewsDetailHtml {
    /**
     * Plain image fragment. After [IMAGEURLID] is replaced, the src holds a bracketed id such as
     * [ImageID_0], which this class does not replace any further.
     */
    public static String imageTemplate = "<div class=\"pic_article\"><div class=\"bigphoto\" " +
            "style =\"width:[realImageWidth]px;height:[realImageHeight]px\">" +
            "<div class=\"img_box\" style=\"height:[realImageHeight]px;\"><img id=\"[IMAGEURLID]\" " +
            "src=\"[[IMAGEURLID]]\" onerror=\"this.style.display='none'\" onload=\"this.style.display='inline'\" /></div><div class=\"bg\"></div><span data-hide=\"[GROUPHIDE]\" class=\"icon\">[ImageCount]" +
            "</span></div>" +
            "<div class=\"pic_article_mate\" id=\"[IMAGEURLID]_description\">" +
            "[IMGDESCRIPTION]</div></div>";

    /**
     * Takes the same tokens as imageTemplate but uses the gifphoto class. Its onload also sets the
     * parent box height to auto, so the box grows to the loaded animation instead of keeping the
     * computed height.
     */
    public static String gifTemplate = "<div class=\"pic_article\"><div class=\"gifphoto\" style =\"width:[realImageWidth]px;height:[realImageHeight]px\">" +
            "<div class=\"img_box\" style=\"height:[realImageHeight]px;\"><img id=\"[IMAGEURLID]\" src=\"[[IMAGEURLID]]\" onerror=\"this.style.display='none'\" " +
            "onload=\"this.style.display='inline';this.parentNode.style.height='auto'\" /></div><div class=\"bg\"></div><span data-hide=\"[GROUPHIDE]\" class=\"icon\">[ImageCount]" +
            "</span></div>" +
            "<div class=\"pic_article_mate\" id=\"[IMAGEURLID]_description\">[IMGDESCRIPTION]" +
            "</div></div>";


    /**
     * Video fragment. Its background url token [[VIDEOTAGID]] becomes [video_poster_N] or
     * [error_video_poster_N]; fillVideos replaces only the error form, with a bundled icon.
     */
    public static String videoTemplate = "<div class=\"video_box\" id=\"[VIDEOTAGID]\" style=\"background:#eaeaea url('[[VIDEOTAGID]]') top left no-repeat;background-size:cover;width:[VIDEOWIDTH]px;height:[VIDEOHEIGHT]px;\" data-video=\"[VIDEOURL]\">" +
            "<div class=\"video_box_inner\"></div>" +
            "<div class=\"cover\"></div>" +
            "</div>";

    public static String cardTemplate = "<div class='down_card' data-card='[CARD_ID]'><img id=\"[CARD_ID]\" src=\"[[CARD_ID]]\" class=\"imgtip\" width=\"25%\"/>" +
            "<ul class=\"game_des\" >" +
            "<li>[CARD_TITLE]</li>" +
            "<li>CGWR:<i class=\"f_red\">[CARD_SCORCE]</i>分</li>" +
            "<li><em>[CARD_TYPE]</em><em>[CARD_PRICE]</em><em>[CARD_SIZE]</em></li></ul>[CARD_DOWNLOAD_STYLE]</div>";

    public static String downloadIconTemplate = "<img class=\"downtip\" src=\"[CARD_DOWNLOAD_ICON]\"/>";

    /**
     * Fixed share block with four entries, identified by the ids shareWB, shareWX, shareS and
     * shareQQ, whose icons load from the app's asset folder. buildPage inserts it unchanged at
     * [SHARE].
     */
    public static String shareTemplate = "<div class=\"share\">" +
            "<div class=\"text\">分享到</div>" +
            "<ul class=\"ullist\">" +
            "<li id=\"shareWB\">" +
            "<img src=\"file:///android_asset/news_detail_mould/share_sinaweibo.png\">" +
            "<span>新浪微博</span>" +
            "</li>" +
            "<li id=\"shareWX\">" +
            "<img src=\"file:///android_asset/news_detail_mould/share_weixin.png\">" +
            "<span>微信好友</span>" +
            "</li><li id=\"shareS\">" +
            "<img src=\"file:///android_asset/news_detail_mould/share_weixin_friend.png\">" +
            "<span>微信朋友圈</span>" + "</li>" +
            "<li id=\"shareQQ\">" +
            "<img src=\"file:///android_asset/news_detail_mould/share_tencentqq.png\">" +
            "<span>QQ好友</span>" +
            "</li></ul></div>";

    /**
     * Matches "gif" anywhere in the url, not only as a file extension. A null or empty url returns
     * false.
     */
    public static boolean isGifUrl(String url) {
        boolean isGif = false;
        if (TextUtils.isEmpty(url)) {
            return isGif;
        }

        isGif = url.contains("gif");
        return isGif;
    }

    /*
    统一处理<br/>样式
     */
    public static String replaceLineBreaks(String contents) {
        // Only the exact spelling <br/> is rewritten into an opening paragraph tag with class
        // sina_t. The contents must not be null.
        contents = contents.replace("<br/>", "<p class=\"sina_t\">");
        return contents;
    }

    /*
    相关攻略HTML
     */
    public static String buildRelatedNewsHtml(List<RaiderDetailInfoAttributeNewsModel> newsList) {
        // Output is a heading plus one li per item. The ids carry the item's position, so the
        // third item gets RecommendTagAID_2 and RecommendTagLiID_2.
        String newsHtml = "<h2 class=\"h2_tag\"><span>相关攻略</span></h2><ul class=\"newsitem\">";
        for (RaiderDetailInfoAttributeNewsModel newsModel : newsList) {
            // indexOf returns the first equal element, so items that compare equal all get the
            // first one's index.
            int index = newsList.indexOf(newsModel);
            String abstitle = newsModel.getAbstitle();
            // A null title becomes empty; otherwise it is HTML-encoded before going into both the
            // title attribute and the link text.
            abstitle = TextUtils.isEmpty(abstitle) ? "" : TextUtils.htmlEncode(abstitle);
            newsHtml += "<li id=\"RecommendTagAID_" + index + "\"><a id=\"RecommendTagLiID_" + index + "\" title=\"" + abstitle + "\"><em></em>" + abstitle + "</a></li>";
        }
        newsHtml += "</ul>";

        return newsHtml;
    }

    /*
    图片替换成对应的HTML
     */
    public static String fillImages(String html, List<RaiderDetailInfoAttributeImageModel> images) {
        // A null list returns html unchanged. Each image replaces the marker <!--IMG_n-->, where n
        // is its list position, and its element id becomes ImageID_n.
        if (null == images) {
            return html;
        }
        for (RaiderDetailInfoAttributeImageModel image : images) {
            int index = images.indexOf(image);
            String template = isGifUrl(image.getUrl()) ? gifTemplate : imageTemplate;
            template = template.replace("[IMAGEURLID]", "ImageID_" + index);
            // A null or empty description is written back into the caller's model as "" before
            // encoding.
            if (TextUtils.isEmpty(image.getDesc())) {
                image.setDesc("");
            }
            template = template.replace("[IMGDESCRIPTION]", TextUtils.htmlEncode(image.getDesc()));
            // The size tokens are filled only when the height is positive; otherwise they stay in
            // the fragment as literal text.
            if (image.getHeight() > 0) {
                int realImageSize[] = calculateImageSize(image.getWidth(), image.getHeight());
                int realImageWidth = realImageSize[0];
                int realImageHeight = realImageSize[1];
                template = template.replace("[realImageWidth]", realImageWidth + "");
                template = template.replace("[realImageHeight]", realImageHeight + "");
            }
            // String.replace swaps every occurrence of the marker. If the marker is absent, html
            // is left unchanged.
            html = html.replace("<!--IMG_" + index + "-->", template);
        }

        return html;
    }

    /*
  相册替换成对应的HTML
   */
    public static String fillImageGroups(String html, List<RaiderDetailInfoAttributeImageGroupModel> imgGroup) {
        // A null list returns html unchanged. Each group replaces <!--IMGGROUP_n--> with a
        // fragment for its first non-null image, using id ImageGroupID_n. A group with a null
        // list, or with only null entries, is skipped and its marker stays.
        if (null == imgGroup) {
            return html;
        }
        for (RaiderDetailInfoAttributeImageGroupModel imageGroup : imgGroup) {
            int index = imgGroup.indexOf(imageGroup);
            List<RaiderDetailInfoAttributeImageModel> images = imageGroup.getList();
            if (null == images) {
                continue;
            }
            RaiderDetailInfoAttributeImageModel image = null;
            for (RaiderDetailInfoAttributeImageModel img : images) {
                if (null != img) {
                    image = img;
                    break;
                }
            }
            if (null == image) {
                continue;
            }
            String template = isGifUrl(image.getUrl()) ? gifTemplate : imageTemplate;
            template = template.replace("[IMAGEURLID]", "ImageGroupID_" + index);
            if (TextUtils.isEmpty(image.getDesc())) {
                image.setDesc("");
            }
            template = template.replace("[IMGDESCRIPTION]", TextUtils.htmlEncode(image.getDesc()));
            // Only the scaled height is substituted in this method.
            if (image.getHeight() > 0) {
                int realImageSize[] = calculateImageSize(image.getWidth(), image.getHeight());
                int realImageHeight = realImageSize[1];
                template = template.replace("[realImageHeight]", realImageHeight + "");
            }
            // The count shown includes null entries, so a list of five with one null still shows
            // 5. It also sets data-hide to show.
            if (images.size() > 0) {
                template = template.replace("[GROUPHIDE]", "show");
                template = template.replace("[ImageCount]", String.valueOf(images.size()));
            }
            html = html.replace("<!--IMGGROUP_" + index + "-->", template);
        }

        return html;
    }

    /*
    视频替换成对应的HTML
     */
    public static String fillVideos(String html, List<RaiderDetailInfoAttributeVedioModel> videos, boolean isErrorVideos) {
        // A null list returns html unchanged. Normal and error lists use separate id prefixes and
        // markers, so both can start at index 0 without clashing.
        if (null == videos) {
            return html;
        }
        for (RaiderDetailInfoAttributeVedioModel video : videos) {
            int index = videos.indexOf(video);
            String template = videoTemplate;
            if (isErrorVideos) {
                template = template.replace("[VIDEOTAGID]", "error_video_poster_" + index);
            } else {
                template = template.replace("[VIDEOTAGID]", "video_poster_" + index);
            }
            // Every video box gets a fixed 4:3 size. On a 320 px wide screen the limit is 320 - 40
            // = 280; since 280 >= 280, the box becomes 280 × 280*210/280 = 280×210. On a 1080 px
            // screen 280 is under the limit, so the box stays 280×210.
            int realImageSize[] = calculateImageSize(280, 210);

            int realImageWidth = realImageSize[0];
            int realImageHeight = realImageSize[1];
            template = template.replace("[VIDEOWIDTH]", realImageWidth + "");
            template = template.replace("[VIDEOHEIGHT]", realImageHeight + "");

            if (isErrorVideos) {
                // In the error variant, the poster token becomes a bundled error icon; the normal
                // variant keeps its bracketed poster token.
                template = template.replace("[" + "error_video_poster_" + index + "]", "file:///" + "android_asset/news_detail_mould/error_video_icon.png");
            }

            String videoUrl = video.getVideo_url();
            // A null url becomes empty; otherwise it is HTML-encoded because it sits inside the
            // data-video attribute.
            videoUrl = TextUtils.isEmpty(videoUrl) ? "" : TextUtils.htmlEncode(videoUrl);
            template = template.replace("[VIDEOURL]", videoUrl);
            String key = "<!--VIDEO_" + index + "-->";
            if (isErrorVideos) {
                key = "<!--ERRORVIDEOS_" + index + "-->";
            }
            html = html.replace(key, template);
        }

        return html;
    }

    /*
    对内容进行处理
     */
    public static String buildContentHtml(RaiderDetailInfoModel model) {
        // Returns "" for a null model or a null attribute. The model's content must be non-null,
        // because replaceLineBreaks calls replace on it.
        if (null == model || model.getAttribute() == null) {
            return "";
        }
        String content = model.getContent();
        //<br/> 替换处理
        content = replaceLineBreaks(content);
        RaiderDetailInfoAttributeModel attribute = model.getAttribute();
        if (null != attribute) {
            //普通图片数据
            content = fillImages(content, attribute.getImages());
            //图片分页组
            content = fillImageGroups(content, attribute.getImgGroup());
            //正常视频数据
            content = fillVideos(content, attribute.getVideos(), false);
            //跳转视频数据
            content = fillVideos(content, attribute.getErrorVideos(), true);

        }

        return content;
    }

    /*
    HTML页面总体组装
     */
    public static String buildPage(Context context, String template, RaiderDetailInfoModel newsModel) {
        // newsModel must not be null. buildContentHtml tolerates null, but the getters on the
        // following lines do not.
        String content = buildContentHtml(newsModel);
        String title = newsModel.getAbstitle();
        String time = newsModel.getUpdateTime();
        String source = newsModel.getSource();

        String related = "";
        // The related section is built only for a non-empty list; otherwise the token is replaced
        // with "".
        if (newsModel.getRelateNews() != null && newsModel.getRelateNews().size() > 0) {
            related = buildRelatedNewsHtml(newsModel.getRelateNews());
        }


        source = TextUtils.isEmpty(source) ? "" : TextUtils.htmlEncode(source);
        if (!TextUtils.isEmpty(time)) {
            // The time is parsed as yyyy-MM-dd HH:mm:ss. An unparseable value becomes 0
            // milliseconds, which formats as the epoch date in the local zone, shown as
            // yyyy-MM-dd.
            time = TimeFormatUtil.formatRelativeTimeString(time);
        } else {
            time = "";
        }

        title = TextUtils.isEmpty(title) ? "" : TextUtils.htmlEncode(title);
        content = TextUtils.isEmpty(content) ? "" : content;
        related = TextUtils.isEmpty(related) ? "" : related;
        // Title and source are HTML-encoded, while content and related links go in as raw HTML.
        // The source span is emitted even when the source is empty.
        template = template.replace("[NEWSTITLE]", title).
                replace("[NEWSTIME]", time).
                replace("[NEWSSOURCE]", "<span class=\"newsource\">" + source + "</span>").
                replace("[NEWSCONTENTS]", content).
                replace("[NEWSRECOMMENDED]", related).
                replace("[FONTSIZE]", ScreenUtils.getFontSize(context)).
                replace("[Font]", "HelveticaNeue").
                replace("[HTMLImgPath]", "file:///android_asset/news_detail_mould/");
        template = template.replace("[SHARE]", shareTemplate);

        return template;
    }

    /**
     * Splits on & and then on =, URL-decoding only the value. For example, "id=3&t=x%20y&flag"
     * gives {id=3, t=x y}. Pairs without a value, such as "flag" or "a=", are skipped because
     * split drops trailing empty strings. For "a=b=c" only "b" is kept. On a duplicate key the
     * last pair wins. A null query throws.
     */
    public static HashMap<String, String> parseQueryParams(String query) {
        HashMap<String, String> params = new HashMap<String, String>();

        String[] paramTokens = query.split("&");

        for (int index = 0; index < paramTokens.length; index++) {
            String pair[] = paramTokens[index].split("=");
            if (pair.length > 1) {
                try {
                    params.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return params;
    }

    /*
    计算图片尺寸
     */
    public static int[] calculateImageSize(int originWidth, int originHeight) {
        int realImageWidth = originWidth;
        int realImageHeight = originHeight;


        final int picLeftRightMargin = 20;//左右边距像素.
        // The screen width comes from DisplayUtils, using the context stored in EngineManager
        // rather than an argument.
        int screenWidth = DisplayUtils.getScreenSize(EngineManager.getInstance().getContext())[0];
        if (realImageWidth >= screenWidth - picLeftRightMargin * 2) {
            int pageWidth = screenWidth - picLeftRightMargin * 2;
            realImageWidth = pageWidth;
            realImageHeight = realImageWidth * realImageHeight / originWidth;
        }
        return new int[]{realImageWidth, realImageHeight};
    }

    /**
     * The id and className are placed inside single-quoted JavaScript literals exactly as given,
     * so neither should contain a single quote or a backslash.
     */
    public static String buildParentClassScript(String id, String className) {
        String script = "document.getElementById('" + id + "').parentNode.className='" + className + "'";
        return script;
    }
}
