/*
 * Reads SMS balances from a string map, turning the totalbalance and userbalance entries into
 * ints.
 */
package org.jivesoftware.smackx.sms;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SmsCountItem {
    public static final String tagName = "smscount";
    private Map<String, String> smsCount;

    public SmsCountItem(Map<String, String> smsCount) {
        this.smsCount = smsCount;
    }

    /**
     * Returns 0 unless the value is non-empty and all digits, so "-3" or "12a" give 0, while a
     * digit string beyond int range, such as "3000000000", throws NumberFormatException.
     */
    public int getTotalBalance() {
        int res = 0;
        String temp = smsCount.get("totalbalance");
        if (StringUtils.isNotEmpty(temp) && StringUtils.isNumeric(temp)) {
            res = Integer.parseInt(temp);
        }
        return res;
    }

    public int getUserBalance() {
        int res = 0;
        String temp = smsCount.get("userbalance");
        if (StringUtils.isNotEmpty(temp) && StringUtils.isNumeric(temp)) {
            res = Integer.parseInt(temp);
        }
        return res;
    }
}
