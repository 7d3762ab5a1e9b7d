/*
 * Shows the profile page's game entries as a four-column grid nested in the outer list, and
 * launches the tapped one. Each tap is logged. Id 0 opens the lucky wheel screen, and every other
 * id starts an H5 game through the game SDK using its game_id. bindGames passes a new list to the
 * adapter.
 */
package com.app.quba.mainhome.mine.person.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.R;
import com.app.quba.luckywheel.LuckyWheelActivity;
import com.app.quba.mainhome.mine.person.GameInfoItemAdapter;
import com.app.quba.mainhome.mine.person.PersonItem;
import com.app.quba.utils.EventTracker;
import com.cmcm.cmgame.CmGameSdk;

import java.util.List;

public class GameInfoViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private GameInfoItemAdapter adapter;

    public GameInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycleView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        adapter = new GameInfoItemAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GameInfoItemAdapter.GameItemClickListener() {
            @Override
            public void onItemClick(PersonItem.GameInfo gameInfo) {
                EventTracker.onEvent("person_game_item_click");
                // Unlike the category grid, there is no catch-all case. An item with id 5, for
                // example, goes to the SDK with whatever its game_id holds.
                if (gameInfo.id == 0) {
                    LuckyWheelActivity.start();
                } else {
                    CmGameSdk.startH5Game(gameInfo.game_id);
                }
            }
        });
    }

    public void bindGames(List<PersonItem.GameInfo> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }
}
