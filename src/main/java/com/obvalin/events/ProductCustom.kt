package com.obvalin.events

import android.content.Context
import android.database.Cursor
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.obvalin.events.headers.CustomHeaderProvider
import com.eventbase.gimbal.GimbalBeaconDelegate
import com.selbero.azimov.Controller
import com.selbero.azimov.adapters.NoteListAdapter
import com.selbero.azimov.interfaces.DetailView
import com.selbero.azimov.interfaces.FavoriteIconResolver
import com.selbero.azimov.interfaces.UserDataDelegate
import com.selbero.azimov.objects.DataObject
import com.selbero.azimov.objects.DetailedDataObject
import com.selbero.azimov.schedule.items.DetailItemFactory
import com.selbero.azimov.schedule.items.DetailItemProvider
import com.selbero.azimov.services.ApiClient
import com.selbero.azimov.services.SessionManager
import com.selbero.azimov.services.SyncService
import com.selbero.azimov.web.UrlResolver
import core.app.actions.ActionsComponent
import core.app.beacons.BeaconComponent
import core.app.beacons.BeaconComponentBinder
import core.app.beacons.BeaconDelegateManager
import core.app.details.DefaultDetailItemProvider
import core.app.foundation.ComponentBinder
import core.app.foundation.lookup.ComponentLookup
import core.app.foundation.session.SessionComponent
import core.app.foundation.user.UserComponent
import core.app.headers.HeaderComponent
import core.app.lists.CursorListAdapter
import core.app.plugins.base.common.setup.ProductPlugin
import core.app.product.BaseProduct
import core.app.product.network.ProxyHeaderInterceptor
import core.app.services.requests.DefaultRequestComponent
import core.app.services.requests.RequestComponent
import core.app.services.storage.DefaultStorageComponent
import core.app.services.storage.StorageComponent
import core.app.surveys.WebSurveysProvider

/**
 * Product with the app-specific service, component and delegate overrides.
 */
open class ProductCustom
/**
 * Constructs a new product using the specified [Context].
 *
 * @param c The context on which to construct the product.
 */
