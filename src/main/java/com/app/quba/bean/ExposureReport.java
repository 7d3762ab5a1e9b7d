/*
 * Holds one batch report for the server: who sent it, when, which kind, and each entry's id and
 * source.
 */
package com.app.quba.bean;

import java.util.List;

/**
 * 一批曝光（type "1"）或点击（type "2"）上报，发给服务端的 JSON。
 */
public class ExposureReport {
    public String appId;
    public String timestamp;
    public String userId;
    public String type;
    public List<ExposureItem> items;

    public static class ExposureItem {
        public String id;
        public String source;
    }
}
