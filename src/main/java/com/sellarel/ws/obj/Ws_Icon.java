/*
 * Describes one icon by name, an integer version and a server path; it is a plain holder that does
 * not extend Ws_Base, and version reads 0 when unset.
 */
package com.sellarel.ws.obj;

public class Ws_Icon {

    private String name;
    private int version;
    private String serverPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }
}
