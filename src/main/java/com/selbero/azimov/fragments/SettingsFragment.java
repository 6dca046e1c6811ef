/*
 * Builds a settings screen in code. onCreateView adds each header or switch row only when its
 * feature flag and the matching module or service support check pass, and adds the logout button
 * only for a logged-in session. onViewCreated then binds each created row through ToggleRowBuilder
 * with its title, its current state from SessionManager, ShareService or a module, and a listener
 * that writes changes back. The location and push rows go through PermissionRequester, whose
 * answer returns in onRequestPermissionsResult keyed by request code. The attendee list row goes
 * through confirmChange and an optional consent gate, and each resume posts a RefreshEvent when
 * the fragment has a tag and a context.
 */
package com.selbero.azimov.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.consent.ConsentGate;
import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.dialogs.FragmentFactory;
import com.selbero.azimov.fragments.events.RefreshEvent;
import com.selbero.azimov.permissions.PermissionRequester;
import com.selbero.azimov.services.FeatureManager;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.services.ShareService;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.support.ButtonStyler;
import com.selbero.azimov.support.TintResolver;
import com.selbero.azimov.util.EventBus;
import com.selbero.azimov.util.SessionLogout;
import com.selbero.azimov.util.ViewUtils;
import com.selbero.azimov.util.messages.Message;
import com.selbero.azimov.util.messages.Messages;
import com.selbero.azimov.view.AzimovButton;
import com.selbero.azimov.view.HeaderRow;
import com.selbero.azimov.view.SwitchRow;

import sdk.core.config.Features;
import sdk.core.config.Texts;
import sdk.core.framework.config.AppConfigProvider;
import sdk.core.framework.modules.ModuleRegistry;
import sdk.core.location.LocationModule;
import sdk.core.push.PushModule;
import sdk.core.tracking.TrackingModule;
import sdk.core.tracking.settings.TrackingSettings;

import java.lang.ref.WeakReference;

public class SettingsFragment extends BaseFragment {

    /**
     * The request codes tell onRequestPermissionsResult which row asked for location, so it
     * re-checks that row and no other.
     */
    private static final int REQUEST_CHECK_LOCATION_PERMISSIONS_PUSH = 1;
    private static final int REQUEST_CHECK_LOCATION_PERMISSIONS_BLUETOOTH = 2;

    /**
     * Each row field stays null when its check fails in onCreateView, and the matching bind method
     * then returns at once.
     */
    @Nullable
    private SwitchRow attendeeListToggle;

    @Nullable
    private SwitchRow dataSharingToggle;

    @Nullable
    private SwitchRow analyticsToggle;

    @Nullable
    private SwitchRow notificationsToggle;

    @Nullable
    private SwitchRow networkingToggle;

    @Nullable
    private SwitchRow locationToggle;

    @Nullable
    private SwitchRow pushToggle;

    @Nullable
    private SwitchRow messagingToggle;

    @Nullable
    private Button logoutButton;

    /**
     * The three module fields are looked up once in onCreate; some checks and listeners below look
     * modules up in the registry again instead.
     */
    @Nullable
    private TrackingModule trackingModule;

    @Nullable
    private PushModule pushModule;

    @Nullable
    private LocationModule locationModule;

    /**
     * Created in onCreate; the location and push rows and onRequestPermissionsResult read it, so
     * none of them may run before onCreate.
     */
    @Nullable
    private PermissionRequester permissionRequester;

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, not only the first.
        postRefreshEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleRegistry registry = ModuleRegistry.getInstance();
        trackingModule = registry.get(TrackingModule.class);
        pushModule = registry.get(PushModule.class);
        locationModule = registry.get(LocationModule.class);

        // From Android 10 (API 29, Q), background location is a separate permission, so both are
        // requested there; older releases request fine location alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionRequester = new PermissionRequester(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            permissionRequester = new PermissionRequester(Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }

