/* Stand-in for the maker's push SDK: a pushed question recommendation, written from the app's calls. */
package com.sina.sinagame.push.recommendations;

public class QuestionRecommendation extends Recommendation {
    private static final long serialVersionUID = 1L;

    public QuestionRecommendation() {
    }
}
