/* Part of the stand-in for the cmgame H5 game platform (see CmGameSdk). */
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameId, String gameName);
}
