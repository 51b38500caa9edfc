/*
 * Small working replacement for the GDPR consent-dialog library that Consent.java wraps
 * (outside code that no registry here serves), written from Consent's calls only.
 */
package lib.gdpr.com.gdpr_lib;

public enum GDPRConsent {
    UNKNOWN,
    NO_CONSENT,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT,
    AUTOMATIC_PERSONAL_CONSENT;

    public boolean isPersonalConsent() {
        return this == PERSONAL_CONSENT || this == AUTOMATIC_PERSONAL_CONSENT;
    }
}
