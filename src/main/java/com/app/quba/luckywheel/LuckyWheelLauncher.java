/*
 * Opens the lucky wheel screen at construction, handing the game id and lottery type straight to
 * LuckyWheelActivity.
 */
package com.app.quba.luckywheel;

/**
 * Opens the lucky wheel for a game's withdraw lottery (lotteryType as the server names it).
 */
public class LuckyWheelLauncher {

    public LuckyWheelLauncher(String gameId, String lotteryType) {
        LuckyWheelActivity.start(gameId, lotteryType);
    }
}