protected constructor(c: Context) : BaseProduct(c) {

    /** Helper used to determine the current authentication source  */
    private val authSourceHelper = AuthSourceHelper()

    // region Service Overrides

    override fun createUrlResolver(): UrlResolver {
        // Resolved URLs get the stored video ID put in place of its placeholder; see
        // VideoUrlResolver.
        return VideoUrlResolver()
    }

    /**
     * Override code.  
     * Sets the binder for the request component, using [ProductCustomComponentBinder].
     */
    override fun onRegisterComponentBinders() {
        // The base binders are registered first, then the product adds its own for the request and
        // beacon components.
        super.onRegisterComponentBinders()
        // The bound request component reads its user key from the stored "user_key" user data.
        registerBinder(RequestComponent::class.java, ProductCustomComponentBinder())

        // register the Gimbal beacon delegate
        registerBinder(
            BeaconComponent::class.java,
            object : BeaconComponentBinder(this@ProductCustom) {
                // Each bind adds another beacon delegate to the manager; no existing delegate is
                // removed here.
                public override fun bind(beaconDelegateManager: BeaconDelegateManager) {
                    beaconDelegateManager.addDelegate(GimbalBeaconDelegate())
                }
            })
    }

    /**
     * Override code.  
     * Registers the request component and the custom header provider.
     */
    override fun onRegisterComponents() {
        super.onRegisterComponents()
        registerComponent(RequestComponent::class.java, DefaultRequestComponent(this))

        // The header provider gets the app-wide context from Controller; the plugin below uses
        // mContext instead.
        val context = Controller.getContext()
        registerComponent(HeaderComponent::class.java, CustomHeaderProvider(context))
    }

    /**
     * Override to register the product plugin.
     */
    override fun onRegisterPlugins() {
        super.onRegisterPlugins()

        val context = mContext

        val plugin = ProductPlugin(context, this)
        registerPlugin(plugin)
    }

    /**
     * Override to register the web survey repository provider
     */
    override fun onRegisterServices() {
        super.onRegisterServices()

        // bind the web-based repository provider
        registerComponent(WebSurveysProvider::class.java, SurveyRepositoryProvider())

        registerComponent(StorageComponent::class.java, DefaultStorageComponent(this))
    }

    /**
     * Returns a [CursorListAdapter] for the given cursor.
     *
     * @param activity    The list's host activity
     * @param data        A live, open [Cursor] to the data being represented.
     * @param listener    The click listener for the list's items.
     * @param displayStyle The display style of the list.
     * @return A [NoteListAdapter]
     */
    override fun createListAdapter(activity: FragmentActivity?, data: Cursor?, listener: View.OnClickListener?, displayStyle: String?): NoteListAdapter {
        // Both the primary and the alternate list build the same CursorListAdapter from the same
        // arguments, so the two lists behave alike.
        return CursorListAdapter(activity, data, listener, displayStyle)
    }

    override fun createAlternateListAdapter(activity: FragmentActivity?, data: Cursor?, listener: View.OnClickListener?, displayStyle: String?): NoteListAdapter {
        return CursorListAdapter(activity, data, listener, displayStyle)
    }

    /**
     * Override code.  
     * Adds the custom display styles
     */
    override fun getAllPossibleDisplayStyles(): List<String> {
        // The base list is appended to in place, so it must be mutable; the two custom styles come
        // after the base ones.
        val styles = super.getAllPossibleDisplayStyles()
        styles.add("add_interest")
        styles.add("add_personal_meeting")
        return styles
    }

    /**
     * Overrides the [createSessionManager] method to return a [SessionManager] implementation.
     */
    override fun createSessionManager(): SessionManager {
        // The choice is made once, when the manager is created: the OAuth source gets
        // OAuthSessionManager, any other source the custom login launcher.
        return if (authHelper().isOAuthSource) OAuthSessionManager() else CustomLoginLauncher()
    }

    // endregion

    // region Delegate Overrides

    /**
     * Override to provide an alternative favorite icon resolver
     */
    override fun createFavoriteIconResolver(): FavoriteIconResolver {
        return FavoriteIconProvider()
    }

    /**
     * Override to provide a sync service that matches the product configuration
     */
    override fun createSyncService(): SyncService? {
        // Order matters: both flags together select the conditional service, so testing either
        // flag alone first would hide it. With neither flag set, the base service is used.
        if (productConfig().isUserKeyRequired() && productConfig().isAuthSourceEnabled()) {
            // use the conditional auth source sync
            return ConditionalAuthSyncService(authHelper())
        } else if (productConfig().isAuthSourceEnabled()) {
            // use the auth source sync
            return AuthSourceSyncService(authHelper())
        } else if (productConfig().isUserKeyRequired()) {
            // user key is required
            return UserKeyProvider()
        }

        return super.createSyncService()
    }

    override fun createUserDataDelegate(): UserDataDelegate {
        return if (productConfig().isUserDataEnabled()) {
            UserDataProvider()
        } else super.createUserDataDelegate()

    }

    override fun createApiClient(): ApiClient {
        // The session, user and header components are looked up only when this client is built.
        // HeaderComponent is the one registered in onRegisterComponents.
        return if (productConfig().isAuthSourceEnabled()) {
            CustomApiClient(authHelper(), productConfig(), ProxyHeaderInterceptor(
                ComponentLookup.get(this, SessionComponent::class),
                ComponentLookup.get(this, UserComponent::class),
                ComponentLookup.get(this, HeaderComponent::class))
            )

        }
        else super.createApiClient()
    }
    // endregion

    // Returns the helper for the current authentication source
    override fun authHelper(): AuthSourceHelper {
        // Always returns the same helper instance, which the sync services and the API client
        // above share.
        return authSourceHelper
    }

    override fun isCustomized(): Boolean {
        return true
    }

    /**
     * A [ComponentBinder] that gives the [RequestComponent] the user key header provider.
     */
    internal class ProductCustomComponentBinder : ComponentBinder<RequestComponent>() {
        override fun bind(component: RequestComponent) {
            component.setUserKeySource(UserKeyHeaderProvider())
        }
    }

    // region Azimov Overrides
    override fun createDetailItemProvider(dataObject: DataObject, view: DetailView): DetailItemProvider {
        // Only DetailedDataObject gets the factory with the actions component; any other object
        // gets the default provider.
        return if (dataObject is DetailedDataObject) {
            DetailItemFactory(
                dataObject, view,
                getComponent(ActionsComponent::class.java)
            )
        } else {
            DefaultDetailItemProvider(dataObject, view)
        }
    }
    // endregion
}
