/*
 * Small working replacement for the GDPR consent-dialog library that Consent.java wraps
 * (outside code that no registry here serves), written from Consent's calls only.
 */
package lib.gdpr.com.gdpr_lib.helper;

public class GDPRPreperationData {

    private final String location;

    public GDPRPreperationData(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
