/*
 * Read-only data for one category entry. No constructor or setter assigns its fields, so the
 * getters only return what was filled in from outside, and null or default values otherwise.
 */
package com.app.quba.model;

/** 资讯流头部的一个分类入口，type 决定点击后打开什么（见 BigCategoryAdapter、CategoryAdapter）。 */
public class CategoryItem {
    private String id;
    private int type;
    private String title;
    private String desc;
    private String iconUrl;
    private String label;
    private String url;
    private boolean withdrawIcon;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unlike the other getters, this one is not named after its field; it returns withdrawIcon.
     */
    public boolean showWithdrawIcon() {
        return withdrawIcon;
    }
}
