/* Stand-in for the maker's push SDK: intent actions of the recommendation pushes and the switch
 * string format, written from the app's calls. */
package com.sina.sinagame.push;

public class PushAssistant {
    public static final String ACTION_GAMERECOMMENDATION = "push.action.GAME_RECOMMENDATION";
    public static final String ACTION_RAIDERRECOMMENDATION = "push.action.RAIDER_RECOMMENDATION";
    public static final String ACTION_QUESTIONRECOMMENDATION = "push.action.QUESTION_RECOMMENDATION";
    public static final String ACTION_ANSWERRECOMMENDATION = "push.action.ANSWER_RECOMMENDATION";

    private static final PushAssistant instance = new PushAssistant();

    public static PushAssistant getInstance() {
        return instance;
    }

    protected PushAssistant() {
    }

    /** One character per switch, in argument order: '1' on, '0' off (e.g. "11001"). */
    public String parseOnOrOff(boolean system, boolean newAnswer, boolean comment, boolean praise, boolean noDisturb) {
        StringBuilder sign = new StringBuilder(5);
        for (boolean on : new boolean[] {system, newAnswer, comment, praise, noDisturb}) {
            sign.append(on ? '1' : '0');
        }
        return sign.toString();
    }
}
