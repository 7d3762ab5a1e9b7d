/*
 * Renders the "mine" tab: the user's nickname, avatar, coin count and balance, plus two grids of
 * withdrawal options and a task-progress bar, all filled from UserSession's static fields and one
 * cash-list request. The fragment registers with UserSession in onCreate and unregisters in
 * onDestroy. Each visibility change and each session callback re-renders the header, and the cash
 * list is reloaded when the tab becomes visible while logged in or when the session reports code
 * 1. Tapping a withdrawal tile selects it, clears the other grid's selection and sends a transfer
 * request at once. The exchange button opens a dialog that converts the user's whole coin count to
 * cash.
 */
package com.app.quba.mainhome.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.SettingActivity;
import com.app.quba.WithdrawSuccessActivity;
import com.app.quba.bean.CoinConvertResult;
import com.app.quba.base.AppConfig;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.net.ResponseCallback;
import com.app.quba.listener.OnDialogClickListener;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.mainhome.mine.person.PersonListAdapter2;
import com.app.quba.mainhome.mine.person.SignInfo;
import com.app.quba.mainhome.mine.person.WithdrawItem;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.ImageLoader;
import com.app.quba.utils.Logger;
import com.app.quba.utils.UserSession;
import com.app.quba.utils.CurrencyFormatter;
import com.app.quba.view.ExchangeDialog;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.imoran.tv.common.lib.utils.ToastUtils;
import net.imoran.tv.common.lib.widget.LoadingDialog;

import org.json.JSONObject;

public class PersonFragment2 extends FloatWindowFragment implements UserSession.UserSessionListener {

  private LinearLayout userStateLayout;
  private TextView adDescText;
  private TextView adProgressText;
  private TextView labelTipsText;
  private ProgressBar adProgressBar;
  private RecyclerView personRecycler;
  private PersonListAdapter2 personAdapter;
  private RecyclerView withdrawRecycler;
  private PersonListAdapter2 withdrawAdapter;
  private TextView withdrawTips;
  private ImageView settingIcon;

  private LinearLayout loginContainer;
  private ImageView avatarImage;
  private TextView nicknameText;
  private TextView unloginText;
  private TextView balanceText;
  private TextView coinText;
  private TextView exchangeButton;
  private TextView withdrawButton;
  private TextView rateText;

  private ExchangeDialog exchangeDialog;
  private LoadingDialog loadingDialog;
  /**
   * Parsed from the cash list's "task_cashs_descs" entry; it stays null until a parse yields a
   * value, and while it is null the progress views are left untouched.
   */
  private SignInfo taskProgress;
  /**
   * The tile last tapped in either grid. It is null until the first tap, and both the withdraw
   * button and transferMoney read it.
   */
  private WithdrawItem selectedItem;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Adding the listener here and removing it in onDestroy keeps it registered for the fragment's
    // whole lifetime, not just while a view exists.
    UserSession.getInstance().addListener(this);
    setFloatWindowEnabled(false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    UserSession.getInstance().removeListener(this);
  }

