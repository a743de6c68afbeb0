/*
 * Ws_Base response holding a list of nested Terminal entries, each a terminal name with a
 * distance.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_TerminalByGpsList extends Ws_Base {

    private List<Terminal> terminalList;

    public List<Terminal> getTerminalList() {
        return terminalList;
    }

    public void setTerminalList(List<Terminal> terminalList) {
        this.terminalList = terminalList;
    }

    /**
     * Static nested, so Terminal instances can be built and filled without an enclosing list
     * object.
     */
    public static class Terminal {

        private String terminalName;
        /**
         * Plain double with no unit given here. The list keeps whatever order it was set in, with
         * no sorting by distance.
         */
        private double distance;

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }
}
