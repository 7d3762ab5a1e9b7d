/*
 * Shows the personal page as a RecyclerView of PersonItem rows. Each row's type serves both as its
 * view type (0 user, 1 function, 2 banner, 3 category, 4 game, 5 common) and as the key for
 * casting its object payload. setItems replaces the list and redraws everything.
 * onCreateViewHolder builds the holder for a type, and onBindViewHolder hands the cast payload to
 * that holder. The user row ignores its payload: it reads UserSession and rewires its login,
 * wallet, profile and invite-code click handlers on every bind. Any exception during binding, such
 * as a payload of the wrong class, is logged and ends that row's binding early.
 */
package com.app.quba.mainhome.mine.person;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.WalletActivity;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.mainhome.mine.person.viewholder.BannerInfoViewHolder;
import com.app.quba.mainhome.mine.person.viewholder.CategoryInfoViewHolder;
import com.app.quba.mainhome.mine.person.viewholder.CommonInfoViewHolder;
import com.app.quba.mainhome.mine.person.viewholder.FunctionInfoViewHolder;
import com.app.quba.mainhome.mine.person.viewholder.GameInfoViewHolder;
import com.app.quba.mainhome.mine.person.viewholder.UserInfoViewHolder;
import com.app.quba.personal.UserInfoActivity;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.CurrencyFormatter;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.ImageLoader;
import com.app.quba.utils.Logger;
import com.app.quba.utils.UserSession;

import java.util.List;

import net.imoran.tv.common.lib.utils.CollectionUtils;
import net.imoran.tv.common.lib.utils.ToastUtils;

