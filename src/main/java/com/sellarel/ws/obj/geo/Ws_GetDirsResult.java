/*
 * Holds the direction responses as Ws_GoogleDirResponse entries, together with the Ws_Base fields;
 * the list stays null until set.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_GetDirsResult extends Ws_Base {

    private List<Ws_GoogleDirResponse> responses;

    public List<Ws_GoogleDirResponse> getResponses() {
        return responses;
    }

    public void setResponses(List<Ws_GoogleDirResponse> responses) {
        this.responses = responses;
    }
}
