/*
 * Checks, under Robolectric, what ProductCustom builds for the app: the components it binds, the
 * sync service, session manager, API client and delegates it picks from the settings flags, and
 * the favorite icons and display styles it reports. Each test gets the product from the Controller
 * singleton and points the server setting at TestHost's local server. It then logs a user in or
 * flips flags through ShareSettings before asking the product for a fresh object. Results are read
 * from the product's components, from ShareSettings, or by counting rows in the event database
 * after a sync.
 */
package com.obvalin.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.eventbase.gimbal.GimbalBeaconDelegate;
import com.selbero.azimov.Controller;
import com.selbero.azimov.TestHost;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.favorites.FavoriteStatus;
import com.selbero.azimov.interfaces.FavoriteIconResolver;
import com.selbero.azimov.objects.DataObject;
import com.selbero.azimov.objects.FavoriteButtonObject;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.services.SyncService;

import core.app.beacons.BeaconComponent;
import core.app.headers.HeaderComponent;
import core.app.product.sync.UserKeySyncService;
import core.app.services.requests.RequestComponent;
import core.app.services.storage.StorageComponent;
import core.app.surveys.WebSurveysProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.core.framework.modules.ModuleRegistry;
import sdk.core.tracking.TrackingModule;

@RunWith(RobolectricTestRunner.class)
public class ProductCustomTest {

    private ProductCustom product;

    @Before
    public void setUp() {
        // The cast holds only while the Controller's product is a ProductCustom. useServer also
        // runs inside TestHost.login, but TestHost.sync(service) does not, so calling it here
        // covers tests that build sync services directly.
        product = (ProductCustom) Controller.getInstance().getProduct();
        TestHost.useServer();
    }

    /**
     * Counts the rows that queryUpcoming returns for the arguments 1 and "start_time". The cursor
     * is closed by try-with-resources, so repeated calls do not leave cursors open.
     */
    private static int events() {
        try (Cursor c = EventDatabase.getInstance(RuntimeEnvironment.getApplication()).queryUpcoming(1, "start_time")) {
            return c.getCount();
        }
    }

    /**
     * Both flags are written on every call, so a value from an earlier call in the same test is
     * always replaced.
     */
    private void flags(boolean userKey, boolean authSource) {
        ShareSettings.putBoolean("user_key_required", userKey);
        ShareSettings.putBoolean("auth_source_enabled", authSource);
    }

