/*
 * Sends a JSON-RPC request, delivering the Gson-converted response as an Observable.
 */
package com.sellarel.jlimomapprototype.utils.network

import com.google.api.client.json.rpc2.JsonRpcRequest
import io.reactivex.Observable

interface JsonRpcClient {
    fun <T, R> call(request : JsonRpcRequest, gsonConvertClass : Class<T>) : Observable<R>
}
