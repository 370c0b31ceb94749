/*
 * Declares one callback that carries a user's level, medal level and three experience figures,
 * keyed by guid.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseManagerInterface;

/**
 * 用户经验值同步结果，由AccountInfoManager在后台线程分发给实现它的manager。
 */
public interface UserExperienceListener extends BaseManagerInterface {

    void OnUserExperienceReceived(String guid, int level, int currentLevelExperience,
            int medalLevel, int totalExperience, int nextLevelExperience);
}
