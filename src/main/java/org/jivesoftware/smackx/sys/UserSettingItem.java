/*
 * Exposes a user's settings map through named getters, each returning the raw string for one key,
 * or null when that key is absent; GetUserSettings hands back the map itself. getBindingMode reads
 * bindMode, which is a separate key from bindType.
 */
package org.jivesoftware.smackx.sys;

import java.util.Map;

public class UserSettingItem {
    public static final String tagName = "field";
    private Map<String, String> userSetting;

    public UserSettingItem(Map<String, String> userSetting) {
        this.userSetting = userSetting;
    }

    public String getBindType() {
        return userSetting.get("bindType");
    }

    public String getDesktopPhone() {
        return userSetting.get("desktopPhone");
    }

    public String getMobile() {
        return userSetting.get("mobile");
    }

    public String getBindingMode() {
        return userSetting.get("bindMode");
    }

    public String getAnswerMode() {
        return userSetting.get("answerMode");
    }

    public String getRecordAll() {
        return userSetting.get("recordAll");
    }

    public Map<String, String> GetUserSettings() {
        return userSetting;
    }

}
