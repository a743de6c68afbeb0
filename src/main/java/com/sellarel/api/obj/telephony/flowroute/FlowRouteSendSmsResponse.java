/*
 * Fixes the response's type argument to the send-SMS data class.
 */
package com.sellarel.api.obj.telephony.flowroute;

public class FlowRouteSendSmsResponse extends FlowRouteResponse<FlowRouteSendSmsResponseData> {
}
