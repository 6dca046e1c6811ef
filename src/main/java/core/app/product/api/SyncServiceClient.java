/*
 * Sends a token and signature to the /auth endpoint on the task executor's thread and reports the
 * server's answer through the executor.
 */
package core.app.product.api;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.services.TaskExecutor;

import org.json.JSONObject;

/** Authenticates the stored token and signature with the server. */
public class SyncServiceClient {

    /** Tells the delegate true or false as the server answers, null when it can't be reached. */
    public void authenticate(PushSettings delegate, String token, String signature) {
        // The request runs off the caller's thread. The delegate hears the result only through
        // complete.
        TaskExecutor.getInstance().execute(() -> {
            Boolean result;
            try {
                JSONObject body = new JSONObject().put("token", token).put("signature", signature);
                // Anything that throws gives null: building the body, the request itself, or a
                // reply without a boolean authenticated field.
                result = Controller.getInstance().getProduct().apiClient().request("/auth", body).getBoolean("authenticated");
            } catch (Exception e) {
                result = null;
            }
            // Reached exactly once per call, whether the request succeeded or not.
            TaskExecutor.getInstance().complete(delegate, result);
        });
    }
}
