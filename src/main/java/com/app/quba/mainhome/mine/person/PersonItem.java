/*
 * Turns the personal-page JSON response into an ordered list of PersonItem rows. Each row pairs an
 * integer type with a payload object whose class depends on the section that produced it.
 * parseList reads the sections in a fixed order: user info, then banner, category and game (all
 * three skipped when AppConfig.liteMode is set), then common info. Row order therefore follows
 * this sequence, not the JSON. Each row's type is copied from its section's own "type" field, and
 * PersonListAdapter uses that number both to pick a view holder and to cast object, so type and
 * payload class must agree.
 */
package com.app.quba.mainhome.mine.person;

import android.text.TextUtils;

import com.app.quba.base.AppConfig;
import com.app.quba.mainhome.littlevideo.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonItem extends BaseItem {
    /**
     * Section number copied from the JSON; the adapter also uses it as the RecyclerView view type.
     */
    public int type;
    /**
     * Holds a UserInfo, a BannerInfo, or a List of CategoryInfo, GameInfo or CommonInfo, depending
     * on which section built the row; readers cast it according to type.
     */
    public Object object;

    public static class UserInfo extends BaseItem {
        public String user_icon;
        public String nick_name;
        public int total_coin;
        public int today_coin;
        public long today_read_time;
    }

    public static class BannerItem extends BaseItem {
        public int id;
        public int type;
        public String mSourceUrl;
        public String name;
        public String source_id;
        public String game_id;
        public String scheme;
        public boolean mLoadSourceSuccess;
    }

    public static class FunctionInfo extends BaseItem {
        public int type;
        public String title;
    }

    public static class BannerInfo extends BaseItem {
        public int mSelected = 0;//当前被选中的banner
        public int mBroadcastInterval = 2 * 1000;//顾名思义（轮播的时间间隔）
        public List<BannerItem> mBannerList;//banner数据
    }

    public static class CategoryInfo extends BaseItem {
        public int id;
        public String name;
        public String icon;
    }

    public static class GameInfo extends BaseItem {
        public int id;
        public String game_id;
        public String name;
        public String icon;
    }

    public static class CommonInfo extends BaseItem {
        public String type;
        public String name;
        public String icon;
    }

    /**
     * Returns null only for null or empty text. Otherwise it returns a list, which is empty when
     * code is not 1 or the text is not valid JSON. The first exception ends parsing and is
     * swallowed, so a failure midway, such as a missing "data" or a non-object array element,
     * returns only the rows added before it.
     */
    public static List<PersonItem> parseList(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<PersonItem> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(text);
            // A missing code defaults to 0, which is handled the same as any non-1 failure code.
            int code = json.optInt("code", 0);
            if (code == 1) {
                // When "data" is absent this is null, and the next call throws into the catch,
                // giving an empty list.
                JSONObject data = json.optJSONObject("data");

                //用户信息
                JSONObject userInfo = data.optJSONObject("user_info");
                if (userInfo != null) {
                    PersonItem item = new PersonItem();
                    item.type = userInfo.optInt("type");
                    UserInfo info = new UserInfo();
                    // The nickname is filled from the "task_name" key of user_info.
                    info.nick_name = userInfo.optString("task_name");
                    info.total_coin = userInfo.optInt("total_coin");
                    info.today_coin = userInfo.optInt("today_coin");
                    info.today_read_time = userInfo.optLong("today_read_time");
                    item.object = info;
                    list.add(item);
                }

                //Banner
                if (!AppConfig.liteMode) {
                    JSONObject bannerInfo = data.optJSONObject("banner_info");
                    if (bannerInfo != null) {
                        PersonItem item = new PersonItem();
                        JSONArray array = bannerInfo.optJSONArray("banner_list_info");
                        // A banner section with a missing or empty list adds no row at all.
                        // Category, game and common sections still add a row for an empty array.
                        if (array != null && array.length() > 0) {
                            item.type = bannerInfo.optInt("type");
                            List<BannerItem> bannerList = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                BannerItem bannerItem = new BannerItem();
                                // optJSONObject gives null for a non-object element; the next line
                                // then throws, and the whole parse stops there.
                                JSONObject banner = array.optJSONObject(j);
                                bannerItem.id = banner.optInt("id");
                                bannerItem.type = banner.optInt("type");
                                bannerItem.mSourceUrl = banner.optString("mSourceUrl");
                                bannerItem.name = banner.optString("name");
                                bannerItem.source_id = banner.optString("source_id");
                                bannerItem.game_id = banner.optString("game_id");
                                bannerItem.scheme = banner.optString("scheme");
                                bannerList.add(bannerItem);
                            }
                            // Only the banner list comes from JSON; mSelected and
                            // mBroadcastInterval keep their defaults of 0 and 2000.
                            PersonItem.BannerInfo info = new BannerInfo();
                            info.mBannerList = bannerList;
                            item.object = info;
                            list.add(item);
                        }
                    }
                    //Category
                    JSONObject categoryInfo = data.optJSONObject("category_info");
                    if (categoryInfo != null) {
                        PersonItem item = new PersonItem();
                        item.type = categoryInfo.optInt("type");
                        JSONArray array = categoryInfo.optJSONArray("category_list_info");
                        // An empty array still yields a row, with an empty list as its payload.
                        if (array != null) {
                            List<CategoryInfo> infoList = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                PersonItem.CategoryInfo info = new CategoryInfo();
                                JSONObject object = array.optJSONObject(j);
                                info.id = object.optInt("id");
                                info.name = object.optString("name");
                                info.icon = object.optString("icon");
                                infoList.add(info);
                            }
                            item.object = infoList;
                            list.add(item);
                        }
                    }
                    //game
                    JSONObject gameInfo = data.optJSONObject("game_info");
                    if (gameInfo != null) {
                        PersonItem item = new PersonItem();
                        item.type = gameInfo.optInt("type");
                        JSONArray array = gameInfo.optJSONArray("game_list_info");
                        if (array != null) {
                            List<GameInfo> infoList = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                PersonItem.GameInfo info = new GameInfo();
                                JSONObject object = array.optJSONObject(j);
                                info.id = object.optInt("id");
                                info.game_id = object.optString("game_id");
                                info.name = object.optString("name");
                                info.icon = object.optString("icon");
                                infoList.add(info);
                            }
                            item.object = infoList;
                            list.add(item);
                        }
                    }
                }

                //Common info
                JSONObject commonInfo = data.optJSONObject("common_info");
                if (commonInfo != null) {
                    PersonItem item = new PersonItem();
                    item.type = commonInfo.optInt("type");
                    JSONArray array = commonInfo.optJSONArray("common_list_info");
                    if (array != null) {
                        List<CommonInfo> infoList = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            PersonItem.CommonInfo info = new CommonInfo();
                            JSONObject object = array.optJSONObject(j);
                            info.name = object.optString("name");
                            info.type = object.optString("type");
                            info.icon = object.optString("icon");
                            // In lite mode, entries whose type is exactly "novel" are dropped. For
                            // example, three entries typed novel, video and mall produce a
                            // two-item list.
                            if (AppConfig.liteMode) {
                                if (!"novel".equals(info.type)) {
                                    infoList.add(info);
                                }
                            } else {
                                infoList.add(info);
                            }
                        }
                        item.object = infoList;
                        list.add(item);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached both after a full parse and after a swallowed exception, so the caller cannot
        // tell a partial result from a complete one.
        return list;
    }
}
