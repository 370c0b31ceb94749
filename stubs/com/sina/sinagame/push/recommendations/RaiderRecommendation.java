/* Stand-in for the maker's push SDK: a pushed strategy-article recommendation, written from the app's calls. */
package com.sina.sinagame.push.recommendations;

public class RaiderRecommendation extends Recommendation {
    private static final long serialVersionUID = 1L;

    public RaiderRecommendation() {
    }
}