public class PersonListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * URL last handed to ImageLoader, kept so that rebinding the user row does not reload an
     * unchanged avatar.
     */
    private String avatarUrl;
    /**
     * The list reference given to setItems; may be null, which getItemCount treats as no rows.
     */
    private List<PersonItem> items;

    public PersonListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes made to it only show after another notify
     * call.
     */
    public void setItems(List<PersonItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fallback for view types outside 0 to 5, so an unknown type still gets a user-row holder
        // instead of null.
        RecyclerView.ViewHolder holder = new UserInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.person_item_user, parent, false));
        switch (viewType) {
            case 0:
                holder = new UserInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.person_item_user, parent, false));
                break;
            case 1:
                holder = new FunctionInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.person_function_item, parent, false));
                break;
            case 2:
                holder = new BannerInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.person_ad_banner_item, parent, false));
                break;
            case 3:
                holder = new CategoryInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.person_game_or_category_item, parent, false));
                break;
            case 4:
                // Categories and games share one layout but get different holder classes.
                holder = new GameInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.person_game_or_category_item, parent, false));
                break;
            case 5:
                holder = new CommonInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.person_common_item, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            PersonItem item = items.get(position);
            // A null entry is skipped, leaving whatever the recycled holder showed before.
            if (item == null) {
                return;
            }
            // Switches on the item's type rather than the holder class; the two match because
            // getItemViewType returns this same field.
            switch (item.type) {
                case 0:
                    this.bindUserInfo(holder);
                    break;
                case 1:
                    // A payload of the wrong class throws ClassCastException, either here or when
                    // the holder reads its elements, and ends up in the catch below.
                    this.bindFunctionInfo(holder, (List<PersonItem.FunctionInfo>) item.object);
                    break;
                case 2:
                    this.bindBannerInfo(holder, (PersonItem.BannerInfo) item.object);
                    break;
                case 3:
                    this.bindCategoryInfo(holder, (List<PersonItem.CategoryInfo>) item.object);
                    break;
                case 4:
                    this.bindGameInfo(holder, (List<PersonItem.GameInfo>) item.object);
                    break;
                case 5:
                    this.bindCommonInfo(holder, (List<PersonItem.CommonInfo>) item.object);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error("PersonListAdapter", "AttentionListAdapter error:" + e.getMessage());
        }
    }

    private void bindCategoryInfo(RecyclerView.ViewHolder holder, List<PersonItem.CategoryInfo> object) {
        CategoryInfoViewHolder categoryInfoViewHolder = (CategoryInfoViewHolder) holder;
        categoryInfoViewHolder.bindCategories(object);
    }

    private void bindCommonInfo(RecyclerView.ViewHolder holder, List<PersonItem.CommonInfo> object) {
        CommonInfoViewHolder commonInfoViewHolder = (CommonInfoViewHolder) holder;
        commonInfoViewHolder.bindCommonInfos(object);
    }

    private void bindGameInfo(RecyclerView.ViewHolder holder, List<PersonItem.GameInfo> object) {
        GameInfoViewHolder gameInfoViewHolder = (GameInfoViewHolder) holder;
        gameInfoViewHolder.bindGames(object);
    }

    private void bindBannerInfo(RecyclerView.ViewHolder holder, PersonItem.BannerInfo info) {
        BannerInfoViewHolder bannerInfoViewHolder = (BannerInfoViewHolder) holder;
        bannerInfoViewHolder.bindBannerEntity(info);
    }

    private void bindFunctionInfo(RecyclerView.ViewHolder holder, List<PersonItem.FunctionInfo> list) {
        FunctionInfoViewHolder infoViewHolder = (FunctionInfoViewHolder) holder;
        infoViewHolder.bindFunctions(list);
    }

    /**
     * Fills the user row from UserSession, not from the PersonItem. Logged-out users see 0.00, 0,
     * the logout string as the name, and no invite code.
     */
    private void bindUserInfo(RecyclerView.ViewHolder holder) {
        UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
        userInfoViewHolder.loginTipView.setVisibility(UserSession.isLoggedIn() ? View.GONE : View.VISIBLE);
        userInfoViewHolder.loggedInLayout.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        String tmpUrl = null;
        if (UserSession.isLoggedIn()) {
            // The total is withdrawn money plus the current balance, run through the same
            // CurrencyFormatter.divide(…, 100L, 2) call used for the balance line.
            userInfoViewHolder.totalMoneyView.setText("" + CurrencyFormatter.divide(UserSession.userInfo.withdrawnMoney + UserSession.userInfo.balance, 100L, 2));
            userInfoViewHolder.balanceView.setText("" + CurrencyFormatter.divide(UserSession.userInfo.balance, 100L, 2));
            userInfoViewHolder.coinView.setText("" + UserSession.userInfo.coin);
            userInfoViewHolder.nicknameView.setText(UserSession.userInfo.nickname);
            tmpUrl = UserSession.userInfo.avatarUrl;
            // The invite-code line shows only when the logged-in user has a non-empty code.
            if (TextUtils.isEmpty(UserSession.userInfo.inviteCode)) {
                userInfoViewHolder.inviteCodeView.setVisibility(View.GONE);
            } else {
                userInfoViewHolder.inviteCodeView.setVisibility(View.VISIBLE);
                userInfoViewHolder.inviteCodeView.setText("点击复制邀请码：" + UserSession.userInfo.inviteCode);
            }
        } else {
            userInfoViewHolder.totalMoneyView.setText("0.00");
            userInfoViewHolder.balanceView.setText("0.00");
            userInfoViewHolder.coinView.setText("0");
            userInfoViewHolder.nicknameView.setText(R.string.login_logout);
            userInfoViewHolder.inviteCodeView.setVisibility(View.GONE);
        }
        // Reloads the avatar only when the URL changed. While logged out, both avatarUrl and
        // tmpUrl are null, so the first test is true and the default icon loads on every bind.
        // While logged in with the same URL twice, the second bind skips the load.
        if (avatarUrl == null || !avatarUrl.equals(tmpUrl)) {
            avatarUrl = tmpUrl;
            ImageLoader.load(userInfoViewHolder.avatarView, avatarUrl, R.drawable.avatar_default_icon);
        }
        // Listeners are attached again on each bind, replacing the previous ones on the same
        // views.
        bindUserActions(userInfoViewHolder);
    }

    /**
     * Each handler checks the login state at click time, not bind time, because the session can
     * change in between. A logged-out click opens AppWXLoginActivity instead. Activities start
     * from AppContext's context rather than the adapter's.
     */
    private void bindUserActions(UserInfoViewHolder holder) {
        holder.coinDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    AppWXLoginActivity.start(AppContext.getInstance().getContext());
                    return;
                }
                EventTracker.onEvent("person_coin_detail_click");
                WalletActivity.start(AppContext.getInstance().getContext(), 0);
            }
        });
        holder.walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    AppWXLoginActivity.start(AppContext.getInstance().getContext());
                    return;
                }
                EventTracker.onEvent("person_wallet_click");
                // The wallet screen opens with 1 from this entry and with 0 from the coin-detail
                // entry above.
                WalletActivity.start(AppContext.getInstance().getContext(), 1);
            }
        });
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    AppWXLoginActivity.start(AppContext.getInstance().getContext());
                    return;
                }
                AppContext.getInstance().getContext().startActivity(new Intent(AppContext.getInstance().getContext(), UserInfoActivity.class));
            }
        });
        holder.inviteCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //复制邀请码到粘贴板
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(UserSession.userInfo.inviteCode);
                ToastUtils.show(context, "已复制到粘贴板");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a null or empty list the user type 0 is returned.
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        // Returns the raw type from the data, so any number not handled in onCreateViewHolder
        // falls back to the user holder.
        return items.get(position).type;
    }
}
