/*
 * Base of the app's products. create builds the subclass named in the settings by reflection, then
 * runs the registration hooks in a fixed order. Components are kept one per class, and binders per
 * class, so a binder learns of its component whichever of the two is registered first. The session
 * manager, sync service, API client and link resolver are each built lazily, once per product, by
 * overridable factory methods. The API client reads the session, user and header components when
 * it is first built.
 */
package core.app.product;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.adapters.NoteListAdapter;
import com.selbero.azimov.interfaces.DetailView;
import com.selbero.azimov.interfaces.FavoriteIconResolver;
import com.selbero.azimov.interfaces.UserDataDelegate;
import com.selbero.azimov.objects.DataObject;
import com.selbero.azimov.schedule.items.DetailItemProvider;
import com.selbero.azimov.services.ApiClient;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.services.SyncService;
import com.selbero.azimov.web.UrlResolver;

import core.app.actions.ActionsComponent;
import core.app.beacons.BeaconComponent;
import core.app.foundation.ComponentBinder;
import core.app.foundation.session.SessionComponent;
import core.app.foundation.user.UserComponent;
import core.app.headers.HeaderComponent;
import core.app.plugins.base.common.setup.ProductPlugin;
import core.app.product.api.ProxyApiClient;
import core.app.product.auth.BaseAuthSourceHelper;
import core.app.product.config.ProductConfig;
import core.app.product.network.ProxyHeaderInterceptor;
import core.app.product.userdata.BaseUserDataDelegate;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product: its components (by class), their binders, plugins and services. Built by Controller from the
 * product_class setting; its registration runs after construction.
 */
public abstract class BaseProduct {

    protected final Context mContext;
    /**
     * One component per class; registering the same class again replaces the earlier one.
     */
    private final Map<Class<?>, Object> components = new HashMap<>();
    /**
     * Binders are kept after use so that a component registered later, or a replacement, is also
     * bound to them.
     */
    private final Map<Class<?>, List<ComponentBinder<?>>> binders = new HashMap<>();
    private final List<ProductPlugin> plugins = new ArrayList<>();
    private final ProductConfig config = new ProductConfig();
    /**
     * These four are null until the matching synchronized getter first runs its factory.
     */
    private SessionManager sessionManager;
    private SyncService syncService;
    private ApiClient apiClient;
    private UrlResolver urlResolver;

    protected BaseProduct(Context c) {
        mContext = c;
    }

    /** Builds the product named by the product_class setting and runs its registration. */
    public static BaseProduct create(Context c) {
        try {
            // The class must have a constructor taking only a Context. setAccessible lets that
            // constructor be non-public.
            Constructor<?> constructor = Class.forName(ShareSettings.getSetting("product_class")).getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            BaseProduct product = (BaseProduct) constructor.newInstance(c);
            // Binders are registered first, so components registered in the next step are bound as
            // they arrive. Plugins come last, after components and services exist.
            product.onRegisterComponentBinders();
            product.onRegisterComponents();
            product.onRegisterServices();
            product.onRegisterPlugins();
            return product;
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing Context constructor or a constructor that throws all end
            // up here. The cause is kept in the exception.
            throw new IllegalStateException("Cannot build the product", e);
        }
    }

    protected void onRegisterComponentBinders() {
        // the base product binds no component
    }

    protected void onRegisterComponents() {
        // The method reference reads the auth token each time the session token is asked for, so a
        // token stored later is still seen.
        registerComponent(SessionComponent.class, ShareSettings::getAuthToken);
        // Reads the stored account at each call and gives null when none is stored.
        registerComponent(UserComponent.class, () -> ShareSettings.prefs().getString("account", null));
        registerComponent(BeaconComponent.class, new BeaconComponent());
        registerComponent(ActionsComponent.class, new ActionsComponent() { });
    }

    protected void onRegisterServices() {
        // the base product registers no service component
    }

    protected void onRegisterPlugins() {
        // the base product has no plugin
    }

    @SuppressWarnings("unchecked")
    public <T> void registerBinder(Class<T> type, ComponentBinder<T> binder) {
        // Example: registerBinder(X, b) with no X yet stores b only. A later registerComponent(X,
        // x) then calls b.bind(x). If x was registered first, b is bound here at once.
        binders.computeIfAbsent(type, k -> new ArrayList<>()).add(binder);
        T component = getComponent(type);
        if (component != null) {
            binder.bind(component);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void registerComponent(Class<T> type, T component) {
        // Every binder of the class is run again with the new component, including when it
        // replaces an earlier one.
        components.put(type, component);
        List<ComponentBinder<?>> list = binders.get(type);
        if (list != null) {
            for (ComponentBinder<?> binder : list) {
                ((ComponentBinder<T>) binder).bind(component);
            }
        }
    }

    public void registerPlugin(ProductPlugin plugin) {
        plugins.add(plugin);
        // Setup runs right away, after the plugin is kept.
        plugin.setup();
    }

    public <T> T getComponent(Class<T> type) {
        // Null when nothing is registered for the class. The cast cannot fail, because
        // registerComponent only stores values of the key's type.
        return type.cast(components.get(type));
    }

    public Context getContext() {
        return mContext;
    }

    public ProductConfig productConfig() {
        return config;
    }

    /**
     * Synchronized on the product, so concurrent first callers share one instance. A factory that
     * returns null is called again on every later call.
     */
    public synchronized SessionManager sessionManager() {
        if (sessionManager == null) {
            sessionManager = createSessionManager();
        }
        return sessionManager;
    }

    public synchronized SyncService syncService() {
        if (syncService == null) {
            syncService = createSyncService();
        }
        return syncService;
    }

    public synchronized ApiClient apiClient() {
        if (apiClient == null) {
            apiClient = createApiClient();
        }
        return apiClient;
    }

    public synchronized UrlResolver linkResolver() {
        if (urlResolver == null) {
            urlResolver = createUrlResolver();
        }
        return urlResolver;
    }

    public SyncService createSyncService() {
        return new SyncService();
    }

    public UserDataDelegate createUserDataDelegate() {
        return new BaseUserDataDelegate();
    }

    public ApiClient createApiClient() {
        // The components are read once, when the client is built. Because apiClient caches the
        // client, components registered after its first call never reach the interceptor. The base
        // product registers no HeaderComponent, so unless a subclass does, null is passed and no
        // extra headers are added.
        return new ProxyApiClient(config, new ProxyHeaderInterceptor(getComponent(SessionComponent.class),
                getComponent(UserComponent.class), getComponent(HeaderComponent.class)));
    }

    /** The display styles of lists; products may add theirs. */
    public List<String> getAllPossibleDisplayStyles() {
        // A new modifiable list on every call, so an override can take super's list and append its
        // own styles.
        return new ArrayList<>(Arrays.asList("add_favorite", "add_note"));
    }

    public abstract UrlResolver createUrlResolver();

    public abstract NoteListAdapter createListAdapter(FragmentActivity activity, Cursor data, View.OnClickListener listener, String displayStyle);

    public abstract NoteListAdapter createAlternateListAdapter(FragmentActivity activity, Cursor data, View.OnClickListener listener, String displayStyle);

    public abstract SessionManager createSessionManager();

    public abstract FavoriteIconResolver createFavoriteIconResolver();

    public abstract BaseAuthSourceHelper authHelper();

    public abstract boolean isCustomized();

    public abstract DetailItemProvider createDetailItemProvider(DataObject dataObject, DetailView view);
}
