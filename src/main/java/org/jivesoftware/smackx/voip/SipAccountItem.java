/*
 * Presents a SIP account from a string property map plus a list of outside lines. The string
 * getters turn a missing key into an empty string, so callers never receive null from them. The
 * port is parsed with a fallback.
 */
package org.jivesoftware.smackx.voip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SipAccountItem {
    public static final String tagName = "item";
    private Map<String, String> sipAccountPropertys;
    private List<OutLine> outLine;
    private int defaultPort = 5060;

    public SipAccountItem(Map<String, String> sipAccountPropertys,
            List<OutLine> outLine) {
        this.sipAccountPropertys = sipAccountPropertys;
        this.outLine = outLine;
    }

    public String getServer() {
        return sipAccountPropertys.get("server") != null ? sipAccountPropertys.get("server") : "";
    }

    public String getServer1() {
        return sipAccountPropertys.get("server1") != null ? sipAccountPropertys.get("server1") : "";
    }

    /**
     * Uses 5060 unless port is a non-empty digit string: "5080" gives 5080, "50a" or "-1" gives
     * 5060, and a value beyond int range throws.
     */
    public int getPort() {
        int port = defaultPort;
        String portStr = sipAccountPropertys.get("port");
        if (StringUtils.isNotEmpty(portStr) && StringUtils.isNumeric(portStr)) {
            port = Integer.parseInt(portStr);
        }
        return port;
    }

    public String getUserName() {
        return sipAccountPropertys.get("userName") != null ? sipAccountPropertys.get("userName") : "";
    }

    public String getPassword() {
        return sipAccountPropertys.get("password") != null ? sipAccountPropertys.get("password") : "";
    }

    public String getExt() {
        return sipAccountPropertys.get("ext") != null ? sipAccountPropertys.get("ext") : "";
    }

    /**
     * Returns an unmodifiable copy taken at call time. Later changes to the constructor's list do
     * not show up in it, but the OutLine objects are shared, so their setters change what this
     * item holds.
     */
    public List<OutLine> GetOutLines() {
        return Collections.unmodifiableList(new ArrayList<OutLine>(outLine));
    }

    /**
     * One outside line, made of a number and its description, both mutable.
     */
    public static class OutLine {
        public static final String tagName = "out";
        private String no;
        private String description;

        public OutLine(String no, String description) {
            this.no = no;
            this.description = description;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
