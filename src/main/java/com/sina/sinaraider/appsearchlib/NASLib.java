/*
 * A short-lived activity that takes a link URI from its launch intent, routes it to one of the
 * app's screens and finishes at once. handleIntent passes the URI string to parseSearchQuery. A
 * URI without the '://c?q=' search marker goes straight to openLink. Otherwise the query is
 * URL-decoded, parsed by QueryParser and split from an optional bdlog part that is reported
 * through SearchStats, and the keyword goes to the static ResultListener if one is set, or else to
 * openLink. openLink chooses the target screen by substring checks in a fixed order and passes the
 * absId query parameter on as an intent extra.
 */
package com.sina.sinaraider.appsearchlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.helper.ChannelPrefs;

import java.net.URLDecoder;

/**
 * NAS后的Activity，xml中必须设置Intent-filter，接收Scheme字段
 */
public class NASLib extends Activity {

    /**
     * Static, so one listener serves every launch; when non-null it takes over routing from
     * openLink.
     */
    private static ResultListener listener;

    /**
     * 初始化统计
     * @param context
     */
    public static void initStats(Context context) {
        SearchStats.init(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any content is set; with the fullscreen flag the activity shows neither
        // a title bar nor a status bar during its brief life.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handleIntent();

        initStats(getApplicationContext());
        // Finishing right away leaves only the screen started by openLink in view.
        finish();
    }

    /**
     * 解析搜索
     * @param scheme  百度传过来的字符串参数
     * @param isActivity  是否从activity进入，是则打开解析出的链接
     * @param context  context
     * @return 解析出的关键字
     */
    private String parseSearchQuery(String scheme, boolean isActivity, Context context){
        String keyword = null;
        String bdlog = null;
        try {
            if (!scheme.contains("://c?q=")) {
                openLink(scheme);
                return null;
            }

            String encodeString = scheme.substring(scheme.indexOf("://c?q=")
                    + "://c?q=".length());
            String queryString = URLDecoder.decode(encodeString, "utf-8");

            keyword = QueryParser.parse(queryString).trim();
            // A bdlog part after the keyword is split off; only the first two pieces of the split
            // are used.
            if (keyword.contains("&bdlog=")) {
                String[] items = keyword.split("&bdlog=");
                keyword = items[0];
                bdlog = items[1];
            }

            // prepare runs for every search-form URI, before the optional bdlog report.
            SearchStats.prepare();
            if (bdlog != null) {
                SearchStats.report(context, "%s", bdlog);
            }
            if (keyword == null) {
                return null;
            }
        } catch (Exception e) {
            // Any failure while decoding or parsing ends the method with null, and nothing is
            // opened.
            e.printStackTrace();
            return null;
        }

        try {
            // A set listener takes priority; openLink runs only without one and only when
            // isActivity is true. Errors from either are logged, and the keyword is still
            // returned.
            if (listener != null) {
                listener.onResult(this, scheme, keyword);
            } else {
                if (isActivity) {
                    openLink(keyword);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyword;
    }


    /**
     * 解析打开URL
     * @param kws 百度传递参数
     */
    private void openLink(String kws) {
        // Branches are tested in order by substring, so a link containing more than one marker
        // opens the first match.
        Uri uri= Uri.parse(kws);
        if(kws.contains("game/detail_info")){//游戏详情页
            // The id comes from the absId query parameter with the fixed '?from=' app-link suffix
            // removed.
            String id = uri.getQueryParameter("absId").replace("?from=baidu_applink","");
            Intent intent = new Intent(this, GameDetailActivity.class);
            intent.putExtra("gameId", id);
            intent.setAction("applink");
            startActivity(intent);
        }else if (kws.contains("raiderhome")){//攻略首页
            // The tab is saved through ChannelPrefs before MainActivity starts.
            ChannelPrefs.saveTab(this, "tag_raider_home");
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction("applink");
            startActivity(intent);
        }else if (kws.contains("gl/detail_info")){//攻略详情页
            String id = uri.getQueryParameter("absId").replace("?from=baidu_applink","");
            Intent intent = new Intent(this, RaiderDetailActivity.class);
            intent.putExtra("news_detail_newsid", id);
            intent.setAction("applink");
            startActivity(intent);
        }else if (kws.contains("homeqa")){//QA首页
            ChannelPrefs.saveTab(this, "tag_qa_home");
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction("applink");
            startActivity(intent);
        }else if (kws.contains("qa/question_list")){//问题分类
            String absId = uri.getQueryParameter("absId").replace("?from=baidu_applink","");
            Intent intent = new Intent(this,QaListForGameActivity.class);
            intent.putExtra("classfy_gameid", absId);
            intent.setAction("applink");
            startActivity(intent);
        }else if (kws.contains("qa/question_info")){//问题详情页
            String absId = uri.getQueryParameter("absId").replace("?from=baidu_applink","");
            Intent intent = new Intent(this,QuestionDetailActivity.class);
            intent.setAction("applink");
            intent.putExtra("id", absId);
            startActivity(intent);
        }else if (kws.contains("qa/answer_info")){//答案详情页
            String absId = uri.getQueryParameter("absId").replace("?from=baidu_applink","");
            Intent intent = new Intent(this,AnswerDetailActivity.class);
            intent.putExtra("answer_id", absId);
            intent.setAction("applink");
            startActivity(intent);
        }
    }

    /**
     * 处理启动Intent中的数据
     */
    private void handleIntent() {
        Intent it = getIntent();
        Uri uri = it.getData();
        // Only intents carrying data are routed; without a URI the activity simply finishes.
        if (uri != null) {
            String scheme = uri.toString();
            parseSearchQuery(scheme, true, getApplicationContext());
        }
    }

    /**
     * Receives the raw URI string and the parsed keyword; the context passed is this activity.
     */
    public interface ResultListener {
        void onResult(Context context, String scheme, String query);
    }

}
