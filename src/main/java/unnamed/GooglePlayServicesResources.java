/*
 * Exposes one fixed int constant named after a Google Play services message resource.
 */
package unnamed;

public final class GooglePlayServicesResources {
    public static final int common_google_play_services_unknown_issue = 2131623982;
}
