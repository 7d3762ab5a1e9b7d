/*
 * Runs a music quiz page: it fetches a question from the server, lists its answer options, shows
 * its level and progress, plays its clip and posts the chosen answer. The result dialog reports
 * back through RewardCallback, which requests the next question, or re-requests the current one
 * with is_relive "1" on a pass, then refreshes the income view; a skip or double also plays a coin
 * sound and animation. Playback follows visibility: setUserVisibleHint, onPause and onResume pause
 * or resume the shared MusicPlayer, and comparing musicUrl with lastPlayedMusicUrl tells whether
 * the current clip was already started. The submitting flag stops overlapping answer posts, and a
 * MainHomeEvent on the EventBus reloads the question.
 */
package com.app.quba.task;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.luckywheel.smallredpacket.RedPacketHelper;
import com.app.quba.mainhome.task.event.MainHomeEvent;
import com.app.quba.task.model.AnswerResult;
import com.app.quba.task.model.QuestionEntity;
import com.app.quba.task.adapter.QuestionListAdapter;
import com.app.quba.task.music.MusicPlayer;
import com.app.quba.utils.AnimUtils;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.ImageLoader;
import com.app.quba.utils.JsonUtils;
import com.app.quba.utils.Logger;
import com.app.quba.utils.UserSession;
import com.app.quba.view.IncomeView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AnswerMoneyFragment extends FloatWindowFragment {


    private QuestionListAdapter questionAdapter;
    private List<QuestionEntity.AnswerItem> answers;
    private RecyclerView recyclerQuestion;
    private MusicPlayer musicPlayer;
    private View rootView;
    private ProgressBar progressBar;
    private TextView tvProgressAll;
    private TextView tvProgress;
    public TextView tvQuestionTitle;
    public TextView tvGuessTips;
    public TextView tvTotalMusic;
    public TextView tvMusicLevel;
    private View answerHead;
    private ImageView redCgIcon;


    /**
     * Set to true just before an answer is posted and back to false on failure or at the start of
     * result handling, so only one post is pending at a time.
     */
    protected AtomicBoolean submitting = new AtomicBoolean(false);
    //  是否在首次显示
    public boolean firstShow = true;
    /**
     * Stays null until the first successful parse, then is replaced by each question loaded.
     */
    private QuestionEntity questionEntity;
    private String musicUrl;
    /**
     * Set only when a clip actually starts, while musicUrl is set as soon as a question is parsed;
     * equal values mean the current clip was already started and can be resumed rather than
     * restarted.
     */
    private String lastPlayedMusicUrl;

    private RelativeLayout layoutPlayer;
    /**
     * The same callback instance is handed to every result and fail dialog.
     */
    private RewardCallback rewardCallback = new RewardCallback(this);
    private IncomeView incomeView;
    private ImageView musicCover;
    /**
     * Reward type of the last successful submit; the coin animation and its end listener read it
     * to choose between coin and cash visuals.
     */
    private String rewardType;
    private LottieAnimationView lottieCoin;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // firstShow is true until onCreateView runs, so a visibility call that arrives before the
        // view exists leaves the status bar alone.
        if (isVisibleToUser && !firstShow) {
            initStatusBar();
        }

        // Nothing can play until initViews has set the player and a question has been parsed.
        if (musicPlayer == null || questionEntity == null) {
            return;
        }
        if (isVisibleToUser && !firstShow) {
            // Same URL means this clip was paused mid-play, so it resumes; otherwise a new
            // question arrived while the page was hidden and its clip starts from the beginning.
            if (TextUtils.equals(musicUrl, lastPlayedMusicUrl)) {
                resumePlayback();
            } else {
                if (questionEntity == null) {
                    requestQuestion("0", "0");
                } else {
                    startPlayback();
                }
            }
        } else {
            // Becoming hidden, or any call before the first show, pauses the clip.
            pausePlayback();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing here pairs with onResume, which resumes only a clip that was already started.
        pausePlayback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer_list, container, false);
        // Cleared before any question loads, so later visibility changes drive playback.
        firstShow = false;
        initViews();
        requestQuestion("0", "");
        // Registered with the view and unregistered in onDestroyView, so events reach this page
        // only while its views exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void requestQuestion(String is_relive, String question_id) {
        Logger.log("AnswerMoneyFragment","onWatchAd target.get().is_relive "+is_relive  +" question_id "+question_id);
        // Every caller stops the current clip here, so the old question's music never overlaps the
        // new one.
        stopPlayback();
        ApiClient.getInstance().getService().getQuestion(is_relive,question_id)
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        parseQuestion(response);
                    }

                    // A failed request shows "网络异常". The previous question stays on screen with
                    // its music stopped.
                    @Override
                    public void onFailure(int code, String msg) {
                        Toast.makeText(QubaApplication.getInstance(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void parseQuestion(String response) {
        Logger.log("AnswerMoneyFragment", "question=" + response);
        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.optInt("code");
            // Only code 1 counts as success; any other code shows the server message, or "请重试"
            // when it is empty. Malformed JSON or a missing field lands in the catch and is only
            // logged.
            if (errCode == 1) {
                questionEntity = JsonUtils.getGson().fromJson(json.optString("data"), QuestionEntity.class);
                // The resume checks compare it with lastPlayedMusicUrl.
                musicUrl = questionEntity.getMusicUrl();
                // bindAnswers schedules the delayed playback; bindQuestionInfo then fills the
                // texts, progress bar and withdraw button from the same questionEntity.
                bindAnswers();
                bindQuestionInfo();
                onQuestionLoaded();
            } else {
                String hint = TextUtils.isEmpty(json.optString("message")) ? "请重试"
                        : json.optString("message");
                Toast.makeText(QubaApplication.getInstance(), hint,
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Logger.log("AnswerMoneyFragment", "loadData error:" + e.getMessage());
        }
    }

    private void bindQuestionInfo() {
        tvMusicLevel.setText(questionEntity.getMusicLevel() + "");
        tvTotalMusic.setText(questionEntity.getTotalMusic() + "");
        tvQuestionTitle.setText(questionEntity.getTitle());
        // With level 3 and needLevel 10 the page shows "3" and "/10", and the bar below gets max
        // 10 and progress 3.
        tvProgressAll.setText("/" + questionEntity.getProgressInfo().needLevel);
        tvProgress.setText(questionEntity.getProgressInfo().level + "");
        Logger.log("AnswerMoneyFragment", "getTips="+questionEntity.getProgressInfo().tips);
        tvGuessTips.setText(Html.fromHtml(questionEntity.getProgressInfo().tips));

        progressBar.setMax(questionEntity.getProgressInfo().needLevel);
        progressBar.setProgress(questionEntity.getProgressInfo().level);

        // The red icon pulses only while lotteryCount is positive; the shared "red_cg_icon" key
        // lets the cancel call stop the same animation.
        if (questionEntity.getProgressInfo().lotteryCount > 0) {
            AnimUtils.startScaleAnim(redCgIcon, "red_cg_icon", 0.9f, 1.1f, 10f, 1000L);
        } else {
            AnimUtils.cancelScaleAnim("red_cg_icon");
        }


        // The listener is set again on each bind, and it reads questionEntity at click time, so it
        // always checks the latest question.
        rootView.findViewById(R.id.layout_guide_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: level 7 with needLevel 10 shows "还差3首歌提现" and stops there; the login
                // check and the red packet dialog run only once the level reaches the target.
                if (questionEntity.getProgressInfo().level < questionEntity.getProgressInfo().needLevel) {
                    Toast.makeText(QubaApplication.getInstance(), "还差" + (questionEntity.getProgressInfo().needLevel - questionEntity.getProgressInfo().level) + "首歌提现", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!UserSession.isLoggedIn() || UserSession.isGuest) {
                    AppWXLoginActivity.start(getActivity());
                    return;
                }

                DialogHelper.showRedPacketDialog(getActivity());

            }
        });
    }

    // 加载的数据绑定到UI上
    private void bindAnswers() {
        if (questionEntity == null) {
            return;
        }
        // The adapter holds this same list, so it is refilled in place; animateList then notifies
        // the adapter.
        answers.clear();
        answers.addAll(questionEntity.getAnswers());
        animateList(recyclerQuestion);

        questionAdapter.setOnAnswerClickListener(new QuestionListAdapter.OnAnswerClickListener() {
            @Override
            public void onAnswerClick(int position) {
                // Logged-out users and guests are sent to the login screen through the inherited
                // activity field instead of submitting.
                if (UserSession.isLoggedIn() && !UserSession.isGuest) {
                    submitAnswer(position);
                } else {
                    AppWXLoginActivity.start(activity);
                }
            }
        });

        answerHead.setVisibility(View.VISIBLE);
        // Playback starts 500 ms after the answers bind; startPlayback checks visibility again, so
        // a page hidden by then stays silent.
        answerHead.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlayback();
            }
        }, 500);

    }

    private void startPlayback() {
        Logger.log("AnswerMoneyFragment", "getUserVisibleHint=" + getUserVisibleHint());
        // Returning early leaves lastPlayedMusicUrl unchanged, so the clip starts fresh when the
        // page becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        if (musicPlayer != null && questionEntity != null) {
            musicPlayer.play(questionEntity.getMusicUrl());
            // Recording the URL marks this clip as started for the resume checks.
            lastPlayedMusicUrl = questionEntity.getMusicUrl();
            musicUrl = questionEntity.getMusicUrl();
        }
    }

    /**
     * 用户点击选项
     *
     * @param position
     */
    private void submitAnswer(final int position) {
        // Returns early when no question is loaded, when the click comes too soon after the last
        // one, or when a post is still pending.
        if (questionEntity == null || net.imoran.tv.common.lib.utils.ClickUtils.isFastClick()
                || submitting.get()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("question_id", "" + questionEntity.getQuestionId());
        // The position indexes questionEntity.getAnswers(), the same list copied into the adapter,
        // so list rows and answer IDs line up.
        params.put("answer_id", "" + questionEntity.getAnswers().get(position).getAnswerId());
        Logger.log("AnswerMoneyFragment", "question_id=" + questionEntity.getQuestionId() + "answer=" + position);
        submitting.set(true);

        ApiClient.getInstance().getService().postAnswer(questionEntity.getQuestionId() + "", questionEntity.getAnswers().get(position).getAnswerId() + "")
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleSubmitResult(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Network failure clears the flag, stops music and shows the fail dialog
                        // with "网络异常" and the usual callback.
                        submitting.set(false);
                        stopPlayback();
                        DialogHelper.showAnswerFailDialog(getActivity(), "网络异常", rewardCallback);
                    }
                });
    }

    private void handleSubmitResult(String response) {
        // The flag is cleared first, so every path below, the catch included, allows the next
        // submit.
        submitting.set(false);
        try {
            Logger.log("AnswerMoneyFragment", "submit=" + response);
            JSONObject json = new JSONObject(response);
            int errCode = json.optInt("code");
            if (errCode == 1) {
                AnswerResult result = new Gson().fromJson(json.optJSONObject("data").toString(), AnswerResult.class);
                rewardType = result.getRewardType();
                stopPlayback();

                // The income view stops refreshing while the result dialog is up; each callback
                // turns refresh back on and refreshes it.
                incomeView.setRefresh(false);
                DialogHelper.showAnswerResultDialog(getActivity(), result, rewardCallback);
            } else {
                stopPlayback();
                DialogHelper.showAnswerFailDialog(getActivity(),json.optString("message"), rewardCallback);
            }

        } catch (Exception e) {
            // A missing data object or an unparsable body ends here and shows the fail dialog with
            // "数据异常".
            Logger.log("AnswerMoneyFragment", "submitAnswer error:" + e.getMessage());
            stopPlayback();
            DialogHelper.showAnswerFailDialog(getActivity(),"数据异常", rewardCallback);
        }
    }


    private void initViews() {
        rootView.findViewById(R.id.iv_open_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("task_open_red_pack");
                RedPacketHelper.getInstance().showRedPacket(getContext(), rootView.findViewById(R.id.line));
            }
        });

        incomeView = rootView.findViewById(R.id.income_home);


        lottieCoin = rootView.findViewById(R.id.lottie_coin);
        lottieCoin.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieCoin.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);

                // "coin" in any letter case animates the coin total; any other reward type
                // animates the cash total.
                if ("coin".equalsIgnoreCase(rewardType)) {
                    rootView.findViewById(R.id.tv_coin_num).startAnimation(anim);
                } else {
                    rootView.findViewById(R.id.tv_cash_num).startAnimation(anim);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        layoutPlayer = rootView.findViewById(R.id.layout_player);
        // The player is a shared singleton; the callbacks below also use it for the coin sound.
        musicPlayer = MusicPlayer.getInstance();
        //   一堆的TextView，这里全部找出来
        findTextViews();


        answerHead = rootView.findViewById(R.id.layout_answer_head);
        recyclerQuestion = rootView.findViewById(R.id.recycler_question);
        // This list object is owned jointly with the adapter and is only ever cleared and
        // refilled.
        answers = new ArrayList<>();
        questionAdapter = new QuestionListAdapter(getActivity(), answers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerQuestion.setLayoutManager(linearLayoutManager);
        recyclerQuestion.setAdapter(questionAdapter);


        musicCover = rootView.findViewById(R.id.music_default_cover);
        ImageLoader.load(musicCover, R.drawable.music_default_cover);

        // The cover turns a full circle about its centre every 6000 ms at a steady speed, repeated
        // 100000 times; onDestroyView clears it.
        Animation anim = new RotateAnimation(0f, 360f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(6000L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(100000);
        anim.setFillAfter(true);
        musicCover.startAnimation(anim);
    }

    private void findTextViews() {
        tvMusicLevel = rootView.findViewById(R.id.tv_music_level);
        tvTotalMusic = rootView.findViewById(R.id.tv_total_music);
        tvGuessTips = rootView.findViewById(R.id.tv_guess_tips);
        progressBar = rootView.findViewById(R.id.progress_bar_cg);
        tvProgress = rootView.findViewById(R.id.tv_progress);
        tvProgressAll = rootView.findViewById(R.id.tv_progress_all);
        tvQuestionTitle = rootView.findViewById(R.id.tv_question_title);
        redCgIcon = rootView.findViewById(R.id.red_cg_icon);


    }

    private void animateList(RecyclerView view) {
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(view.getContext(), R.anim.layout_animation_from_right);
        view.setLayoutAnimation(controller);
        // The data change is notified before the layout animation is scheduled, so the new rows
        // are the ones animated.
        view.getAdapter().notifyDataSetChanged();
        view.scheduleLayoutAnimation();
    }

    private void stopPlayback() {
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    private void onQuestionLoaded() {
    }

    @Override
    protected String getPageName() {
        return "p_answer_money";
    }

    @Override
    public void onResume() {
        super.onResume();

        initStatusBar();
        // An empty musicUrl, meaning no question yet, does nothing; a clip that was never started
        // waits for startPlayback.
        if (!TextUtils.isEmpty(musicUrl) && musicUrl.equals(lastPlayedMusicUrl)) {
            resumePlayback();
        }
    }

    private void pausePlayback() {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    private void resumePlayback() {
        // A hidden page keeps its clip paused.
        if (!getUserVisibleHint()) {
            return;
        }
        if (musicPlayer != null) {
            musicPlayer.resume();
        }
    }

    @Override
    public boolean isStatusBarFitted() {
        return false;
    }

    /**
     * Runs on the main thread, so it can touch views; each event reloads a fresh question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainHomeEvent event) {
        requestQuestion("0", "");
    }

    /**
     * Holds the fragment weakly so a dialog keeping this callback does not keep the fragment
     * alive; every method returns at once if the fragment is gone.
     */
    private static class RewardCallback implements DialogHelper.AnswerCallback {

        WeakReference<AnswerMoneyFragment> fragment;

        public RewardCallback(AnswerMoneyFragment answerMoneyFragment) {
            this.fragment = new WeakReference<>(answerMoneyFragment);
        }

        @Override
        public void onPassed() {
            if (fragment == null || fragment.get() == null) {
                return;
            }
            Logger.log("AnswerMoneyFragment", "onWatchAd target.get().questionEntity " + fragment.get().questionEntity);
            // Without a question it asks for a fresh one with "0","0"; otherwise it resends the
            // current question ID with is_relive "1". No sound or coin animation plays here.
            if (fragment.get().questionEntity == null) {
                fragment.get().requestQuestion("0", "0");
            } else {
                fragment.get().requestQuestion("1", "" + fragment.get().questionEntity.getQuestionId());
            }
            fragment.get().incomeView.setRefresh(true);
            fragment.get().refreshIncome();
        }

        @Override
        public void onSkipped() {
            if (fragment == null || fragment.get() == null) {
                return;
            }
            Logger.log("AnswerMoneyFragment", "onReward");
            fragment.get().requestQuestion("0", "0");
            // Loads the next question, plays the coin sound and shows the overlay; reward type
            // "cash" picks the cash assets and money.json, and anything else picks the coin assets
            // and coin.json.
            MusicPlayer.getInstance().play(fragment.get().getActivity(), R.raw.coin_rounnd);
            fragment.get().lottieCoin.setVisibility(View.VISIBLE);
            if ("cash".equals(fragment.get().rewardType)) {
                fragment.get().lottieCoin.setImageAssetsFolder("images_cash");
                fragment.get().lottieCoin.setAnimation("money.json");
            } else {
                fragment.get().lottieCoin.setImageAssetsFolder("images_coin");
                fragment.get().lottieCoin.setAnimation("coin.json");
            }
            fragment.get().lottieCoin.playAnimation();

            fragment.get().incomeView.setRefresh(true);
            fragment.get().refreshIncome();
        }

        @Override
        public void onDoubled() {
            if (fragment == null || fragment.get() == null) {
                return;
            }
            Logger.log("AnswerMoneyFragment", "onRewardDouble rewardType：" + fragment.get().rewardType);
            fragment.get().requestQuestion("0", "0");
            MusicPlayer.getInstance().play(fragment.get().getActivity(), R.raw.coin_rounnd);
            fragment.get().lottieCoin.setVisibility(View.VISIBLE);
            if ("cash".equals(fragment.get().rewardType)) {
                fragment.get().lottieCoin.setImageAssetsFolder("images_cash");
                fragment.get().lottieCoin.setAnimation("money.json");
            } else {
                fragment.get().lottieCoin.setImageAssetsFolder("images_coin");
                fragment.get().lottieCoin.setAnimation("coin.json");

            }
            fragment.get().lottieCoin.playAnimation();

            fragment.get().incomeView.setRefresh(true);
            fragment.get().refreshIncome();
        }

        @Override
        public void onNext() {
            if (fragment == null || fragment.get() == null) {
                return;
            }
            Logger.log("AnswerMoneyFragment", "onJump");
            // Skipping loads the next question, with no sound or coin animation; the totals held
            // since the answer (a pass pays cash here) are shown again.
            fragment.get().requestQuestion("0", "0");
            fragment.get().incomeView.setRefresh(true);
            fragment.get().refreshIncome();
        }
    }


    @Override
    public void onDestroyView() {
        // Releases the player, stops the cover spin and unregisters from the EventBus, undoing
        // what onCreateView and initViews set up.
        super.onDestroyView();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        if (musicCover != null) {
            musicCover.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    private void refreshIncome() {
        // incomeView is null until initViews runs.
        if (incomeView != null) {
            incomeView.refresh();
        }
    }

    @Override
    public void initStatusBar() {
        // Sets a white_100 status bar with light icons, not fitted to system windows; called from
        // onResume and whenever the page becomes visible after its first show.
        ImmersionBar.with(this).statusBarColor(R.color.white_100)
                .fitsSystemWindows(false).statusBarDarkFont(false).init();
    }
}
