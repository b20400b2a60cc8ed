/*
 * Wraps the property map of a call log entry.
 */
package org.jivesoftware.smackx.voip;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CallLogItem {
    public static final String tagName = "field";
    private Map<String, String> propertys;

    public CallLogItem(Map<String, String> propertys) {
        this.propertys = propertys;
    }

    public Map<String, String> GetPropertys() {
        return propertys;
    }

    /**
     * The id comes from the voip#id key; a missing, empty or non-digit value gives 0, and a digit
     * string beyond long range throws.
     */
    public long GetCallLogId() {
        long res = 0;
        String temp = propertys.get("voip#id");
        if (StringUtils.isNotEmpty(temp) && StringUtils.isNumeric(temp))
            res = Long.parseLong(temp);
        return res;
    }
}