    protected void postRefreshEvent() {
        // Posts only when both getTag() and getContext() are non-null. The event holds getActivity() through a
        // WeakReference, so the event does not keep it reachable.
        if (getTag() != null && getContext() != null) {
            EventBus.post(new RefreshEvent(getTag(), new WeakReference<>(getActivity())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final androidx.fragment.app.FragmentActivity activity = getActivity();

        final ScrollView scrollView = new ScrollView(activity);

        // 8dp of padding above and below the form and none at the sides.
        final int padding = ViewUtils.dpToPx(8);
        scrollView.setPadding(0, padding, 0, padding);

        final LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(form);

        // Headers are added with LinearLayout params, switch rows with RelativeLayout params of
        // the same width and height.
        final LinearLayout.LayoutParams matchWidthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // attendee section
        if (hasAttendeeSection()) {
            // Shown when at least one of the three rows beneath it will be, since
            // hasAttendeeSection ORs the same three checks.
            final HeaderRow attendeeSection = new HeaderRow(getActivity());
            attendeeSection.setTitle(Texts.attendeeSectionTitle());
            attendeeSection.setSubtitle(Texts.attendeeSectionSubtitle());
            form.addView(attendeeSection, matchWidthParams);
        }

        if (isAttendeeListEnabled()) {
            attendeeListToggle = new SwitchRow(getActivity());
            form.addView(attendeeListToggle, relativeLayoutParams);
        }

        // dataSharingToggle is created when the Bluetooth sharing flag is on and ShareService
        // supports data sharing.
        if (isBluetoothSharingEnabled(getContext())) {
            dataSharingToggle = new SwitchRow(getActivity());
            form.addView(dataSharingToggle, relativeLayoutParams);
        }

        // analyticsToggle is created when the tracking flag is on and ShareService supports
        // analytics.
        if (isTrackingAvailable(getContext())) {
            analyticsToggle = new SwitchRow(getActivity());
            form.addView(analyticsToggle, relativeLayoutParams);
        }

        // Shown when any of the messaging, location or push rows below it will be.
        if (hasPrivacySection()) {
            final HeaderRow privacySection = new HeaderRow(getActivity());
            privacySection.setTitle(Texts.privacySectionTitle());
            privacySection.setSubtitle(Texts.privacySectionSubtitle());
            form.addView(privacySection, matchWidthParams);
        }

        if (isMessagingEnabled()) {
            messagingToggle = new SwitchRow(getActivity());
            form.addView(messagingToggle, relativeLayoutParams);
        }

        // locationToggle is created by the networking check, which also needs Bluetooth support in
        // LocationModule.
        if (isNetworkingEnabled()) {
            locationToggle = new SwitchRow(getActivity());
            form.addView(locationToggle, relativeLayoutParams);
        }

        if (isPushEnabled()) {
            pushToggle = new SwitchRow(getActivity());
            form.addView(pushToggle, relativeLayoutParams);
        }

        // notifications section
        if (hasNotificationSection()) {
            final HeaderRow notificationsSection = new HeaderRow(getActivity());
            notificationsSection.setTitle(Texts.notificationsSectionTitle());
            form.addView(notificationsSection, matchWidthParams);
        }

        // notificationsToggle is created by the data sharing flag and networkingToggle by the
        // analytics flag. bindNotificationsToggle and bindNetworkingToggle then tie both rows to
        // tracking settings.
        if (isDataSharingEnabled()) {
            notificationsToggle = new SwitchRow(getActivity());
            form.addView(notificationsToggle, relativeLayoutParams);
        }

        if (isAnalyticsEnabled()) {
            networkingToggle = new SwitchRow(getActivity());
            form.addView(networkingToggle, relativeLayoutParams);
        }

        SessionManager session = SessionManager.getInstance();

        // logout button
        if (session.isLoggedIn() && isLogoutButtonAvailable()) {
            // Only for a logged-in session with the logout flag on.
            logoutButton = new AzimovButton(getActivity());
            // set the margins once the button has been laid out
            logoutButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the margins are set once, on the first
                    // layout pass, and not on every later one.
                    logoutButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    final LinearLayout.LayoutParams logoutParams = (LinearLayout.LayoutParams) logoutButton.getLayoutParams();
                    final int m = ViewUtils.dpToPx(8);
                    // 8dp on the left, top and right, none below. This replaces the 0, 8, 0, 0
                    // margins that bindLogoutButton set in onViewCreated, which runs before the
                    // first layout.
                    logoutParams.setMargins(m, m, m, 0);
                }
            });
            final LinearLayout.LayoutParams logoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            form.addView(logoutButton, logoutParams);
        }

        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each bind method returns at once for a row that onCreateView did not create.
        bindAttendeeListToggle();
        bindDataSharingToggle();
        bindAnalyticsToggle();

        bindMessagingToggle();
        bindNotificationsToggle();
        bindNetworkingToggle();
        bindPushToggle();

        bindLocationToggle();

        bindLogoutButton();
    }

