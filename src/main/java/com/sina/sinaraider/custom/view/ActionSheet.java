/*
 * Builder.show packs the settings into the fragment's arguments, hands the listener over directly,
 * marks the new sheet as open, stores it in current and adds it as a fragment with no container.
 * When the fragment manager creates its view, onCreateView builds the whole sheet in code and lays
 * it over the activity's content view, so the sheet covers the page rather than sitting in a
 * fragment slot. Every tap goes to onClick, which tells the mask, the cancel button and the item
 * rows apart by view id. dismiss removes the overlay and the fragment and reports the close.
 * onDestroy replaces current with a closed placeholder once the sheet is gone.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.R;

/**
 * 从屏幕底部弹出的选项菜单：一列选项加一个取消按钮，背后是半透明遮罩。
 * 用 createBuilder(...).setItemTitles(...).setListener(...).show() 弹出；
 * 选中某项回调 onSheetItemSelected（序号从 0 开始），弹出和关闭回调 onSheetStateChanged。
 * 最近一次弹出的菜单保存在 current 中。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    /**
     * When an item is tapped, onSheetStateChanged(false) arrives before onSheetItemSelected,
     * because onClick closes the sheet before it reports the selection.
     */
    public interface ActionSheetListener {
        void onSheetItemSelected(ActionSheet actionSheet, int index);

        void onSheetStateChanged(ActionSheet actionSheet, boolean isShow);
    }

    /** 最近一次弹出且未销毁的菜单；没有时是一个已关闭的空菜单，不为 null */
    public static ActionSheet current = new ActionSheet();

    /**
     * Bundle keys that Builder.show writes and that createSheetView and onClick read back.
     */
    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_ITEM_TITLES = "item_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";
    private static final String TAG = "actionSheet";
    /**
     * View ids used to route clicks in onClick. Item rows get ITEM_ID_BASE plus their index: the
     * third item gets id 202 and reports index 2. The ids 100 and 101 must stay below 200, or they
     * would be read as items.
     */
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int BACKGROUND_ID = 101;
    private static final int ITEM_ID_BASE = 200;

    /**
     * Set directly by Builder.show and not saved in the arguments, so it lives only on this
     * instance.
     */
    private ActionSheetListener listener;
    /**
     * Starts true, so the placeholder held in current ignores dismiss. Builder.show sets it to
     * false before the fragment is added, and onCreateView builds the overlay only while it is
     * false.
     */
    private boolean dismissed = true;
    /**
     * The overlay root and the activity content view it was added to. Both are set in onCreateView
     * and cleared together by removeSheetView.
     */
    private View sheetView;
    private ViewGroup container;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    /**
     * 菜单是否已关闭（还没弹出也算关闭）
     */
    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * 关闭菜单；已关闭时不做什么
     */
    public void dismiss() {
        // The flag is checked and then set before anything else, so a second tap or a later call
        // from Builder.show does nothing and the listener hears about the close only once.
        if (dismissed) {
            return;
        }
        dismissed = true;
        removeSheetView();
        FragmentManager fm = getFragmentManager();
        // Fragment removal is skipped when the fragment is not added, for example if it has
        // already been removed. commitAllowingStateLoss lets the removal go through even after the
        // activity's state is saved.
        if (fm != null && isAdded()) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (listener != null) {
            listener.onSheetStateChanged(this, false);
        }
    }

    private void removeSheetView() {
        // Safe to call repeatedly: after the first call both fields are null and nothing more is
        // removed.
        if (sheetView != null && container != null) {
            container.removeView(sheetView);
        }
        sheetView = null;
        container = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // sheetView == null stops a repeated view creation from stacking a second overlay.
        // !dismissed keeps a sheet that was closed before its view was built from showing up.
        if (activity != null && sheetView == null && !dismissed) {
            // 盖在整个页面内容上面，不占用 Fragment 的容器
            container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            sheetView = createSheetView(activity);
            container.addView(sheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onSheetStateChanged(this, true);
            }
        }
        // The base Fragment implementation gives the fragment no view of its own. The overlay
        // lives in the content view instead, which is why onDestroyView has to remove it.
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // 页面被销毁时一并去掉浮层
        removeSheetView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Resets only if no newer sheet has taken over current. The replacement is a closed
        // placeholder, so current is never null.
        if (current == this) {
            current = new ActionSheet();
        }
        super.onDestroy();
    }

    private View createSheetView(Context context) {
        Bundle args = getArguments();
        // Without arguments the cancel title is null and no item rows are built.
        String cancelTitle = args != null ? args.getString(ARG_CANCEL_TITLE) : null;
        String[] itemTitles = args != null ? args.getStringArray(ARG_ITEM_TITLES) : null;

        FrameLayout root = new FrameLayout(context);
        View background = new View(context);
        background.setId(BACKGROUND_ID);
        background.setBackgroundColor(context.getResources().getColor(R.color.action_sheet_mask));
        // A tap on the mask reaches onClick as BACKGROUND_ID, which closes the sheet unless
        // closing on outside touch was turned off.
        background.setOnClickListener(this);
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Clickable, so taps on the panel's padding and gaps are taken by the panel instead of
        // falling through to the mask and closing the sheet.
        panel.setClickable(true);
        int margin = dp(context, 10);
        panel.setPadding(margin, margin, margin, margin);

        if (itemTitles != null) {
            for (int i = 0; i < itemTitles.length; i++) {
                TextView item = createButton(context, itemTitles[i], R.color.action_sheet_item_text);
                item.setId(ITEM_ID_BASE + i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(context, 46));
                if (i > 0) {
                    // The panel has no background, so this 1-pixel gap between rows (none above
                    // the first row) lets the mask colour show through as a divider.
                    lp.topMargin = 1;
                }
                panel.addView(item, lp);
            }
        }
        TextView cancel = createButton(context, cancelTitle, R.color.action_sheet_cancel_text);
        cancel.setId(CANCEL_BUTTON_ID);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(context, 46));
        // Separates the cancel button from the items by the same 10 dp used for the panel padding.
        cancelLp.topMargin = margin;
        panel.addView(cancel, cancelLp);

        // Bottom gravity with wrap-content height pins the panel to the bottom edge at the height
        // of its rows.
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView createButton(Context context, String title, int colorRes) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(context.getResources().getColor(colorRes));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(context.getResources().getColor(R.color.action_sheet_item_bg));
        bg.setCornerRadius(dp(context, 4));
        button.setBackgroundDrawable(bg);
        button.setOnClickListener(this);
        return button;
    }

    private static int dp(Context context, float value) {
        // The int cast truncates: 46 dp at density 1.5 is 69 px, and 10 dp at density 1.75 is
        // 17.5, which becomes 17 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == BACKGROUND_ID) {
            Bundle args = getArguments();
            // A missing key counts as true, which matches the Builder default.
            if (args == null || args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true)) {
                dismiss();
            }
        } else if (id == CANCEL_BUTTON_ID) {
            dismiss();
        } else if (id >= ITEM_ID_BASE) {
            // The listener is read into a local first. The sheet is then closed, and the selection
            // is reported afterwards with the index recovered from the view id.
            ActionSheetListener l = listener;
            dismiss();
            if (l != null) {
                l.onSheetItemSelected(this, id - ITEM_ID_BASE);
            }
        }
    }

    /**
     * Only collects settings. Each call to show creates a fresh ActionSheet from whatever the
     * settings are at that moment.
     */
    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelTitle;
        private String[] itemTitles;
        /**
         * By default a tap on the mask closes the sheet.
         */
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelTitle(String title) {
            this.cancelTitle = title;
            return this;
        }

        public Builder setItemTitles(String... titles) {
            this.itemTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 弹出菜单；上一个还开着的菜单会先关闭
         */
        public ActionSheet show() {
            // Closes whichever sheet is in current, so at most one overlay is open at a time. On
            // the placeholder this returns at once.
            current.dismiss();
            Bundle args = new Bundle();
            // A null cancel title falls back to the string resource.
            args.putString(ARG_CANCEL_TITLE, cancelTitle != null ? cancelTitle
                    : context.getString(R.string.action_sheet_cancel));
            // May store null, in which case only the cancel button is shown.
            args.putStringArray(ARG_ITEM_TITLES, itemTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            // Must be false before the add transaction runs, or onCreateView would not build the
            // overlay.
            sheet.dismissed = false;
            current = sheet;
            // The transaction is committed asynchronously, so the overlay appears only when the
            // fragment manager runs it and calls onCreateView.
            fragmentManager.beginTransaction().add(sheet, TAG).commitAllowingStateLoss();
            return sheet;
        }
    }
}
