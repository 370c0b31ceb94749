/*
 * Builds the HTML for an answer page from a template string and an AnswerDetailModel.
 * fillAnswerTemplateWithFont calls buildContentHtml. That method turns newlines into paragraph
 * tags with formatContent, then has replaceImagePlaceholders swap each image's placeholder id for
 * a filled image or GIF block sized in dp by calculateImageSize. The result fills [NEWSCONTENTS]
 * in the template along with the font size, font family and asset path markers. parseParams and
 * setParentClassScript are separate helpers, one for query strings and one for a JavaScript
 * statement.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.ImageModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/**
 * 拼HtmlString的帮助类
 */
public class ArticleHtml {
	//图片的模板
    public static String imageTemplate="<div class=\"pic_article\"><div class=\"bigphoto\"><div class=\"img_box\" style=\"height:[realImageHeight]px;width:[realImageWidth]px;\"><img id=\"[IMAGEURLID]\" src=\"[[IMAGEURLID]]\" onerror=\"this.style.display='none'\" onload=\"this.style.display='inline'\" /></div><div class=\"bg\"></div><span data-hide=\"[GROUPHIDE]\" class=\"icon\">[ImageCount]</span></div><div class=\"pic_article_mate\" id=\"[IMAGEURLID]_description\">[IMGDESCRIPTION]</div></div>";
    /**
     * Differs from imageTemplate only in the gifphoto class and an onload that also resets the box
     * height to auto. [IMAGEURLID] appears both plain and double-bracketed, and String.replace
     * hits every occurrence, so for the first image [[IMAGEURLID]] becomes [ImageID_0].
     */
    public static String gifTemplate = "<div class=\"pic_article\"><div class=\"gifphoto\"><div class=\"img_box\" style=\"height:[realImageHeight]px;width:[realImageWidth]px;\"><img id=\"[IMAGEURLID]\" src=\"[[IMAGEURLID]]\" onerror=\"this.style.display='none'\" onload=\"this.style.display='inline';this.parentNode.style.height='auto'\" /></div><div class=\"bg\"></div><span data-hide=\"[GROUPHIDE]\" class=\"icon\">[ImageCount]</span></div><div class=\"pic_article_mate\" id=\"[IMAGEURLID]_description\">[IMGDESCRIPTION]</div></div>";
    public static String videoTemplate = "<div class=\"video_box\" id=\"[VIDEOTAGID]\" style=\"background:#eaeaea url('[[VIDEOTAGID]]') top left no-repeat;background-size:cover;width:[VIDEOWIDTH]px;height:[VIDEOHEIGHT]px;\" data-video=\"[VIDEOURL]\"><div class=\"video_box_inner\"></div><div class=\"cover\"></div></div>";