    /**
     * Binds the Attendee List toggle.
     */
    private void bindAttendeeListToggle() {

        if (attendeeListToggle == null) {
            return;
        }

        final ToggleRowBuilder builder = new ToggleRowBuilder(attendeeListToggle);
        builder.setTitle(Texts.attendeeListTitle());
        builder.setSubtitle(Texts.attendeeListSubtitle());

        // Checked means the user is listed, that is, not anonymous.
        final boolean isAnonymous = SessionManager.getInstance().isAnonymous();
        builder.setChecked(!isAnonymous);

        builder.setOnCheckedChangeListener((button, isChecked) -> {

            // Switching on leaves anonymous mode and switching off enters it. Afterwards this row
            // is rebound to the mode in force, so a failed change shows its switch as before, and
            // the data sharing and analytics rows too, because both are disabled while anonymous.
            confirmChange(isChecked, () -> {
                bindAttendeeListToggle();
                bindDataSharingToggle();
                bindAnalyticsToggle();
            });

        });

        builder.bind();
    }

    /**
     * Binds the location toggle.
     */
    private void bindLocationToggle() {

        if (locationToggle == null) {
            return;
        }

        // A partial grant counts as granted for the shown state. A state outside the three handled
        // cases throws.
        final PermissionRequester.State state = permissionRequester.getState(Manifest.permission.ACCESS_FINE_LOCATION);
        final boolean isChecked;
        switch (state) {
            case ALL_GRANTED:
            case PARTIAL_GRANTED:
                isChecked = locationModule.getBluetoothSettings().isEnabled();
                break;
            case DENIED:
                isChecked = false;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }

        final ToggleRowBuilder builder = new ToggleRowBuilder(locationToggle);
        builder.setTitle(Texts.locationTitle());
        builder.setSubtitle(Texts.locationSubtitle());
        builder.setChecked(isChecked);

        builder.setOnCheckedChangeListener((button, isNowChecked) -> {

            // Turning off needs no permission and always writes false to the Bluetooth setting.
            if (!isNowChecked) {
                applyLocationPermission(button, false);
                return;
            }

            final PermissionRequester.State currentState = permissionRequester.getState(Manifest.permission.ACCESS_FINE_LOCATION);
            switch (currentState) {
                case DENIED:
                    // The switch is put back off while permission is requested with request code
                    // 2. On a grant, onRequestPermissionsResult re-checks this row.
                    button.setChecked(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissionRequester.request(R.string.error_message_location_required_bluetooth_all_the_time, this, REQUEST_CHECK_LOCATION_PERMISSIONS_BLUETOOTH);
                    } else {
                        permissionRequester.request(R.string.error_message_location_required_bluetooth, this, REQUEST_CHECK_LOCATION_PERMISSIONS_BLUETOOTH);
                    }
                    return;
                // For foreground-only location, a long message is shown and the case then falls
                // through, so the setting is still enabled.
                case PARTIAL_GRANTED:
                    // show snack bar
                    Messages.builder()
                            .setText(R.string.error_message_location_required_bluetooth_app_in_use)
                            .setDuration(Message.Duration.LONG)
                            .show();
                case ALL_GRANTED:
                    applyLocationPermission(button, true);
                default:
            }
        });

        builder.bind();
    }

    /**
     * Applies the location setting and updates the switch button with the result.
     *
     * @param button the switch button.
     */
    private void applyLocationPermission(CompoundButton button, boolean newValue) {
        // The switch ends up showing the value the settings report through the callback, which may
        // differ from newValue.
        locationModule.getBluetoothSettings().setEnabled(newValue, button::setChecked);
    }


