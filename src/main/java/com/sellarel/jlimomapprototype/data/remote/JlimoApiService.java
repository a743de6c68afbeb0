/*
 * Interface whose only member is an OkHttp interceptor. The interceptor points each outgoing
 * request at the scheme, host and port of the jlimoApiUrl in AppState's init parameters. When
 * there are no init parameters, or the URL is missing or unparsable, the request goes out
 * unchanged.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface JlimoApiService {

    /** Sends each call to the host of the init parameters' jlimoApiUrl, when one is set. */
    class HostSelectionInterceptor implements Interceptor {
        private final Context context;

        @Inject
        public HostSelectionInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Reads the init parameters twice: once for the null check and again to get the URL.
            String apiUrl = AppState.getInitParameters(context) == null ? null : AppState.getInitParameters(context).getJlimoApiUrl();
            // HttpUrl.parse returns null for a string that is not a valid http or https URL, so
            // such a value leaves the request untouched.
            HttpUrl host = apiUrl == null ? null : HttpUrl.parse(apiUrl);
            if (host != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(host.scheme())
                        .host(host.host())
                        .port(host.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
