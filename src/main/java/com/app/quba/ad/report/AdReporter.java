/*
 * Counts the ads delivered during this process run and logs the running total on each report. The
 * count lives in a static field and starts from 0 on every launch.
 */
package com.app.quba.ad.report;

import com.app.quba.utils.Logger;

/**
 * 广告下发统计：记录本次运行中成功交给调用方的广告条数。
 */
public class AdReporter {
    private static int delivered;

    public static void report() {
        delivered++;
        Logger.log("AdReporter", "ad delivered, total=" + delivered);
    }
}