    @Test
    public void registrationBindsComponentsAndRunsThePlugin() {
        // The user key asserted next comes from the logged-in account, as "uk-" plus the user
        // name, so the login must come first.
        TestHost.login("alice");
        assertEquals("uk-alice", product.getComponent(RequestComponent.class).getUserKey());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                product.getComponent(HeaderComponent.class).getHeaders().get("X-App-Package"));
        WebSurveysProvider surveys = product.getComponent(WebSurveysProvider.class);
        // Two calls return the same object, so the provider keeps one repository instead of
        // building one per call.
        assertSame(surveys.webSurveysRepository(), surveys.webSurveysRepository());
        assertEquals("uk-alice", surveys.webSurveysRepository().getSurveyUserKey());
        assertTrue(product.getComponent(StorageComponent.class) != null);
        // Only the first beacon delegate is checked, and get(0) needs at least one delegate to be
        // registered.
        assertTrue(product.getComponent(BeaconComponent.class).getDelegateManager().getDelegates().get(0) instanceof GimbalBeaconDelegate);
        assertTrue(ModuleRegistry.getInstance().get(TrackingModule.class) != null);
    }

    @Test
    public void syncServiceFollowsTheFlags() {
        // With no flags set, the base SyncService is chosen. The three pairs that follow trace the
        // choice: both true gives ConditionalAuthSyncService, auth source alone gives
        // AuthSourceSyncService, and user key alone gives UserKeyProvider.
        assertEquals(SyncService.class, product.createSyncService().getClass());
        flags(true, true);
        assertEquals(ConditionalAuthSyncService.class, product.createSyncService().getClass());
        flags(false, true);
        assertEquals(AuthSourceSyncService.class, product.createSyncService().getClass());
        flags(true, false);
        assertEquals(UserKeyProvider.class, product.createSyncService().getClass());
    }

    @Test
    public void menuRefreshRunsTheChosenSyncAndStoresTheData() {
        // The flags are set before login and before the screen opens, so the sync that Refresh
        // starts is the user-key one, as the last assertion confirms.
        flags(true, false);
        TestHost.login("alice");
        com.selbero.azimov.DualPanelActivity notes = TestHost.open("/notes");
        TestHost.menu(notes, "Refresh");
        // Waits for both effects of the refresh: two upcoming rows stored and the note text
        // rendered. await fails the test after five seconds.
        TestHost.await(() -> events() == 2 && TestHost.texts(notes).contains("Send the slides"));
        assertTrue(product.syncService() instanceof UserKeyProvider);
    }

    @Test
    public void authSourceSyncSyncsWhateverAuthenticationAnswers() {
        TestHost.login("alice");
        // The stored signature is overwritten before this sync, and the sync is still expected to
        // report true and store two events.
        ShareSettings.edit().put("signature", "forged");
        assertTrue(TestHost.sync(new AuthSourceSyncService(product.authHelper())));
        assertEquals(2, events());
    }

    @Test
    public void conditionalSyncOnlyAfterTrue() {
        TestHost.login("olga");
        assertTrue(TestHost.sync(new ConditionalAuthSyncService(product.authHelper())));
        ShareSettings.edit().put("auth_token", "tok-alice");
        // Emptying the events table here lets the final count of zero show that neither of the two
        // later syncs stored any rows.
        EventDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("events", null, null);
        // The three results trace the conditional sync: true after a plain login, false once the
        // stored auth token is replaced, and null once the server setting points at another
        // address.
        assertFalse(TestHost.sync(new ConditionalAuthSyncService(product.authHelper())));
        ShareSettings.edit().put("server_url", "http://127.0.0.1:9");
        assertNull(TestHost.sync(new ConditionalAuthSyncService(product.authHelper())));
        assertEquals(0, events());
    }

    @Test
    public void userKeySyncSendsTheStoredKey() {
        TestHost.login("alice");
        UserKeySyncService service = new UserKeyProvider();
        assertTrue(TestHost.sync(service));
        // The same service instance is reused, so the false result follows from the changed stored
        // user data, not from a new object.
        ShareSettings.edit().put("user_data", "{\"user_key\":\"uk-olga\"}");
        assertFalse(TestHost.sync(service));
    }

    @Test
    public void apiClientTokenIsTheUserKeyForOAuth() {
        flags(false, true);
        TestHost.login("olga");
        CustomApiClient client = (CustomApiClient) product.createApiClient();
        // One client serves both logins. For the first user its token is the user key, and after
        // the second login it is the stored auth token, so authToken reflects the current account
        // on each call.
        assertEquals("uk-olga", client.authToken());
        TestHost.login("alice");
        assertEquals("tok-alice", client.authToken());
    }

    @Test
    public void sessionManagerFollowsTheAuthSourceAndStoresAccountValues() {
        // Before any login a CustomLoginLauncher is returned. After another user logs in, an
        // OAuthSessionManager is returned, so the choice follows the logged-in account.
        assertTrue(product.createSessionManager() instanceof CustomLoginLauncher);
        assertTrue(TestHost.login("alice"));
        // A successful login stores the external id and token. For this user they are "ext-" plus
        // the name, and the name plus "-secret", which is the password TestHost.login sends.
        assertEquals("ext-alice", ShareSettings.prefs().getString("external_user_id", null));
        assertEquals("alice-secret", ShareSettings.prefs().getString("external_token", null));
        TestHost.login("olga");
        assertTrue(product.createSessionManager() instanceof OAuthSessionManager);
        // An unknown user's login reports false rather than null.
        assertFalse(TestHost.login("nobody"));
    }

    @Test
    public void delegatesAndResolvers() {
        TestHost.login("alice");
        // Without the user_data_enabled setting the delegate is some other class. Once the setting
        // is on, the delegate's key is the logged-in user's key.
        assertTrue(product.createUserDataDelegate().getClass() != UserDataProvider.class);
        ShareSettings.putBoolean("user_data_enabled", true);
        assertEquals("uk-alice", product.createUserDataDelegate().getUserDataKey());
        // The {:user.video_id:} placeholder is replaced with the user's video id, giving the full
        // URL shown.
        assertEquals("https://v.example/vid-alice", product.createUrlResolver().resolve(null, "https://v.example/{:user.video_id:}"));
        FavoriteIconResolver icons = product.createFavoriteIconResolver();
        DataObject plain = new DataObject();
        DataObject button = new FavoriteButtonObject();
        // The icon depends on both status and object type: a FavoriteButtonObject gets the
        // btn_favorite pair, any other DataObject gets the index_fav_star pair, with suffix 1 for
        // favorited and 0 for not.
        assertEquals(R.drawable.index_fav_star_1, icons.getIconResource(FavoriteStatus.FAVORITED, plain));
        assertEquals(R.drawable.index_fav_star_0, icons.getIconResource(FavoriteStatus.NOT_FAVORITED, plain));
        assertEquals(R.drawable.btn_favorite_1, icons.getIconResource(FavoriteStatus.FAVORITED, button));
        assertEquals(R.drawable.btn_favorite_0, icons.getIconResource(FavoriteStatus.NOT_FAVORITED, button));
        // The list is compared in order, so reordering the styles fails this check.
        assertEquals(java.util.Arrays.asList("add_favorite", "add_note", "add_interest", "add_personal_meeting"),
                product.getAllPossibleDisplayStyles());
        assertTrue(product.isCustomized());
    }
}
