/* Stand-in for the maker's push SDK: a pushed game recommendation, written from the app's calls. */
package com.sina.sinagame.push.recommendations;

public class GameRecommendation extends Recommendation {
    private static final long serialVersionUID = 1L;

    public GameRecommendation() {
    }
}
