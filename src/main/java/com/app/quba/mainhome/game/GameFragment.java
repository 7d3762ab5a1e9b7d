/*
 * Shows the current game's name and its day rewards in a four-column grid. onCreateView builds the
 * view and registers for user session changes; lazyLoad and every session change call
 * refreshGameList, which either shows the logged-out state or requests the game days and passes
 * the answer to show. onDestroyView unregisters and clears adapter, and that null adapter is the
 * flag that makes any late call do nothing.
 */
package com.app.quba.mainhome.game;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.mainhome.DaysListAdapter;
import com.app.quba.model.RewardModels.GameSource;
import com.app.quba.net.ApiClient;
import com.app.quba.net.ResponseCallback;
import com.app.quba.utils.UserSession;
import com.google.gson.reflect.TypeToken;

/**
 * The home screen's game tab: the day rewards of the user's current game, claimed through
 * DaysListAdapter. The list is read again whenever the user changes (a claim refreshes the user).
 */
public class GameFragment extends QubaBaseFragment implements UserSession.UserSessionListener {

    private DaysListAdapter adapter;
    private TextView gameName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        gameName = view.findViewById(R.id.tv_game_name);
        RecyclerView days = view.findViewById(R.id.recycler_days);
        days.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new DaysListAdapter(getActivity());
        days.setAdapter(adapter);
        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        UserSession.getInstance().addListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserSession.getInstance().removeListener(this);
        // adapter doubles as the flag that the view exists, checked in refreshGameList and show;
        // clearing it stops an answer that arrives after the view is gone from touching old views.
        adapter = null;
    }

    @Override
    protected String getPageName() {
        return "game_page";
    }

    @Override
    protected void lazyLoad() {
        refreshGameList();
    }

    @Override
    public void onUserStateChanged(int state) {
        refreshGameList();
    }

    /** Reads the current game and its days; logged out, the list is empty. */
    public void refreshGameList() {
        // Before onCreateView or after onDestroyView there is nothing to fill, so no request is
        // made.
        if (adapter == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            // Logged out, show(null) puts the login tip in the title and empties the list without
            // any network call.
            show(null);
            return;
        }
        ResponseCallback<GameSource> callback = new ResponseCallback<GameSource>() {
            @Override
            public void onSuccess(GameSource source) {
                show(source);
            }
        };
        // The type token tells the callback how to parse the wrapped JSON, because the generic
        // type is erased at run time.
        callback.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<GameSource>>() {
        });
        ApiClient.getInstance().getService().getGameDays().enqueue(callback);
    }

    private void show(GameSource source) {
        // Checked again because the request may complete after the view has been destroyed.
        if (adapter == null) {
            return;
        }
        gameName.setText(source == null ? getString(R.string.game_login_tip) : getString(R.string.game_day_title, source.getGameName()));
        adapter.setGameSource(source);
        // A null source gives a null day list, which the adapter is handed as is.
        adapter.setDayItems(source == null ? null : source.getDays());
        adapter.notifyDataSetChanged();
    }
}
