/*
 * Small working replacement for the GDPR consent-dialog library that Consent.java wraps
 * (outside code that no registry here serves), written from Consent's calls only.
 * The request-location check needs that library's own server, which is not rebuilt:
 * the location stays unknown and the user is asked.
 */
package lib.gdpr.com.gdpr_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import lib.gdpr.com.gdpr_lib.helper.GDPRPreperationData;

/**
 * Stored consent is only what the user picks in the dialog, saved as the enum name under one
 * preferences key. Nothing here ever stores AUTOMATIC_PERSONAL_CONSENT, so
 * canCollectPersonalInformation turns true only after the user taps Personalised ads, and also Yes
 * when age confirmation is on. The library can instead set that automatic consent from its own
 * location check.
 */
public class GDPR {

    private static final String TAG = "GDPR";
    private static final String KEY_CONSENT = "consent";
    private static final GDPR INSTANCE = new GDPR();

    private SharedPreferences prefs;
    private ILogger logger;
    private GDPRSetup setup;
    private IGDPRCallback callback;

    public interface ILogger {
        void debug(String tag, String message);

        void error(String tag, String message, Throwable throwable);
    }

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData prepData);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean consentChangedByTheUser);
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        return this;
    }

    public void initLogger(ILogger logger) {
        this.logger = logger;
    }

    public boolean canCollectPersonalInformation() {
        return getConsentState().getConsent().isPersonalConsent();
    }

    public void checkIfNeedsToBeShown(Activity activity, GDPRSetup setup, boolean alwaysShow, IGDPRCallback callback) {
        this.setup = setup;
        this.callback = callback;
        GDPRConsentState state = getConsentState();
        if (alwaysShow || state.getConsent() == GDPRConsent.UNKNOWN) {
            if (setup.checkRequestLocation) {
                logger.debug(TAG, "request location can't be checked without the library's server");
            }
            callback.onConsentNeedsToBeRequested(new GDPRPreperationData("unknown"));
        } else {
            callback.onConsentInfoUpdate(state, false);
        }
    }

    public void showDialog(final Activity activity, final String location) {
        StringBuilder message = new StringBuilder(setup.shortQuestion
                ? "May we use your data to show you ads that fit your interests?"
                : "We and our partners use your data to show you ads that fit your interests. "
                + "You can change this choice at any time in the app's privacy settings.");
        message.append("\n\nNetworks:");
        for (GDPRNetwork network : setup.networks) {
            message.append("\n").append(network.name).append(": ").append(network.link);
        }
        if (setup.privacyPolicy != null) {
            message.append("\n\nPrivacy policy: ").append(setup.privacyPolicy);
        }
        if (setup.paidVersion) {
            message.append("\n\nA paid version without ads is available.");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (setup.explicitAgeConfirmation) {
                            confirm(activity, location, "Are you 16 years of age or older?", GDPRConsent.PERSONAL_CONSENT);
                        } else {
                            store(GDPRConsent.PERSONAL_CONSENT);
                        }
                    }
                })
                .setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (setup.explicitNonPersonalisedConfirmation) {
                            confirm(activity, location, "You will still see ads, but they will be less relevant to you. Continue?",
                                    GDPRConsent.NON_PERSONAL_CONSENT_ONLY);
                        } else {
                            store(GDPRConsent.NON_PERSONAL_CONSENT_ONLY);
                        }
                    }
                });
        if (setup.allowNoConsent) {
            builder.setNeutralButton("No consent", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    store(GDPRConsent.NO_CONSENT);
                }
            });
        }
        builder.show();
    }

    private void confirm(final Activity activity, final String location, String question, final GDPRConsent consent) {
        new AlertDialog.Builder(activity)
                .setMessage(question)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        store(consent);
                    }
                })
                .setNegativeButton("Back", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog(activity, location);
                    }
                })
                .show();
    }

    private void store(GDPRConsent consent) {
        prefs.edit().putString(KEY_CONSENT, consent.name()).apply();
        logger.debug(TAG, "consent stored: " + consent);
        callback.onConsentInfoUpdate(new GDPRConsentState(consent), true);
    }

    private GDPRConsentState getConsentState() {
        return new GDPRConsentState(GDPRConsent.valueOf(prefs.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())));
    }
}
