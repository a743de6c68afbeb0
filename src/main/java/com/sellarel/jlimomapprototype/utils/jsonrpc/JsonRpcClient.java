/*
 * Contract for sending JSON-RPC requests, either one at a time through call with a Callback, or as
 * a list of Call objects through callBatch. In the batch case the BatchCallback gets every result
 * together as one array, or an error with a code.
 */
package com.sellarel.jlimomapprototype.utils.jsonrpc;

import java.util.List;

public interface JsonRpcClient {

    void call(String methodName, Object params, Callback callback);

    void callBatch(List<Call> calls, BatchCallback callback);

    interface Callback {
        void onSuccess(Object data);

        void onError(JsonRpcException e);
    }

    interface BatchCallback {
        void onError(int code, JsonRpcException e);

        void onData(Object[] data);
    }

    /**
     * Pairs a method name with its params. Both fields are set only in the constructor and have no
     * setters.
     */
    class Call {
        private String methodName;
        private Object params;

        public Call(String methodName, Object params) {
            this.methodName = methodName;
            this.params = params;
        }

        public String getMethodName() {
            return methodName;
        }

        public Object getParams() {
            return params;
        }
    }
}
