/*
 * Answers permission checks from a map of permission codes. Each isAllow method is true when its
 * code is present as a key, whatever the mapped value is.
 */
package org.jivesoftware.smackx.sys;

import java.util.Map;

public class FunctionItem {
    public static final String tagName = "permission";
    private final Map<String, String> functions;

    public FunctionItem(Map<String, String> functions) {
        this.functions = functions;
    }

    public boolean isAllowCall() {
        return IsExist("ALLOW_CALL");
    }

    public boolean isAllowFax() {
        return IsExist("ALLOW_FAX");
    }

    public boolean isAllowSMS() {
        return IsExist("ALLOW_SMS");
    }

    private boolean IsExist(String codeName) {
        return functions.containsKey(codeName);
    }
}
