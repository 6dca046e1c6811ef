/*
 * Texts for the settings and notes screens, each looked up by resource id through the Controller's
 * context at every call. Nothing is cached, so each call reads the resource again.
 */
package sdk.core.config;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;

/** Texts of the settings and notes screens, from strings_settings.xml. */
public final class Texts {

    private Texts() {
    }

    private static String get(int id) {
        // The string comes from the current resources of the Controller's context, so it follows
        // that context's locale.
        return Controller.getContext().getString(id);
    }

    /**
     * Attendee texts: a section title and subtitle, the list setting's title and subtitle, and the
     * message shown when it is turned off.
     */
    public static String attendeeSectionTitle() { return get(R.string.txt_attendee_section_title); }
    public static String attendeeSectionSubtitle() { return get(R.string.txt_attendee_section_subtitle); }
    public static String attendeeListTitle() { return get(R.string.txt_attendee_list_title); }
    public static String attendeeListSubtitle() { return get(R.string.txt_attendee_list_subtitle); }
    public static String attendeeListDisablingMessage() { return get(R.string.txt_attendee_list_disabling); }
    /**
     * Data sharing and analytics each have a title, a subtitle and a message for turning the
     * setting off.
     */
    public static String dataSharingTitle() { return get(R.string.txt_data_sharing_title); }
    public static String dataSharingSubtitle() { return get(R.string.txt_data_sharing_subtitle); }
    public static String dataSharingDisablingMessage() { return get(R.string.txt_data_sharing_disabling); }
    public static String analyticsTitle() { return get(R.string.txt_analytics_title); }
    public static String analyticsSubtitle() { return get(R.string.txt_analytics_subtitle); }
    public static String analyticsDisablingMessage() { return get(R.string.txt_analytics_disabling); }
    public static String privacySectionTitle() { return get(R.string.txt_privacy_section_title); }
    public static String privacySectionSubtitle() { return get(R.string.txt_privacy_section_subtitle); }
    /**
     * Messaging, location and push have only a title and subtitle, with no turn-off message.
     */
    public static String messagingTitle() { return get(R.string.txt_messaging_title); }
    public static String messagingSubtitle() { return get(R.string.txt_messaging_subtitle); }
    public static String locationTitle() { return get(R.string.txt_location_title); }
    public static String locationSubtitle() { return get(R.string.txt_location_subtitle); }
    public static String pushTitle() { return get(R.string.txt_push_title); }
    public static String pushSubtitle() { return get(R.string.txt_push_subtitle); }
    public static String notificationsSectionTitle() { return get(R.string.txt_notifications_section_title); }
    public static String notificationsTitle() { return get(R.string.txt_notifications_title); }
    public static String networkingTitle() { return get(R.string.txt_networking_title); }
    /**
     * Note screen texts: tags title, the text of an empty filter, and contacts title.
     */
    public static String noteTagsTitle() { return get(R.string.txt_note_tags_title); }
    public static String noteFilterEmptyText() { return get(R.string.txt_note_filter_empty); }
    public static String noteContactsTitle() { return get(R.string.txt_note_contacts_title); }
}
