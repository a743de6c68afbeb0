package com.sellarel.jlimomapprototype.data.remote;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface JlimoApiService {

    @Singleton
    class HostSelectionInterceptor implements Interceptor {
        private volatile HttpUrl host;

        @Inject
        public HostSelectionInterceptor() {
        }

        public void setHost(String url) {
            this.host = url == null ? null : HttpUrl.parse(url);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl newHost = this.host;
            if (newHost != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(newHost.scheme())
                        .host(newHost.host())
                        .port(newHost.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