    /**
     * Binds the data sharing toggle.
     */
    private void bindDataSharingToggle() {

        if (dataSharingToggle == null) {
            return;
        }

        final String title = Texts.dataSharingTitle();
        final String subtitle = Texts.dataSharingSubtitle();

        final ToggleRowBuilder builder = new ToggleRowBuilder(dataSharingToggle);
        builder.setTitle(title);
        builder.setSubtitle(subtitle);

        // When anonymous, no click listener is set, and bind shows the row disabled and unchecked.
        if (SessionManager.getInstance().isAnonymous()) {

            // the user is in anonymous mode, which disables this service
            builder.setEnabled(false);

        } else {

            // the user is _not_ in anonymous mode, so configure the toggle

            // determine the current status
            builder.setChecked(ShareService.hasDataSharingConsent());

            // define the action to execute when the user taps the element
            builder.setOnClickListener(button -> {

                // The consent requested is read from the row's switch state at the time of the
                // click.
                final boolean consentValue = ((SwitchRow) button).isSwitchChecked();

                // Turning off shows the disabling message, and turning on shows the row title.
                final String message = !consentValue ? Texts.dataSharingDisablingMessage() : title;
                final androidx.fragment.app.DialogFragment dialog = FragmentFactory.newProgressDialog(message, 0);

                ShareService.getInstance().setDataSharingConsent(consentValue, consent -> ViewUtils.runIfAttached(SettingsFragment.this, () -> {

                    // A null or false answer counts as failure: an error message is shown and the
                    // switch is set back. For example, requesting true and failing sets the switch
                    // to false.
                    if (consent == null || !consent) {

                        Messages.builder()
                                .setText(R.string.generic_error_msg)
                                .show();

                        ((SwitchRow) button).setChecked(!consentValue);
                    }

                    // The progress dialog is dismissed after both success and failure.
                    dialog.dismiss();

                }));

            });

        }

        builder.bind();

    }

    /**
     * Binds the analytics toggle.
     */
    private void bindAnalyticsToggle() {

        if (analyticsToggle == null) {
            return;
        }

        final String title = Texts.analyticsTitle();
        final String subtitle = Texts.analyticsSubtitle();

        final ToggleRowBuilder builder = new ToggleRowBuilder(analyticsToggle);
        builder.setTitle(title);
        builder.setSubtitle(subtitle);

        if (SessionManager.getInstance().isAnonymous()) {

            // the user is in anonymous mode, which disables this service
            builder.setEnabled(false);

        } else {

            // the user is _not_ in anonymous mode, so configure the toggle

            // determine the current status
            builder.setChecked(ShareService.hasAnalyticsConsent(getContext()));

            // define the action to execute when the user taps the element
            builder.setOnClickListener(button -> {

                // Same flow as the data sharing row, but with ShareService analytics consent and
                // the analytics disabling message.
                final boolean consentValue = ((SwitchRow) button).isSwitchChecked();

                final String message = !consentValue ? Texts.analyticsDisablingMessage() : title;
                final androidx.fragment.app.DialogFragment dialog = FragmentFactory.newProgressDialog(message, 0);

                ShareService.getInstance().setAnalyticsConsent(consentValue, consent -> ViewUtils.runIfAttached(SettingsFragment.this, () -> {

                    // A failure shows the error and sets the switch back, as in the data sharing
                    // row.
                    if (consent == null || !consent) {

                        Messages.builder()
                                .setText(R.string.generic_error_msg)
                                .show();

                        ((SwitchRow) button).setChecked(!consentValue);
                    }

                    dialog.dismiss();

                }));

            });

        }

        builder.bind();

    }

    /**
     * Binds the notifications toggle.
     */
    private void bindNotificationsToggle() {

        if (notificationsToggle == null) {
            return;
        }

        final ToggleRowBuilder builder = new ToggleRowBuilder(notificationsToggle);
        builder.setTitle(Texts.notificationsTitle());
        // This row shows and switches the tracking module's enabled state.
        builder.setChecked(trackingModule.getTrackingSettings().isEnabled());

        builder.setOnCheckedChangeListener((button, isChecked) -> {

            // The settings are fetched again on each change rather than captured at bind time.
            final TrackingSettings settings = trackingModule.getTrackingSettings();
            if (isChecked) {
                settings.enable();
            } else {
                settings.disable();
            }

        });

        builder.bind();
    }

    /**
     * Binds the UI for the networking switch.
     */
    private void bindNetworkingToggle() {

        if (networkingToggle == null)
            return;

        final ToggleRowBuilder builder = new ToggleRowBuilder(networkingToggle);
        builder.setTitle(Texts.networkingTitle());

        // Checked means not opted out, so this row reads a different flag from the one
        // bindNotificationsToggle reads.
        final boolean isStateChecked = !trackingModule.getTrackingSettings().isOptedOut();
        builder.setChecked(isStateChecked);

        builder.setOnCheckedChangeListener((button, isChecked) -> applyTrackingChange(isChecked));
        builder.bind();
    }

