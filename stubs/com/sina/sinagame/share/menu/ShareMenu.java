/* Stand-in for the maker's share SDK: a share panel, written from the app's calls. show() opens
 * a plain dialog listing the visible entries; a click goes to the listener registered for that
 * entry's method, otherwise a share target is reported to the share listener
 * (onPlatformClick, onPlatformSelected) and handed to onPlatformChosen. */
package com.sina.sinagame.share.menu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareMenu {
    protected final Activity activity;
    protected final List<ShareSelectModel> selectModels;
    protected final Map<ShareMethod, View.OnClickListener> methodListeners =
            new EnumMap<ShareMethod, View.OnClickListener>(ShareMethod.class);
    protected final Set<ShareMethod> hiddenMethods = EnumSet.noneOf(ShareMethod.class);
    protected final Set<ShareMethod> disabledMethods = EnumSet.noneOf(ShareMethod.class);
    protected ShareListenerAdapter shareListener;
    protected ShareSelectModel shareModel;
    protected Dialog dialog;

    /** A panel with the five share targets. */
    public ShareMenu(Activity activity) {
        this(activity, null);
    }

    public ShareMenu(Activity activity, List<ShareSelectModel> selectModels) {
        this.activity = activity;
        this.selectModels = new ArrayList<ShareSelectModel>(
                selectModels != null ? selectModels : defaultSelectModels());
    }

    /** The five share targets, with plain labels and no icons. */
    public static List<ShareSelectModel> defaultSelectModels() {
        List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
        models.add(new ShareSelectModel(ShareMethod.SinaWeibo, "Weibo", null, null, 0));
        models.add(new ShareSelectModel(ShareMethod.Wechat, "WeChat", null, null, 0));
        models.add(new ShareSelectModel(ShareMethod.WechatMoment, "Moments", null, null, 0));
        models.add(new ShareSelectModel(ShareMethod.QQ, "QQ", null, null, 0));
        models.add(new ShareSelectModel(ShareMethod.QZone, "QZone", null, null, 0));
        return models;
    }

    /** The platform a share method sends to, or null for page actions. */
    public static PlatformType platformOf(ShareMethod method) {
        if (method == null) {
            return null;
        }
        for (PlatformType type : PlatformType.values()) {
            if (type.name().equals(method.name())) {
                return type;
            }
        }
        return null;
    }

    public void setOnShareListener(ShareListenerAdapter listener) {
        shareListener = listener;
    }

    public void setOnMethodClickListener(ShareMethod method, View.OnClickListener listener) {
        if (listener == null) {
            methodListeners.remove(method);
        } else {
            methodListeners.put(method, listener);
        }
    }

    public void setShareSelectModel(ShareSelectModel model) {
        shareModel = model;
    }

    public ShareSelectModel getShareSelectModel() {
        return shareModel;
    }

    public void setMethodVisible(ShareMethod method, boolean visible) {
        if (visible) {
            hiddenMethods.remove(method);
        } else {
            hiddenMethods.add(method);
        }
    }

    public void setMethodEnabled(ShareMethod method, boolean enabled) {
        if (enabled) {
            disabledMethods.remove(method);
        } else {
            disabledMethods.add(method);
        }
    }

    public void show(Activity activity, String tag) {
        dismiss();
        Activity host = activity != null ? activity : this.activity;
        Dialog panel = new Dialog(host);
        panel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(host);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final ShareSelectModel item : selectModels) {
            if (item == null || item.getMethod() == null || hiddenMethods.contains(item.getMethod())) {
                continue;
            }
            TextView entry = new TextView(host);
            entry.setText(item.getName());
            entry.setTag(item.getMethod());
            if (item.getIcon() != 0) {
                entry.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            }
            entry.setPadding(32, 24, 32, 24);
            entry.setEnabled(!disabledMethods.contains(item.getMethod()));
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item, v);
                }
            });
            list.addView(entry);
        }
        panel.setContentView(list);
        panel.setCanceledOnTouchOutside(true);
        dialog = panel;
        panel.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    protected void onItemClick(ShareSelectModel item, View view) {
        ShareMethod method = item.getMethod();
        if (disabledMethods.contains(method)) {
            return;
        }
        View.OnClickListener listener = methodListeners.get(method);
        if (listener != null) {
            listener.onClick(view);
            return;
        }
        PlatformType type = platformOf(method);
        if (type == null) {
            return;
        }
        dismiss();
        if (shareListener != null) {
            shareListener.onPlatformClick(type);
            shareListener.onPlatformSelected(type);
        }
        onPlatformChosen(item, type);
    }

    /** Called when a share target without its own click listener is picked. */
    protected void onPlatformChosen(ShareSelectModel item, PlatformType type) {
    }
}