    /**
     * Case-sensitive suffix test: 'a.gif' counts, 'a.GIF' and 'a.gif?x=1' do not, and null or
     * empty gives false.
     */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.endsWith("gif");
    }

    /**
     * 格式化html文本
     * @param content
     * @return
     */
    public static String formatContent(String content) {
        String parsedContent = content;
        // Unless the text begins with a newline, an opening paragraph tag is added; a leading
        // newline gets its tag from the last replace.
        if (!content.startsWith("\n")) {
            parsedContent = "<p class=\"sina_t\">" + content;
        }

        //处理空行、换行
        parsedContent = parsedContent.replace("--]", "--]\n");
        // The pass above forces a newline after each '--]', and this one folds a resulting double
        // newline back to one, e.g. 'a--]\nb' becomes 'a--]\n\nb' and then 'a--]\nb'. After that,
        // every newline becomes a paragraph tag.
        parsedContent = parsedContent.replace("--]\n\n", "--]\n");
        parsedContent = parsedContent.replace("\n", "<p class=\"sina_t\">");
        return parsedContent;
    }

    /**
     * 替换内容中的图片占位符
     *
     * @param context
     * @param content
     * @param imageModels
     * @return
     */
    public static String replaceImagePlaceholders(Context context, String content, List<ImageModel> imageModels) {
        String parsedContent = "";
        // A null image list returns the content unchanged.
        if (imageModels == null) {
            return content;
        }
        int i = 0;
        // Index i numbers the block ids ImageID_0, ImageID_1 and so on, in list order.
        for (i = 0, parsedContent = content; i < imageModels.size();i++) {
            ImageModel imageModel = imageModels.get(i);
            String htmlTemplate = (isGif(imageModel.getUrl())) ? gifTemplate : imageTemplate;
            htmlTemplate = htmlTemplate.replace("[IMAGEURLID]", "ImageID_" + i);
            if (TextUtils.isEmpty(imageModel.getDesc())) {
                // An empty description is written back to the model itself as "", so the caller's
                // list is changed.
                imageModel.setDesc("");
            }
            // The description is HTML-escaped before insertion, so markup in it shows as text.
            htmlTemplate = htmlTemplate.replace("[IMGDESCRIPTION]", TextUtils.htmlEncode(imageModel.getDesc()));
            //计算图片的真实宽高
            int[] realSize = calculateImageSize(context, imageModel.getWidth(), imageModel.getHeight());
            // An image with no URL gets a fixed 500 by 500 box, whatever size it states.
            if (imageModel.getUrl() == null || imageModel.getUrl().length() == 0) {
                realSize[0] = 500;
                realSize[1] = 500;
            }
            // A negative width or height leaves its marker unreplaced in the output.
            if (imageModel.getWidth() >= 0) {
                htmlTemplate = htmlTemplate.replace("[realImageWidth]", "" + realSize[0]);
            }
            if (imageModel.getHeight() >= 0) {
                htmlTemplate = htmlTemplate.replace("[realImageHeight]", "" + realSize[1]);
            }
            // Every occurrence of the image's Img_id in the content is replaced by the block; an
            // id that is absent from the content adds nothing.
            parsedContent = parsedContent.replace(imageModel.getImg_id(), htmlTemplate);
        }
        return parsedContent;
    }


    /**
     * 构建内容的html字符串
     * @return
     */
    public static String buildContentHtml(Context context, AnswerDetailModel answerDetailModel) {
        String contentHtml;
        // A null model or null attribute gives empty content.
        if (answerDetailModel == null || answerDetailModel.getAttribute() == null) {
            contentHtml = "";
        } else {
            contentHtml = formatContent(answerDetailModel.getContent());
            contentHtml = replaceImagePlaceholders(context, contentHtml, answerDetailModel.getAttribute().getImages());
        }
        return contentHtml;
    }

    /**
     * 构造整个html文本
     * @param context context
     * @param template 模板html字符串
     * @param answerDetailModel answerDetailModel 展示内容数据对象
     * @return
     */
    public static String fillAnswerTemplate(Context context, String template, AnswerDetailModel answerDetailModel) {
        String rnt;
        // Passing a null font size makes the template take ScreenUtils.getFontSize.
        rnt = fillAnswerTemplateWithFont(context, template, answerDetailModel, null);
        return rnt;
    }

    /**
     * 构造整个html文本
     * @param context context
     * @param template 模板html字符串
     * @param answerDetailModel answerDetailModel 展示内容数据对象
     * @param fontSize 字体
     * @return
     */
    public static String fillAnswerTemplateWithFont(Context context, String template, AnswerDetailModel answerDetailModel, String fontSize) {
        // Unlike buildContentHtml, the lines below call methods on the model and its author
        // directly, so both must be non-null here.
        String contents = buildContentHtml(context, answerDetailModel);

        String gameName = (answerDetailModel.getGameInfo() == null)?"":answerDetailModel.getGameInfo().getAbstitle();

        String timeStr = answerDetailModel.getUpdateTime();
        if(TextUtils.isEmpty(answerDetailModel.getAuthor().getNickName())){
            //TODO   没有名字怎么办？
        }

        if(TextUtils.isEmpty(timeStr)){
            //TODO 没有发布时间的话，或者格式错了怎么办
        }

        if(TextUtils.isEmpty(gameName)){
            //TODO 没有游戏名字怎么办？
        }

        String fontSizePx = "";
        if (TextUtils.isEmpty(fontSizePx)) {
            //TODO 没有字体大小怎么办？
        }
        // Each marker is replaced at every occurrence; [HTMLImgPath] points at the bundled
        // news_detail_mould assets.
        String rnt = template.replace("[NEWSCONTENTS]", !TextUtils.isEmpty(contents)?contents:"");
        // A null or empty fontSize falls back to ScreenUtils.getFontSize.
        rnt = rnt.replace("[FONTSIZE]", (fontSize == null || fontSize.length() == 0 )?ScreenUtils.getFontSize(context):fontSize);
        rnt = rnt.replace("[Font]", "HelveticaNeue");
        rnt = rnt.replace("[HTMLImgPath]", "file:///android_asset/news_detail_mould/");
        return rnt;
    }

    /**
     * 解析url上的参数，封装到hashmap里面
     * @param url
     * @return
     */
    public static HashMap<String,String> parseParams(String url){
        // The whole string is treated as the query: it is split on '&', then each pair on '='.
        // Pairs with no value are dropped, a repeated key keeps its last value, and text after a
        // second '=' is lost. E.g. 'a=1&b=x%20y&c' gives {a=1, b=x y}.
        HashMap<String,String> params = new HashMap<String,String>();
        String queryStr = url;
        String [] querys = queryStr.split("&");
        for (int i = 0; i < querys.length; i++) {
            String [] params_kv = querys[i].split("=");
            if(params_kv.length > 1){
                try {
                    params.put(params_kv[0], URLDecoder.decode(params_kv[1],"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * 计算图片的大小
     * @param context
     * @param width 原始宽
     * @param height 原始高
     * @return array realWidth realHeight
     */
    public static int[] calculateImageSize(Context context, int width, int height) {
        //使用数组返回两个值
        int[] realSize = new int[2];
        //必须考虑到屏幕密度
        float density = DensityUtils.getDensity(context);
        // Only a density above 1 scales the given size up to pixels; at density 1 or below the
        // values pass through unchanged.
        if (density > 1) {
            //乘以屏幕密度转换为具体像素
            width = (int)(width * density);
            height = (int)((int)(height * density));
        }

        // 得到屏幕的宽度
        int screenWidth = DisplayUtils.getScreenSize(context)[0];
        // 得到屏幕的高度
        int screenHeight = DisplayUtils.getScreenSize(context)[1];

        // Screen and image sizes are compared in dp.
        int screenWidthdp = DensityUtils.pxToDp(context, screenWidth);
        int screenHeightdp = DensityUtils.pxToDp(context, screenHeight);
        //图片的原始宽高
        int imgWditthdp = DensityUtils.pxToDp(context, width);
        int imgHeightdp = DensityUtils.pxToDp(context, height);

        // The image counts as fitting only if both dimensions are strictly smaller than the
        // screen; then its dp size is kept.
        if ((imgWditthdp < screenWidthdp) && (imgHeightdp < screenHeightdp)) {
            //如果width和height都小于屏幕的、不进行任何处理，直接显示、对于宽或长比较小的则直接显示、没必要拉伸

            realSize[0] = imgWditthdp;
            realSize[1] = imgHeightdp;
        } else {
            //超出屏幕时按屏幕宽度等比缩放
            int dpWidth = screenWidthdp - 40;
            // Otherwise the width becomes the screen width minus 40 dp and the height keeps the
            // aspect ratio with integer division, e.g. a 720x480 dp image on a 360 dp wide screen
            // becomes 320x213. A zero width keeps the height as is.
            int dpHeight = (imgWditthdp == 0) ? imgHeightdp : dpWidth * imgHeightdp / imgWditthdp;
            realSize[0] = dpWidth;
            realSize[1] = dpHeight;
        }
        return realSize;
    }

    /**
     * 设置元素的class
     * @param objId
     * @param classValues
     * @return
     */
    public static String setParentClassScript(String objId, String classValues) {
        // Builds a statement that sets the className of the parent of the element whose id is
        // objId; both values go in unescaped between single quotes, so neither may contain one.
        String functionStr = "document.getElementById('" + objId + "').parentNode.className=" + "'" + classValues + "'";
        return functionStr;
    }
}