  @Override
  protected void onVisibilityChanged(boolean visible) {
    super.onVisibilityChanged(visible);
    // The header is re-rendered on both show and hide. Only on show is the cash list reloaded
    // (when logged in) and the light status-bar font reapplied.
    refreshUserInfo();
    if (visible) {
      refreshAll();
      ImmersionBar.with(this).statusBarDarkFont(false).init();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View contentView = inflater.inflate(R.layout.personal_tab_fragment2, container, false);
    initViews(contentView);
    bindClickListeners();
    // initData requests the cash list whatever the login state, whereas refreshAll requests it
    // only for a logged-in user.
    initData();
    refreshUserInfo();
    return contentView;
  }

  private void initData() {
    loadCashList();
  }

  /**
   * The header is rebuilt entirely from UserSession's static state. The balance is divided by 100
   * to two decimals, so a stored 1234 shows as 12.34. A guest gets the fixed label in place of a
   * nickname.
   */
  private void refreshUserInfo() {
    if (UserSession.isLoggedIn()) {
      if (UserSession.isGuest == true) {
        nicknameText.setText("游客");
      } else {
        nicknameText.setText(UserSession.userInfo.nickname);
      }
      loginContainer.setVisibility(View.VISIBLE);
      unloginText.setVisibility(View.GONE);
      ImageLoader.load(avatarImage, UserSession.userInfo.avatarUrl, R.drawable.avatar_default_icon);
      coinText.setText(String.valueOf(UserSession.userInfo.coin));
      balanceText.setText(CurrencyFormatter.divide(UserSession.userInfo.balance, 100L, 2).toString());
    } else {
      ImageLoader.load(avatarImage, "", R.drawable.avatar_default_icon);
      loginContainer.setVisibility(View.GONE);
      unloginText.setVisibility(View.VISIBLE);
      // The click listener is set again each time the logged-out branch runs. The login screen
      // opens only if UserSession.canStartLogin allows it.
      unloginText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (UserSession.canStartLogin()) {
            AppWXLoginActivity.start(getActivity());
          }
        }
      });
    }
    // The rate text is set in both branches, so it tracks AppConfig.exchangeRate whether or not a
    // user is logged in.
    rateText.setText(getString(R.string.wallet_exchange_rate, AppConfig.exchangeRate));
  }

  private void bindClickListeners() {
    // The user-state row and the settings icon both open SettingActivity, and both start it from
    // the application context held by AppContext.
    userStateLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppContext.getInstance().getContext().startActivity(new Intent(AppContext.getInstance().getContext(),
            SettingActivity.class));
      }
    });
    settingIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppContext.getInstance().getContext().startActivity(new Intent(AppContext.getInstance().getContext(),
            SettingActivity.class));
      }
    });

    withdrawButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The withdraw button re-sends the current selection. With nothing selected it asks the
        // user to pick an amount, and an item with a non-empty rejectStr shows that text in place
        // of sending a request.
        if (selectedItem == null) {
          DialogHelper.show("请选择提现金额");
          return;
        }
        if (!TextUtils.isEmpty(selectedItem.rejectStr)) {
          DialogHelper.show(selectedItem.rejectStr);
          return;
        }

        transferMoney(selectedItem.type, selectedItem.money);
      }
    });
    exchangeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!UserSession.isLoggedIn()) {  //如果还未登录
          AppWXLoginActivity.start(getActivity());
        } else {
          // The coin threshold is exchangeRate divided by 100 with no decimals, so a rate of 10000
          // requires at least 100 coins. Below that, only a toast is shown and no dialog opens.
          int convertCoin = CurrencyFormatter.divide(AppConfig.exchangeRate, 100L, 0).intValue();
          if (UserSession.userInfo.coin < convertCoin) {
            ToastUtils.show(getActivity(), "当前金币不足");
            return;
          }
          exchangeDialog =
              new ExchangeDialog(getActivity(), (int) UserSession.userInfo.coin,
                  convertCoin);
          // Any click in the dialog dismisses it, but only the tv_ok button starts the conversion.
          exchangeDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onClick(View v) {
              int viewId = v.getId();
              if (viewId == R.id.tv_ok) {
                convertCoinToCash();
              }
              exchangeDialog.dismiss();
            }
          });
          exchangeDialog.show();
        }
      }
    });
  }

  private void transferMoney(String type, String money) {
    final String denomination = selectedItem.denomination;
    // A transport failure shows its message only if that message is non-empty. A response whose
    // code is not 1 shows the server's "message" field if present. A response that cannot be
    // parsed as JSON produces no feedback at all.
    ApiClient.getInstance().getService().transferMoney(type, money).enqueue(new ApiCallback() {
      @Override
      public void onFailure(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
          DialogHelper.show(msg);
        }
      }

      @Override public void onSuccess(String response) {
        Logger.info("PersonFragment", "transferMoney=" + response);
        try {
          JSONObject obj = new JSONObject(response);
          int code = obj.optInt("code");
          // A code of 1 means the withdrawal succeeded. The success screen shows the denomination
          // of the item selected when the request was sent, even if another was selected since.
          if (code == 1) {
            UserSession.getInstance().refreshUser();
            EventTracker.onEvent("draw_success");
            WithdrawSuccessActivity.start(PersonFragment2.this.getActivity(),
                denomination);
          } else {

            if (!TextUtils.isEmpty(obj.optString("message"))) {
              DialogHelper.show(obj.optString("message"));
            }
          }
        } catch (Exception e) {

        }
      }
    });
  }

  private void initViews(View contentView) {
    this.userStateLayout = (LinearLayout) contentView.findViewById(R.id.linear_user_state);
    this.adDescText = (TextView) contentView.findViewById(R.id.tv_ad_desc);
    this.adProgressText = (TextView) contentView.findViewById(R.id.tv_ad_progress);
    this.labelTipsText = (TextView) contentView.findViewById(R.id.tv_label_tips);
    this.adProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar_ad);
    this.personRecycler = (RecyclerView) contentView.findViewById(R.id.tv_person_recycler);
    this.withdrawRecycler =
        (RecyclerView) contentView.findViewById(R.id.tv_nomal_withdraw_recycler);
    this.withdrawTips = (TextView) contentView.findViewById(R.id.tv_withdraw_tips);
    this.settingIcon = (ImageView) contentView.findViewById(R.id.setting_icon);
    this.loginContainer = (LinearLayout) contentView.findViewById(R.id.ll_login_container);
    this.avatarImage = (ImageView) contentView.findViewById(R.id.img_user_avator);
    this.nicknameText = (TextView) contentView.findViewById(R.id.tv_nickname);
    this.unloginText = (TextView) contentView.findViewById(R.id.tv_unlogin);
    this.balanceText = (TextView) contentView.findViewById(R.id.tv_balance);
    this.coinText = (TextView) contentView.findViewById(R.id.tv_coin);
    this.exchangeButton = (TextView) contentView.findViewById(R.id.tv_exchange_btn);
    this.withdrawButton = (TextView) contentView.findViewById(R.id.tv_withdraw_btn);
    this.rateText = (TextView) contentView.findViewById(R.id.tv_rate_tip);

    // The two-column grid holds the "task_cashs" items, and the three-column grid below holds the
    // "normal_cashs" items. Both come from the same loadCashList response.
    GridLayoutManager mgrPerson = new GridLayoutManager(getActivity(), 2);
    mgrPerson.setOrientation(GridLayoutManager.VERTICAL);
    personRecycler.setLayoutManager(mgrPerson);
    personAdapter = new PersonListAdapter2(getActivity());
    personRecycler.setAdapter(personAdapter);
    personAdapter.setOnItemClickListener(new PersonListAdapter2.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        try {
          // A logged-out or guest user is sent to login. Otherwise the tapped item becomes
          // selectedItem, this grid highlights it, and passing -1 clears the other grid's
          // highlight so only one tile looks selected. Any exception, such as a position outside
          // the item list, is caught and dropped.
          if (!UserSession.isLoggedIn() || UserSession.isGuest == true) {
            AppWXLoginActivity.start(getActivity());
          } else if (personAdapter.getWithdrawItems() != null) {
            selectedItem = personAdapter.getWithdrawItems().get(position);
            personAdapter.selectItem(position);
            withdrawAdapter.selectItem(-1);
            if (!TextUtils.isEmpty(selectedItem.rejectStr)) {
              DialogHelper.show(selectedItem.rejectStr);
              return;
            }

            transferMoney(selectedItem.type, selectedItem.money);
          }
        } catch (Exception ignored) {

        }
      }
    });

    GridLayoutManager mgrWithdraw = new GridLayoutManager(getActivity(), 3);
    mgrWithdraw.setOrientation(GridLayoutManager.VERTICAL);
    withdrawRecycler.setLayoutManager(mgrWithdraw);
    withdrawAdapter = new PersonListAdapter2(getActivity());
    withdrawRecycler.setAdapter(withdrawAdapter);
    withdrawAdapter.setOnItemClickListener(new PersonListAdapter2.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        try {
          if (!UserSession.isLoggedIn() || UserSession.isGuest == true) {
            AppWXLoginActivity.start(getActivity());
          } else if (withdrawAdapter.getWithdrawItems() != null) {
            selectedItem = withdrawAdapter.getWithdrawItems().get(position);
            withdrawAdapter.selectItem(position);
            personAdapter.selectItem(-1);
            if (!TextUtils.isEmpty(selectedItem.rejectStr)) {
              DialogHelper.show(selectedItem.rejectStr);
              return;
            }
            transferMoney(selectedItem.type, selectedItem.money);
          }
        } catch (Exception ignored) {

        }
      }
    });
  }

  /**
   * Called only when the tab becomes visible; the cash list is reloaded only for a logged-in user.
   */
  private void refreshAll() {
    refreshUserInfo();
    if (UserSession.isLoggedIn()) {
      loadCashList();
    }
  }

  /**
   * Every session change re-renders the header. Only code 1 also reloads the withdrawal lists and
   * task progress.
   */
  @Override public void onUserStateChanged(int code) {
    Logger.info("PersonFragment", "change");
    refreshUserInfo();
    if (code == 1) {
      loadCashList();
    }
  }

  @Override
  public void initStatusBar() {
    ImmersionBar.with(this).statusBarDarkFont(false).init();
  }

  /**
   * The parsed items are copied into a new ArrayList, so each adapter receives its own list
   * object.
   */
  private List<WithdrawItem> parseCashItems(String response, String cashType) {
    List<WithdrawItem> items = new ArrayList<>();
    items.addAll(WithdrawItem.parseWithdrawItems(response, cashType));
    return items;
  }

  /**
   * The loading dialog is created on the first conversion and reused afterwards. It is hidden from
   * onResponse, which runs the base handling first. A non-null result shows a success toast and
   * asks UserSession to reload the user, which refreshes the coin and balance figures.
   */
  private void convertCoinToCash() {
    EventTracker.onEvent("coinToCash");
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(getActivity());
    }
    ResponseCallback<CoinConvertResult> convertResultCallback =
        new ResponseCallback<CoinConvertResult>() {
          @Override
          public void onError(int errorCode, String errorMsg) {
            ToastUtils.show(getActivity(), errorMsg);
          }

          @Override
          public void onSuccess(CoinConvertResult obj) {
            if (null != obj) {

              ToastUtils.show(getActivity(), "兑换成功");

              UserSession.getInstance().refreshUser();
            }
          }

          @Override
          public void onResponse(String response) {
            super.onResponse(response);
            dismissLoading();
          }
        };
    // The anonymous TypeToken subclass captures the full generic type, so the callback can
    // deserialize the response wrapper into a CoinConvertResult.
    convertResultCallback.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<CoinConvertResult>>() {
    });
    loadingDialog.show();
    // The request sends the user's entire coin count, cast to int, so each exchange converts all
    // coins at once.
    ApiClient.getInstance().getService().exchangeCoin((int) UserSession.userInfo.coin).enqueue(convertResultCallback);
  }

  /**
   * An empty response is ignored. Otherwise the same JSON is parsed three times: once under
   * "task_cashs" and once under "normal_cashs" for the two grids, and once for task progress. Task
   * progress is parsed regardless of the response code, while the HTML notice is set only when the
   * code is 1. A parse failure there leaves the earlier notice in place. A request failure is only
   * logged.
   */
  private void loadCashList() {
    ApiCallback apiCallback = new ApiCallback() {
      @Override public void onSuccess(final String response) {
        if (TextUtils.isEmpty(response)) {
          return;
        }
        if (personAdapter != null) {
          personAdapter.setWithdrawItems(parseCashItems(response, "task_cashs"));
        }
        if (withdrawAdapter != null) {
          withdrawAdapter.setWithdrawItems(parseCashItems(response, "normal_cashs"));
        }
        taskProgress = SignInfo.parseSignInfo(response, "task_cashs_descs");
        try {
          JSONObject obj = new JSONObject(response);
          int code = obj.optInt("code");
          if (code == 1) {
            JSONObject data = obj.optJSONObject("data");
            withdrawTips.setText(Html.fromHtml(data.optString("notice")));
          }
        } catch (Exception e) {

        }
        if (taskProgress != null) updateTaskProgress();
      }

      @Override public void onFailure(int code, String msg) {
        Logger.info("PersonFragment", "getLottery:" + msg);
      }
    };
    ApiClient.getInstance().getService().getCashList().enqueue(apiCallback);
  }

  /**
   * The bar's maximum is the required day count and its progress is the completed days, so 3 of 7
   * days shows "3/7" with the bar three-sevenths full.
   */
  private void updateTaskProgress() {
    adDescText.setText(taskProgress.getDesc());
    labelTipsText.setText(taskProgress.getLabel());
    adProgressText.setText(taskProgress.getDays() + "/" + taskProgress.getNeedDays());
    adProgressBar.setMax(taskProgress.getNeedDays());
    adProgressBar.setProgress(taskProgress.getDays());
  }

  @Override
  protected String getPageName() {
    return "p_quba_tab_mine";
  }

  /**
   * The null check is needed because the dialog exists only after the first conversion.
   */
  private void dismissLoading() {
    if (loadingDialog != null) loadingDialog.dismiss();
  }
}
