/*
 * A mutable holder for a server, a mobile number and a local flag, all set by the constructor and
 * each replaceable through its setter; the values are not checked.
 */
package org.jivesoftware.smackx.voip;

public class MobileMemoryItem {
    public static final String tagName = "item";
    private String server;
    private String mobile;
    private boolean local;

    public MobileMemoryItem(String server, String mobile, boolean local) {
        this.server = server;
        this.mobile = mobile;
        this.local = local;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
