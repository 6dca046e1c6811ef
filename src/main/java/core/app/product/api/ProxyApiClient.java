/*
 * API client whose requests go through the given header interceptor, which the constructor hands
 * to the ApiClient base.
 */
package core.app.product.api;

import com.selbero.azimov.services.ApiClient;

import core.app.product.config.ProductConfig;
import core.app.product.network.ProxyHeaderInterceptor;

/** The API client whose requests carry the proxy headers. */
public class ProxyApiClient extends ApiClient {
    public ProxyApiClient(ProductConfig config, ProxyHeaderInterceptor proxyHeaderInterceptor) {
        super(proxyHeaderInterceptor);
    }
}
