/*
 * OkHttp interceptor that copies each outgoing request and adds a session header, a user header
 * and any extra headers before passing it on. Each of the three sources may be null and is then
 * skipped.
 */
package core.app.product.network;

import core.app.foundation.session.SessionComponent;
import core.app.foundation.user.UserComponent;
import core.app.headers.HeaderComponent;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

/** Adds the session, user and header components' headers to each request. */
public class ProxyHeaderInterceptor implements Interceptor {

    private final SessionComponent session;
    private final UserComponent user;
    private final HeaderComponent headers;

    public ProxyHeaderInterceptor(SessionComponent session, UserComponent user, HeaderComponent headers) {
        this.session = session;
        this.user = user;
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder copies the request. header() replaces any existing value of the same name
        // rather than adding a second one.
        Request.Builder request = chain.request().newBuilder();
        // A missing component and a null token both mean no X-Session header.
        String token = session == null ? null : session.getSessionToken();
        if (token != null) {
            request.header("X-Session", token);
        }
        String id = user == null ? null : user.getUserId();
        if (id != null) {
            request.header("X-User", id);
        }
        if (headers != null) {
            // Extra headers go last, so an entry named X-Session or X-User replaces the value set
            // above. The map is read again on every request.
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(request.build());
    }
}
