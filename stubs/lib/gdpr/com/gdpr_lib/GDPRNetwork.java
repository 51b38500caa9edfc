/*
 * Small working replacement for the GDPR consent-dialog library that Consent.java wraps
 * (outside code that no registry here serves), written from Consent's calls only.
 */
package lib.gdpr.com.gdpr_lib;

public class GDPRNetwork {

    final String name;
    final String link;

    public GDPRNetwork(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
