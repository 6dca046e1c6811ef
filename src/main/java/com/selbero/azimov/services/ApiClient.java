/*
 * Sends blocking JSON requests to the server's base URL through an OkHttpClient built once per
 * instance. request adds the Authorization header from the stored token and an X-User-Key header
 * when the product's RequestComponent supplies one, and posts the body when one is given; any
 * non-2xx response becomes an IOException. Callers run it off the main thread through
 * TaskExecutor.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.Controller;
import com.selbero.azimov.common.ServerConfig;

import core.app.services.requests.RequestComponent;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The API client: JSON requests to the server, carrying the token, the request component's user key and the
 * interceptor's headers.
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.get("application/json");
    private final OkHttpClient http;

    public ApiClient(Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        http = builder.build();
    }

    /** The token for authorization against the API endpoints. */
    public String authToken() {
        String token = ShareSettings.getAuthToken();
        // Never returns null, so header() always gets a value.
        return token == null ? "" : token;
    }

    /** GET (body null) or POST the body; throws on a failed request. */
    public JSONObject request(String path, JSONObject body) throws IOException, JSONException {
        Request.Builder request = new Request.Builder().url(ServerConfig.getBaseUrl() + path).header("Authorization", authToken());
        RequestComponent requests = Controller.getInstance().getProduct().getComponent(RequestComponent.class);
        String userKey = requests == null ? null : requests.getUserKey();
        if (userKey != null) {
            request.header("X-User-Key", userKey);
        }
        if (body != null) {
            request.post(RequestBody.create(body.toString(), JSON));
        }
        // try-with-resources closes the response, and with it the body, after the JSON is parsed;
        // a body that is not a JSON object throws JSONException.
        try (Response response = http.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        }
    }
}
