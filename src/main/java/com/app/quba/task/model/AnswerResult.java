/*
 * Read-only verdict on one submitted answer, together with the follow-up it asks for: the reward,
 * a doubling offer, a forced video, a banner, and the dialog texts. Any field the answer leaves
 * out keeps its Java default.
 */
package com.app.quba.task.model;

/**
 * The server's verdict on a submitted answer (the "data" object of postAnswer, read with Gson).
 * answerState 1 = right; passState 1 = the user passed the new-user stage. rewardAmount is in
 * coins, or in hundredths of a yuan when rewardType is not "coin".
 */
public class AnswerResult {
    private int answerState;
    private int passState;
    private String rewardType;
    /**
     * For example, 150 with rewardType "coin" is 150 coins, and with any other type it stands for
     * 1.50 yuan.
     */
    private int rewardAmount;
    private boolean showDouble;
    private int forceVideo;
    private boolean showBannerAd;
    /**
     * Starts as an empty ButtonInfo, so getButtonInfo still returns an object when the answer has
     * no such key.
     */
    private ButtonInfo buttonInfo = new ButtonInfo();
    /**
     * Has no default, so it stays null when no doubling record came with the answer.
     */
    private DoubleInfo doubleInfo;

    public int getAnswerState() {
        return answerState;
    }

    public int getPassState() {
        return passState;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public boolean isShowDouble() {
        return showDouble;
    }

    public int getForceVideo() {
        return forceVideo;
    }

    public boolean isShowBannerAd() {
        return showBannerAd;
    }

    public ButtonInfo getButtonInfo() {
        return buttonInfo;
    }

    public DoubleInfo getDoubleInfo() {
        return doubleInfo;
    }

    /** Texts of the result dialog: the main button, the tips line and the label after the countdown. */
    public static class ButtonInfo {
        private String buttonText;
        private String tipsText;
        private String nextText;

        public String getButtonText() {
            return buttonText;
        }

        public String getTipsText() {
            return tipsText;
        }

        public String getNextText() {
            return nextText;
        }
    }

    /** The reward record a watched double video is reported against. */
    public static class DoubleInfo {
        private String taskId;
        private String recordId;

        public String getTaskId() {
            return taskId;
        }

        public String getRecordId() {
            return recordId;
        }
    }
}
