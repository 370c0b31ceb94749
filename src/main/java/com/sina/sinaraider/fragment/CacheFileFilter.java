/*
 * Accepts file names that contain a fixed prefix anywhere; SettingFragment.getDbCacheSize uses it
 * to find serial database files.
 */
package com.sina.sinaraider.fragment;

import java.io.File;
import java.io.FilenameFilter;

class CacheFileFilter implements FilenameFilter {

    final SettingFragment settingFragment;
    final String prefix;

    CacheFileFilter(SettingFragment settingFragment, String prefix) {
        this.settingFragment = settingFragment;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Null or empty names are rejected, and because this is a substring match, "abc" also
        // accepts "xabc1".
        return filename != null && filename.length() > 0
                && filename.contains(this.prefix);
    }

}
