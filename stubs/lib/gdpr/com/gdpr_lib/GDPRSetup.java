/*
 * Small working replacement for the GDPR consent-dialog library that Consent.java wraps
 * (outside code that no registry here serves), written from Consent's calls only.
 */
package lib.gdpr.com.gdpr_lib;

public class GDPRSetup {

    final GDPRNetwork[] networks;
    String privacyPolicy;
    boolean allowNoConsent;
    boolean paidVersion;
    boolean checkRequestLocation;
    boolean explicitNonPersonalisedConfirmation;
    boolean explicitAgeConfirmation;
    boolean forceSelection;
    boolean shortQuestion;

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allowNoConsent) {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup withPaidVersion(boolean paidVersion) {
        this.paidVersion = paidVersion;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(boolean checkRequestLocation) {
        this.checkRequestLocation = checkRequestLocation;
        return this;
    }

    public GDPRSetup withExplicitNonPersonalisedConfirmation(boolean explicitNonPersonalisedConfirmation) {
        this.explicitNonPersonalisedConfirmation = explicitNonPersonalisedConfirmation;
        return this;
    }

    public GDPRSetup withExplicitAgeConfirmation(boolean explicitAgeConfirmation) {
        this.explicitAgeConfirmation = explicitAgeConfirmation;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        // the choice is asked in a dialog either way
        return this;
    }

    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        this.shortQuestion = shortQuestion;
        return this;
    }
}
