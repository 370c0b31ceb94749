/*
 * Stand-in for the pull-to-refresh library (which cannot be had here), written from the app's
 * calls: the labels shown by the pull header/footer.
 */
package com.handmark.pulltorefresh.library;

/** Texts of the loading view shown while pulling and refreshing. */
public interface ILoadingLayout {

    /** Sub-text under the main label (e.g. the last refresh time); hidden when empty. */
    void setLastUpdatedLabel(CharSequence label);

    /** Shown while the pull is shorter than the refresh threshold. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while refreshing. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown while the pull is past the threshold, so letting go starts a refresh. */
    void setReleaseLabel(CharSequence releaseLabel);
}
