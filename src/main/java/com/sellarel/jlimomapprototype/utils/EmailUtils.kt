/*
 * Asks the server over JSON-RPC to email a job's receipt to the given address and returns the
 * call's result as an Observable of the base web-service response.
 */
package com.sellarel.jlimomapprototype.utils

import com.google.api.client.json.rpc2.JsonRpcRequest
import com.sellarel.jlimomapprototype.utils.network.JsonRpcClientImpl
import com.sellarel.ws.obj.Ws_Base
import com.sellarel.ws.obj.param.Ws_SendJobEmailParam
import io.reactivex.Observable
import org.json.JSONObject

class EmailUtils {

    fun sendJobReceipt( jobId: Int,email: String): Observable<Ws_Base> {

        val sendJobEmailParam = Ws_SendJobEmailParam(jobId.toString(),email)
        val jsonQuery = JsonRpcRequest()
        val jsonObj = JSONObject()
        jsonQuery.method = "SendJobEmail"
        // The parameter object is turned into a JSON string and nested under "params", with the
        // job ID sent as text.
        jsonObj.put("params", GsonUtils.toJson(sendJobEmailParam))
        jsonQuery.parameters = jsonObj
        return JsonRpcClientImpl().call(jsonQuery, Ws_Base::class.java)

    }
}
