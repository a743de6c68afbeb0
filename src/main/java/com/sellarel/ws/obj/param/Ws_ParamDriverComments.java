/*
 * Holds a single int cust_id, which is 0 until setCust_id is called.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamDriverComments {

    private int cust_id;

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }
}
