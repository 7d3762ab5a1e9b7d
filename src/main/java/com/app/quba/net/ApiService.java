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

    private ApiCall get(String path, String... params) {
        HttpUrl.Builder url = HttpUrl.get(ApiClient.getBaseUrl() + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        return call(new Request.Builder().url(url.build()));
    }

    private ApiCall post(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return post(path, form.build());
    }

    private ApiCall post(String path, RequestBody body) {
        return call(new Request.Builder().url(ApiClient.getBaseUrl() + path).post(body));
    }

    private ApiCall call(Request.Builder request) {
        String token = UserSession.getToken();
        if (token != null) {
            request.header("token", token);
        }
        return new ApiCall(client.getHttpClient().newCall(request.build()));
    }
}
