/*
 * Maps each backend endpoint to a path under the base URL, with its parameters built by the
 * private helpers. get puts name/value pairs in the query string, and post puts them in a form
 * body. Both pass through call, which adds the session token header and wraps a new OkHttp call in
 * ApiCall. Nothing is sent until the caller enqueues the returned ApiCall. The base URL and token
 * are read when the endpoint method runs.
 */
package com.app.quba.net;

import com.app.quba.utils.UserSession;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The backend's endpoints, one method each: a path under the base URL and its parameters (GET
 * query or POST form). The session token goes in the "token" header.
 */
public class ApiService {

    private final ApiClient client;

    ApiService(ApiClient client) {
        this.client = client;
    }

    public ApiCall wxLogin(String code) {
        return post("user/wx_login", "code", code);
    }

    public ApiCall getUserInfo() {
        return get("user/info");
    }

    public ApiCall requestGameReward(String type, String gameId) {
        return post("game/reward", "type", type, "gameId", gameId);
    }

    public ApiCall reportPlayTime(String gameId, String gameName, String playTime, String exitInfo, String sign) {
        return post("game/play_time", "gameId", gameId, "gameName", gameName, "playTime", playTime, "exitInfo", exitInfo, "sign", sign);
    }

    public ApiCall reportAccount(String loginInfo) {
        return post("game/account", "loginInfo", loginInfo);
    }

    public ApiCall getGameDays() {
        return get("game/days");
    }

    public ApiCall getAdConfig() {
        return get("ad/config");
    }

    public ApiCall reportDouble(String taskId, String recordId) {
        return post("reward/double", "taskId", taskId, "recordId", recordId);
    }

    public ApiCall openRedPacket() {
        return post("redpacket/open");
    }

    public ApiCall drawLottery(String gameId, String lotteryType) {
        return post("lottery/draw", "gameId", gameId, "lotteryType", lotteryType);
    }

    public ApiCall getRedTasks() {
        return get("task/list");
    }

    public ApiCall getRedTasksV2() {
        return get("task/list_v2");
    }

    public ApiCall openBoxReward() {
        return post("task/open_box");
    }

    public ApiCall signIn() {
        return post("task/sign");
    }

    public ApiCall redpacketSign() {
        return post("redpacket/sign");
    }

    public ApiCall bindMasterCode(String code) {
        return post("user/bind_master", "code", code);
    }

    public ApiCall getCashList() {
        return get("cash/list");
    }

    public ApiCall transferMoney(String type, String money) {
        return post("cash/transfer", "type", type, "money", money);
    }

    /**
     * The coin count is sent as its decimal text, so 300 becomes "300".
     */
    public ApiCall exchangeCoin(int coin) {
        return post("coin/exchange", "coin", String.valueOf(coin));
    }

    public ApiCall getIncomeDetail(String page, String pageSize, String type) {
        return get("income/detail", "page", page, "pageSize", pageSize, "type", type);
    }

    public ApiCall getQuestion(String isRelive, String questionId) {
        return get("answer/question", "isRelive", isRelive, "questionId", questionId);
    }

    public ApiCall postAnswer(String questionId, String answerId) {
        return post("answer/submit", "questionId", questionId, "answerId", answerId);
    }

    public ApiCall getFeedChannels() {
        return get("feed/channels");
    }

    public ApiCall getFeedList(String channel, String page, String pageSize) {
        return get("feed/list", "channel", channel, "page", page, "pageSize", pageSize);
    }

    public ApiCall getCategories() {
        return get("feed/categories");
    }

    /**
     * Takes a ready-made body, so this is the one endpoint whose content type the caller chooses.
     */
    public ApiCall report(RequestBody body) {
        return post("feed/report", body);
    }

    public ApiCall receiveReward(String taskId) {
        return post("task/music_reward", "taskId", taskId);
    }

    /**
     * params alternate between names and values. Because the loop needs i + 1 < length, a trailing
     * name with no value is dropped, so three params give one pair.
     */
    private ApiCall get(String path, String... params) {
        // HttpUrl.get throws IllegalArgumentException when base plus path is not a valid http or
        // https URL. That happens here, when the endpoint method is called, not in enqueue.
        HttpUrl.Builder url = HttpUrl.get(ApiClient.getBaseUrl() + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            // HttpUrl encodes the values, and a null value adds the name alone.
            url.addQueryParameter(params[i], params[i + 1]);
        }
        return call(new Request.Builder().url(url.build()));
    }

    private ApiCall post(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            // FormBody.Builder does not accept null values, so null is sent as an empty string;
            // GET and POST therefore treat null differently.
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return post(path, form.build());
    }

    private ApiCall post(String path, RequestBody body) {
        return call(new Request.Builder().url(ApiClient.getBaseUrl() + path).post(body));
    }

    private ApiCall call(Request.Builder request) {
        // The token is read on every request, so one set after login is used by the next call.
        // With no token, the request goes out without the header.
        String token = UserSession.getToken();
        if (token != null) {
            request.header("token", token);
        }
        // Only the Call is created here; ApiCall.enqueue is what sends it.
        return new ApiCall(client.getHttpClient().newCall(request.build()));
    }
}
