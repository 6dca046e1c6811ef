/*
 * Supplies extra request headers as a name-to-value map; the proxy interceptor adds every entry to
 * each request.
 */
package core.app.headers;

import java.util.Map;

/** Extra headers for API requests. */
public interface HeaderComponent {
    Map<String, String> getHeaders();
}
