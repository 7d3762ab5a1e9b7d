/*
 * Read-only data for one quiz question. answers and progressInfo stay null when the server leaves
 * them out, so callers must check them. Only ProgressInfo exposes public fields.
 */
package com.app.quba.task.model;

import java.util.List;

/**
 * One quiz question as the server sends it (the "data" of getQuestion, read with Gson): the clip
 * to guess, its answers and the user's progress toward cash withdrawal.
 */
public class QuestionEntity {
    private String questionId;
    private String musicUrl;
    private int musicLevel;
    private int totalMusic;
    private String title;
    private List<AnswerItem> answers;
    private ProgressInfo progressInfo;

    public String getQuestionId() {
        return questionId;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public int getMusicLevel() {
        return musicLevel;
    }

    public int getTotalMusic() {
        return totalMusic;
    }

    public String getTitle() {
        return title;
    }

    public List<AnswerItem> getAnswers() {
        return answers;
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public static class AnswerItem {
        private String answerId;
        private String answerText;

        public String getAnswerId() {
            return answerId;
        }

        public String getAnswerText() {
            return answerText;
        }
    }

    /** Songs guessed right (level) of the needLevel that unlock a withdrawal; tips is HTML. */
    public static class ProgressInfo {
        /**
         * For example, level 3 with needLevel 10 means 7 more right answers are needed before a
         * withdrawal.
         */
        public int needLevel;
        public int level;
        public int lotteryCount;
        public String tips;
    }
}
