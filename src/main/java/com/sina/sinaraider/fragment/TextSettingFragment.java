/*
 * Text size setting screen. It preselects a radio button from the stored index and writes the
 * index of the newly checked option back to the same file and key on every change.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.helper.PreferenceUtil;

/**
 * 正文字号：小、中、大，存为AppConstants.TEXT_SIZES的下标，文章和回答页面按它显示
 */
public class TextSettingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /** 与TEXT_SIZES的下标一一对应的选项 */
    private static final int[] OPTION_IDS = {R.id.text_size_small, R.id.text_size_middle, R.id.text_size_large};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.text_setting_fragment, container, false);
            RadioGroup group = (RadioGroup) rootView.findViewById(R.id.text_size_group);
            int index = PreferenceUtil.getInt(getActivity(), AppConstants.SETTING_FILE, "textSizeSetting",
                    AppConstants.DEFAULT_TEXT_SIZE);
            // A stored value outside 0..2 (for example 5 or -1) falls back to DEFAULT_TEXT_SIZE,
            // so OPTION_IDS[index] cannot throw; this needs DEFAULT_TEXT_SIZE itself to be a valid
            // index.
            if (index < 0 || index >= OPTION_IDS.length) {
                index = AppConstants.DEFAULT_TEXT_SIZE;
            }
            group.check(OPTION_IDS[index]);
            // The listener is attached after check(), so the initial preselection does not trigger
            // a save.
            group.setOnCheckedChangeListener(this);
        }
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Bounded by both arrays, so a saved index is always valid for TEXT_SIZES; a checkedId
        // matching no option saves nothing.
        for (int i = 0; i < OPTION_IDS.length && i < AppConstants.TEXT_SIZES.length; i++) {
            if (OPTION_IDS[i] == checkedId) {
                PreferenceUtil.saveInt(getActivity(), AppConstants.SETTING_FILE, "textSizeSetting", i);
            }
        }
    }
}
