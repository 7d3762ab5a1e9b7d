/*
 * Looks up the header row's views once, so that the adapter can fill them on each bind. The holder
 * has no logic of its own; the fields are public for the binding code to set text, images,
 * visibility and click handlers.
 */
package com.app.quba.mainhome.mine.person.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;

/**
 * Header row of the person page (person_item_user): the login tip or the user's avatar, name,
 * invite code, money and coins, and the areas that open the user info, coin detail and wallet.
 * PersonListAdapter binds it.
 */
public class UserInfoViewHolder extends RecyclerView.ViewHolder {

    public View loginTipView;
    public View loggedInLayout;
    public TextView totalMoneyView;
    public TextView balanceView;
    public TextView coinView;
    public TextView nicknameView;
    public TextView inviteCodeView;
    public ImageView avatarView;
    public View coinDetailLayout;
    public View walletLayout;
    public View userInfoLayout;

    /**
     * Each lookup runs once per holder rather than on every bind, which is why the views are kept
     * in fields.
     */
    public UserInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null for an id that is not in the inflated layout, so the row must
        // be inflated from person_item_user or from a layout with the same ids.
        loginTipView = itemView.findViewById(R.id.tv_login_tip);
        loggedInLayout = itemView.findViewById(R.id.layout_logged_in);
        totalMoneyView = itemView.findViewById(R.id.tv_total_money);
        balanceView = itemView.findViewById(R.id.tv_balance);
        coinView = itemView.findViewById(R.id.tv_coin);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        inviteCodeView = itemView.findViewById(R.id.tv_invite_code);
        avatarView = itemView.findViewById(R.id.img_user_avator);
        coinDetailLayout = itemView.findViewById(R.id.layout_coin_detail);
        walletLayout = itemView.findViewById(R.id.layout_wallet);
        userInfoLayout = itemView.findViewById(R.id.layout_user_info);
    }
}
