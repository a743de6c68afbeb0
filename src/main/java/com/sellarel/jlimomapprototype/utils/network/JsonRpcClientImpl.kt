/*
 * Runs a JSON-RPC call only when the returned Observable is subscribed, converting the raw
 * response into a Ws_Base subtype. Each subscription builds a fresh JsonRpcJavaClient from
 * Config's token and servlet URL, and its callback drives the emitter: a non-empty error field, a
 * conversion failure or a transport error becomes onError, otherwise the object is emitted once
 * and the stream completes.
 */
package com.sellarel.jlimomapprototype.utils.network

import com.google.api.client.json.rpc2.JsonRpcRequest
import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.utils.GsonUtils
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient
import com.sellarel.ws.obj.Ws_Base
import io.reactivex.Observable

class JsonRpcClientImpl : JsonRpcClient {
    override fun <T, R> call(request: JsonRpcRequest, gsonConvertClass: Class<T>): Observable<R> {
        return Observable.create<Any> { emitter ->
            val client = JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()).apply {
                serialExecution = true
            }
            client.call(request.method, request.parameters, object : com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient.Callback {
                override fun onSuccess(data: Any?) {
                    // A null payload emits nothing, so the Observable neither completes nor
                    // errors.
                    if (data != null) {
                        try {
                            val gson = data.toString()
                            // gsonConvertClass must map to a Ws_Base subtype; otherwise the cast
                            // throws and is reported through the catch below.
                            val obj = GsonUtils.fromJson(gson, gsonConvertClass) as Ws_Base

                            if (obj.error?.isNotEmpty() == true)
                            {
                                if (!emitter.isDisposed) {
                                    emitter.onError(Exception(obj.error))
                                }
                                return
                            }
                            if (!emitter.isDisposed) {
                                emitter.onNext(obj)
                                emitter.onComplete()
                            }
                        }
                        catch (e: Exception)
                        {
                            e.printStackTrace()
                            if (!emitter.isDisposed) {
                                emitter.onError(Exception(e.localizedMessage))
                                emitter.onComplete()
                            }
                        }
                    }
                }

                override fun onError(caught: JsonRpcException?) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception(caught?.message))
                        emitter.onComplete()
                    }
                }
            })
        } as Observable<R>
    }
}
