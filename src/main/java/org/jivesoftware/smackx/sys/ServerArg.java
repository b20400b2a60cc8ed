/*
 * Reads server settings from a string map of named keys, returning raw values except where a port
 * or an address list needs parsing.
 */
package org.jivesoftware.smackx.sys;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServerArg {
    public static final String tagName = "field";
    private static final int defaultPort = 9090;
    private Map<String, String> serverArgs;

    public ServerArg(Map<String, String> serverArgs) {
        this.serverArgs = serverArgs;
    }

    /**
     * Falls back to 9090 when the port is absent, empty or contains a non-digit; a digit string
     * too large for int throws.
     */
    public int GetConsolePort() {
        int res = defaultPort;
        String port = serverArgs.get("adminConsole.port");
        if (!(port == null || port.isEmpty())) {
            if (StringUtils.isNumeric(port)) {
                res = Integer.parseInt(port);
            }
        }
        return res;
    }

    public String GetCompanyName() {
        return serverArgs.get("rt.company.name");
    }

    public String GetCompanyShortName() {
        return serverArgs.get("rt.short.company.name");
    }

    /**
     * Returns null, not an empty array, when the value is unset. "a,b" gives two entries and
     * spaces are kept, but split drops trailing empty entries, so "a,b," also gives two.
     */
    public String[] GetServerIpAddresses() {
        String res = serverArgs.get("server.ipAddresses");
        if (res == null || res.isEmpty()) return null;
        return res.split(",");
    }

    public Map<String, String> GetServerArgs() {
        return serverArgs;
    }
}
