/*
 * Shows one banner in the profile list and routes its taps. Each tap is logged first. The banner
 * item bound at that moment then opens its scheme link if it has one, and otherwise starts its H5
 * game by game_id.
 */
package com.app.quba.mainhome.mine.person.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.quba.R;
import com.app.quba.mainhome.mine.person.PersonItem;
import com.app.quba.mainhome.mine.person.view.BannerView;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.SchemeUtils;
import com.cmcm.cmgame.CmGameSdk;

public class BannerInfoViewHolder extends RecyclerView.ViewHolder {

    private final BannerView bannerView;

    public BannerInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerView = itemView.findViewById(R.id.bannerView);
        bannerView.setRoundCorners(true, 6);
        bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick() {
                EventTracker.onEvent("person_ad_banner_click");
                // The item is read from the view at tap time, so a tap acts on whatever was bound
                // last. Scheme wins over game_id: with both set, only the scheme opens; with
                // neither set, or no item bound, only the event is logged.
                PersonItem.BannerItem bannerInfoEntity = bannerView.getBannerInfoEntity();
                if (bannerInfoEntity != null && !TextUtils.isEmpty(bannerInfoEntity.scheme)) {
                    SchemeUtils.openScheme(itemView.getContext(), bannerInfoEntity.scheme, null, 0);
                } else if (bannerInfoEntity != null && !TextUtils.isEmpty(bannerInfoEntity.game_id)) {
                    CmGameSdk.startH5Game(bannerInfoEntity.game_id);
                }
            }
        });
        bannerView.setAspectRatio(0.1723f);
    }

    public void bindBannerEntity(PersonItem.BannerInfo entity) {
        if (itemView != null) {
            bannerView.setBannerEntity(entity);
        }
    }
}