    /**
     * Applies the given tracking change.
     *
     * @param isEnabled if true tracking is enabled, if not, it is not.
     */
    private void applyTrackingChange(boolean isEnabled) {

        // determine the current state of the enabled status
        boolean wasEnabled = trackingModule.getTrackingSettings().isEnabled();

        // broadcast the change to any listeners
        TrackingChangedEvent event = new TrackingChangedEvent(wasEnabled, isEnabled);
        // wasEnabled is read before setOptedOut below, so the event pairs the prior enabled state
        // with the requested one.
        trackingModule.getEventBus().publish(event, EventChannel.DEFAULT);

        // Opt-out is stored as the inverse of the switch: switching on stores false.
        trackingModule.getTrackingSettings().setOptedOut(!isEnabled);

        // After the opt-out changes, the tracking module is reconfigured from the current app
        // config.
        trackingModule.getConfigurator().configure(ModuleRegistry.getInstance().get(AppConfigProvider.class).getConfig());
    }

    private void bindPushToggle() {

        if (pushToggle == null) {
            return;
        }

        // Same initial-state rule as the location row, using the location push preference.
        final PermissionRequester.State state = permissionRequester.getState(Manifest.permission.ACCESS_FINE_LOCATION);
        final boolean isChecked;
        switch (state) {
            case ALL_GRANTED:
            case PARTIAL_GRANTED:
                isChecked = pushModule.getPreferences().isLocationPushEnabled();
                break;
            case DENIED:
                isChecked = false;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }

        final ToggleRowBuilder builder = new ToggleRowBuilder(pushToggle);
        builder.setTitle(Texts.pushTitle());
        builder.setSubtitle(Texts.pushSubtitle());
        builder.setChecked(isChecked);

        builder.setOnCheckedChangeListener((button, isNowChecked) -> {
            if (isNowChecked) {// asks permission to enable
                final PermissionRequester.State currentState = permissionRequester.getState(Manifest.permission.ACCESS_FINE_LOCATION);
                switch (currentState) {
                    case DENIED:
                        // The switch is set back off while permission is requested with request
                        // code 1. On a grant, onRequestPermissionsResult re-checks this row.
                        button.setChecked(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            permissionRequester.request(R.string.error_message_location_require_push_all_the_time, this, REQUEST_CHECK_LOCATION_PERMISSIONS_PUSH);
                        } else {
                            permissionRequester.request(R.string.error_message_location_require_push, this, REQUEST_CHECK_LOCATION_PERMISSIONS_PUSH);
                        }
                        return;
                    // Falls through after the message, so foreground-only location still enables
                    // location push.
                    case PARTIAL_GRANTED:
                        // show snack bar
                        Messages.builder()
                                .setText(R.string.error_message_location_required_push_app_in_use)
                                .setDuration(Message.Duration.LONG)
                                .show();
                    case ALL_GRANTED:
                        pushModule.getPreferences().setLocationPushEnabled(true);
                        break;
                    default:
                        // Any other state returns and leaves the preference unchanged.
                        return;
                }

            } else {// disables
                // Turning off needs no permission check.
                pushModule.getPreferences().setLocationPushEnabled(false);
            }
        });

        builder.bind();
    }

