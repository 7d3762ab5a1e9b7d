/*
 * Groups the game tab's read-only data classes. A GameSource holds the current game and a list of
 * DayRewardItem, one entry per day. No setter or constructor assigns any field, so the getters
 * only hand back what was filled in.
 */
package com.app.quba.model;

import java.util.List;

/** The game tab's models, read from the server's game/days answer. */
public class RewardModels {

    /** One day's reward of a game. status: 3 claimed, 2 claimed and may be doubled, 1 claimable, else not yet. */
    public static class DayRewardItem {
        private String gameId;
        private String dayText;
        private String rewardMoney;
        private String withdrawTag;
        private boolean withdrawable;
        private boolean highlighted;
        /**
         * An item whose status was never filled keeps the int default 0 and so falls into the last
         * case of the rule above.
         */
        private int status;

        public String getGameId() {
            return gameId;
        }

        public String getDayText() {
            return dayText;
        }

        public String getRewardMoney() {
            return rewardMoney;
        }

        public String getWithdrawTag() {
            return withdrawTag;
        }

        public boolean isWithdrawable() {
            return withdrawable;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public int getStatus() {
            return status;
        }
    }

    /** The user's current game and its day rewards of this week. */
    public static class GameSource {
        private String gameId;
        private String gameName;
        /**
         * Stays null when the answer carried no days, so callers must check before iterating.
         */
        private List<DayRewardItem> days;

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public List<DayRewardItem> getDays() {
            return days;
        }
    }
}
