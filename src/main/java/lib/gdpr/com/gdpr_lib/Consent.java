/*
 * Static entry points for a GDPR consent flow built on the shared GDPR singleton. initGDPR sets up
 * that singleton and routes its logging to Android's Log. showGDPRDialog and consentSetting both
 * build a GDPRSetup from the given networks and string resources, then ask the singleton whether
 * the consent dialog must be shown. The callback shows the dialog when needed and passes consent
 * updates to consentInfoUpdate, which turns the consent state into a single personalisation flag
 * for onConsentKnown.
 */
package lib.gdpr.com.gdpr_lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import lib.gdpr.com.gdpr_lib.helper.GDPRPreperationData;

public class Consent {
    public static void initGDPR(final Context context) {
        // Log tags wrap the library's tag in a fixed prefix, so a tag "Consent" becomes "GDPRDemo
        // [Consent]".
        GDPR.getInstance().init(context).initLogger(new GDPR.ILogger() {
            @Override public void debug(String tag, String message) {
                Log.d(String.format("GDPRDemo [%s]", tag), message);
            }

            @Override public void error(String tag, String message, Throwable throwable) {
                Log.e(String.format("GDPRDemo [%s]", tag), message, throwable);
            }
        });
    }

    public static void showGDPRDialog(final Activity activity, GDPRNetwork... gdprNetworks) {
        showGDPRDialog(activity, false, gdprNetworks);
    }

    public static boolean canCollectPersonalInformation(){
        return GDPR.getInstance().canCollectPersonalInformation();
    }

    public static void consentSetting(final Activity activity, GDPRNetwork... gdprNetworks){
        showGDPRDialog(activity, true, gdprNetworks);
    }

    /**
     * alwaysShow is false when called from the public showGDPRDialog, which leaves the decision to
     * checkIfNeedsToBeShown, and true when called from consentSetting.
     */
    private static void showGDPRDialog(final Activity activity, final boolean alwaysShow, GDPRNetwork... gdprNetworks) {
        GDPRSetup setup = createGDPRSetup(activity, gdprNetworks);
        GDPR.getInstance().checkIfNeedsToBeShown(activity, setup, alwaysShow, new GDPR.IGDPRCallback() {
            @Override public void onConsentNeedsToBeRequested(GDPRPreperationData prepData) {
                //Here you can chose your own dialog solution
                GDPR.getInstance().showDialog(activity, prepData.getLocation());
            }

            @Override public void onConsentInfoUpdate(GDPRConsentState consentState, boolean consentChangedByTheUser) {
                consentInfoUpdate(activity, consentState, consentChangedByTheUser);
            }
        });
    }

    /**
     * Both branches handle the same three consent values, and any other value falls to default, so
     * onConsentKnown is not called.
     */
    private static void consentInfoUpdate(final Activity activity, GDPRConsentState consentState, boolean consentChangedByTheUser) {
        if (consentChangedByTheUser) {
            switch (consentState.getConsent()) {
                case NON_PERSONAL_CONSENT_ONLY:
                    // In this case the consent is NON_PERSONAL_CONSENT_ONLY, so the comparison is
                    // always false and personalisation is reported as not allowed.
                    onConsentKnown(consentState.getConsent() == GDPRConsent.PERSONAL_CONSENT);
                    break;
                case PERSONAL_CONSENT:
                case AUTOMATIC_PERSONAL_CONSENT:
                    onConsentKnown(consentState.getConsent().isPersonalConsent());
                    break;
                default:
                    break;
            }
        } else {
            switch (consentState.getConsent()) {
                case NON_PERSONAL_CONSENT_ONLY:
                case PERSONAL_CONSENT:
                case AUTOMATIC_PERSONAL_CONSENT:
                    onConsentKnown(consentState.getConsent().isPersonalConsent());
                    break;
                default:
                    break;
            }
        }
    }

    private static void onConsentKnown(boolean allowAdPersonalisation) {
    }

    private static  GDPRSetup createGDPRSetup(final Activity activity, GDPRNetwork... gdprNetworks) {
        GDPRSetup gdprSetup = new GDPRSetup(gdprNetworks);


        // All three settings come from string resources, so they are set in resources rather than
        // in code.
        String privacyURL = activity.getString(R.string.gdpr_privacy_policy);
        String checkLocation = activity.getString(R.string.gdpr_check_location);
        String paidVersion = activity.getString(R.string.gdpr_paid_version);


        // The privacy policy link is added only when the resource is non-empty.
        if (privacyURL != null && !privacyURL.isEmpty()){
            gdprSetup.withPrivacyPolicy(privacyURL);
        }
        gdprSetup.withAllowNoConsent(false);


        // The paid-version value must be an integer string: any value above 0, such as "1",
        // enables it, and a non-numeric string makes parseInt throw NumberFormatException.
        if (paidVersion != null && !paidVersion.isEmpty() && Integer.parseInt(paidVersion) > 0){
            gdprSetup.withPaidVersion(true);
        }

        //A value of "0" turns the request location check on
        if (checkLocation != null && checkLocation.equals("0")){
            gdprSetup.withCheckRequestLocation(true);
        } else {
            // Any other value, such as "1" or an empty string, turns the location check off.
            gdprSetup.withCheckRequestLocation(false);
        }
        gdprSetup.withExplicitNonPersonalisedConfirmation(true);


        // The remaining dialog options are fixed here and do not depend on resources.
        gdprSetup.withExplicitAgeConfirmation(false);
        gdprSetup.withBottomSheet(false);
        gdprSetup.withForceSelection(true);
        gdprSetup.withShortQuestion(true);


        return gdprSetup;
    }




}
