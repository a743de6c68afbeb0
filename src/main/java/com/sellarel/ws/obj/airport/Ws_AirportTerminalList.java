/*
 * A Ws_Base subclass that adds no fields or methods of its own.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_AirportTerminalList extends Ws_Base {
}
