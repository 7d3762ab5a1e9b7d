/*
 * The ad config as the server sends it: a switch, the SDK app id, and positions that each list
 * platform code ids. The fields have no setters and are filled by Gson in AdLoader.prepare.
 * AdLoader then looks positions up by id or by name.
 */
package com.app.quba.ad.model;

import java.util.List;

/**
 * 服务端下发的广告配置：总开关、应用id、各广告位及其平台代码位。
 */
public class AdConfig {
    private boolean enabled;
    private String appId;
    private List<AdPosition> positions;

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }

    public List<AdPosition> getPositions() {
        return positions;
    }

    public static class AdPosition {
        private int positionId;
        private String name;
        private int interval;
        private List<AdUnit> units;

        public int getPositionId() {
            return positionId;
        }

        /** The placement name callers ask for, e.g. "signed_ad_video". */
        public String getName() {
            return name;
        }

        /** Feed rows between two ads of this position. */
        public int getInterval() {
            return interval;
        }

        public List<AdUnit> getUnits() {
            return units;
        }
    }

    /**
     * One platform's code id for a position.
     */
    public static class AdUnit {
        private String platform;
        private String codeId;

        public String getPlatform() {
            return platform;
        }

        public String getCodeId() {
            return codeId;
        }
    }
}