    /**
     * Binds the logout button.
     */
    @SuppressWarnings("ConstantConditions")
    private void bindLogoutButton() {

        if (logoutButton == null) {
            return;
        }

        ButtonStyler.setBackground(logoutButton, androidx.core.content.ContextCompat.getDrawable(requireActivity(), R.drawable.btn_default_secondary_normal));

        // These are the LinearLayout params the button was given in onCreateView, so the cast
        // holds.
        final LinearLayout.LayoutParams logoutParams = (LinearLayout.LayoutParams) logoutButton.getLayoutParams();
        logoutParams.setMargins(0, ViewUtils.dpToPx(8), 0, 0);

        logoutButton.setText(R.string.logout);

        final TintResolver.TintBuilder tint = TintResolver.TintBuilder.from(getContext());
        tint.setColorRes(R.color.default_btn_secondary_text_color);
        // A null resolved color leaves the button's default text color.
        final Integer color = tint.resolve();
        if (color != null) {
            logoutButton.setTextColor(color);
        }

        logoutButton.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setTitle(R.string.logout)
                .setMessage(R.string.logout_prompt)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // On OK, the session logs out before SessionLogout.complete runs; cancel only
                    // closes the dialog.
                    SessionManager.getInstance().logout(requireActivity());
                    SessionLogout.complete(getActivity());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show());
    }

    private void bindMessagingToggle() {
        if (messagingToggle == null) {
            return;
        }

        final ToggleRowBuilder builder = new ToggleRowBuilder(messagingToggle);
        builder.setTitle(Texts.messagingTitle());
        builder.setSubtitle(Texts.messagingSubtitle());

        // The in-app messaging preference is read from the registry's PushModule on each bind
        // rather than from the pushModule field, and the listener writes it the same way.
        final boolean inAppMessaging = ModuleRegistry.getInstance().get(PushModule.class).getPreferences().isInAppMessagingEnabled();
        builder.setChecked(inAppMessaging);

        // defines the listener that handles the UI state changes
        builder.setOnCheckedChangeListener((button, isChecked) -> ModuleRegistry.getInstance().get(PushModule.class).getPreferences().setInAppMessagingEnabled(isChecked));

        builder.bind();

    }

    private static boolean isDataSharingEnabled() {
        return Features.isDataSharingEnabled();
    }

    private static boolean isAnalyticsEnabled() {
        return Features.isAnalyticsEnabled();
    }

    /**
     * Needs both the Features flag and the FeatureManager switch for attendee_list.
     */
    private static Boolean isAttendeeListEnabled() {
        return Features.isAttendeeListEnabled() && FeatureManager.getInstance().isEnabled(FeatureManager.Feature.attendee_list);
    }

    private static Boolean isBluetoothSharingEnabled(Context context) {
        return Features.isBluetoothSharingEnabled() && ShareService.isDataSharingSupported(context);
    }

    private static Boolean isTrackingAvailable(Context context) {
        return Features.isTrackingAvailable() && ShareService.isAnalyticsSupported(context);
    }

    private static boolean isMessagingEnabled() {
        return Features.isMessagingEnabled() && ModuleRegistry.getInstance().get(PushModule.class).getCapabilities().supportsInAppMessaging();
    }

    private static boolean isNetworkingEnabled() {
        return Features.isNetworkingEnabled() && ModuleRegistry.getInstance().get(LocationModule.class).getBluetoothSettings().isSupported();
    }

    private static boolean isPushEnabled() {
        return Features.isPushEnabled() && ModuleRegistry.getInstance().get(PushModule.class).getCapabilities().supportsLocationPush();
    }

    private static boolean isLogoutButtonAvailable() {
        return Features.isLogoutButtonAvailable();
    }

    private boolean hasAttendeeSection() {
        return isAttendeeListEnabled() || isBluetoothSharingEnabled(getContext()) || isTrackingAvailable(getContext());
    }

    private boolean hasPrivacySection() {
        return isMessagingEnabled() || isNetworkingEnabled() || isPushEnabled();
    }

    private boolean hasNotificationSection() {
        return isDataSharingEnabled() || isAnalyticsEnabled();
    }

    @SuppressWarnings("unused")
    public static boolean shouldShowSettings(Context context) {
        // True when any of the eight switch rows would be created; the logout button plays no
        // part.
        return isAttendeeListEnabled() || isBluetoothSharingEnabled(context) || isTrackingAvailable(context) || isMessagingEnabled() || isDataSharingEnabled() || isAnalyticsEnabled() || isPushEnabled() || isNetworkingEnabled();
    }

    /**
     * Leaves (true) or enters (false) anonymous mode behind a progress dialog, then executes the runnable.
     *
     * @param isConfirmed true to leave anonymous mode, false to enter it.
     * @param runnable    the runnable to execute once the change is done.
     */
    public static void confirmChange(boolean isConfirmed, Runnable runnable) {

        // Turning on shows the attendee list title; turning off shows the disabling message.
        String message = isConfirmed ? Texts.attendeeListTitle() : Texts.attendeeListDisablingMessage();

        androidx.fragment.app.DialogFragment dialog = FragmentFactory.newProgressDialog(message, 0);
        // Not cancelable, so the dialog stays up until the callback dismisses it.
        dialog.setCancelable(false);

        // Receives the outcome of the mode change. It posts SettingsChangedEvent after every
        // answer, whether or not the change succeeded.
        PushSettings callback = isDone -> {

            // Anonymity is stored only on success, as the opposite of isConfirmed: isConfirmed
            // true with isDone true stores anonymous false. A null or false isDone leaves it
            // unchanged.
            if (isDone != null && isDone) {
                ShareSettings.setAnonymous(!isConfirmed);
            }

            ViewUtils.runOnUiThread(() -> {
                // The dialog is dismissed only while it has a fragment manager; the runnable runs
                // in either case.
                if (dialog.getFragmentManager() != null) {
                    dialog.dismiss();
                }
                runnable.run();
            });

            // fire settings changed event
            EventBus.post(new SessionManager.SettingsChangedEvent());
        };

        ConsentGate gate = ModuleRegistry.getInstance().getConsentGate();

        Runnable action = () -> {
            SessionManager session = SessionManager.getInstance();

            if (isConfirmed) {
                // apply settings changes
                session.exitAnonymousMode(callback);
            } else {
                // apply settings changes
                session.enterAnonymousMode(Controller.getInstance(), callback);
            }


        };

        // With no consent gate, the change runs at once. Otherwise the gate is handed the
        // direction and the action to run.
        if (gate == null) {
            action.run();
        } else {
            gate.request(isConfirmed, action);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final Runnable action;
        // An unknown request code returns before any permission state is read.
        switch (requestCode) {
            case REQUEST_CHECK_LOCATION_PERMISSIONS_BLUETOOTH:
                action = () -> locationToggle.setChecked(true);
                break;
            case REQUEST_CHECK_LOCATION_PERMISSIONS_PUSH:
                action = () -> pushToggle.setChecked(true);
                break;
            default:
                return;
        }
        // The result is judged on fine location alone, so a partial grant still re-checks the row.
        final PermissionRequester.State state = permissionRequester.getResultState(grantResults, Manifest.permission.ACCESS_FINE_LOCATION);
        switch (state) {
            case ALL_GRANTED:
            case PARTIAL_GRANTED:
                action.run();
                break;
            case DENIED:
                // A denial is handed to PermissionRequester with the grant results and the
                // activity.
                permissionRequester.handleDenied(grantResults, getActivity());
            default:

        }

    }

    /**
     * Builder to help bind toggle rows to their views.
     */
    @SuppressWarnings("unused")
    private static class ToggleRowBuilder {

        /**
         * The builder starts with no title or subtitle, unchecked, enabled and with no listeners.
         * bind writes every field, so values left unset are still written as null, false or true.
         */
        private final SwitchRow row;
        private String subtitle = null;

        private String title = null;

        private boolean checked = false;

        private boolean enabled = true;

        private CompoundButton.OnCheckedChangeListener checkedListener = null;

        private View.OnClickListener clickListener = null;

        ToggleRowBuilder(SwitchRow row) {
            this.row = row;
        }

        /**
         * The subtitle to display.
         *
         * @param subtitle the subtitle.
         * @return the builder for method chaining.
         */
        public ToggleRowBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * The title to display.
         *
         * @param title the title.
         * @return the builder for method chaining.
         */
        public ToggleRowBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Default state, checked or not.
         *
         * @param checked defaults to checked (true) or unchecked (false).
         * @return the builder for method chaining.
         */
        public ToggleRowBuilder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        /**
         * If true, enables the toggle row.  If false, disables it.
         *
         * @param enabled the enabled flag.
         * @return the builder for method chaining.
         */
        public ToggleRowBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * The action to occur when state changes.
         *
         * @param checkedListener the listener of the action.
         * @return the builder for method chaining.
         */
        public ToggleRowBuilder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
            this.checkedListener = checkedListener;
            return this;
        }

        /**
         * The action to occur when the user taps the row.
         *
         * @param clickListener the listener of the action.
         * @return the builder for method chaining.
         */
        public ToggleRowBuilder setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Binds all the settings to the view.
         */
        public void bind() {
            // Every field is written on each bind, so rebinding a row with a new builder keeps
            // only what that builder sets.
            row.setTitle(title);
            row.setSubtitle(subtitle);
            row.setEnabled(enabled);
            // The previous bind's listener is taken off first, so a rebind changes no setting.
            row.setOnCheckedChangeListener(null);
            // A disabled row always shows unchecked: setEnabled(false) with setChecked(true)
            // gives an unchecked row.
            row.setChecked(enabled && checked);
            row.setOnCheckedChangeListener(checkedListener);
            row.setOnClickListener(clickListener);
        }

    }

}
