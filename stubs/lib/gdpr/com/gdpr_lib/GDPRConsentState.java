/*
 * Small working replacement for the GDPR consent-dialog library that Consent.java wraps
 * (outside code that no registry here serves), written from Consent's calls only.
 */
package lib.gdpr.com.gdpr_lib;

public class GDPRConsentState {

    private final GDPRConsent consent;

    GDPRConsentState(GDPRConsent consent) {
        this.consent = consent;
    }

    public GDPRConsent getConsent() {
        return consent;
    }
}
