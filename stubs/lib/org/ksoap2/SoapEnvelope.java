/*
 * Stand-in for the ksoap2-android SOAP client, which no registry here serves: the SOAP 1.1
 * envelope. Only the members the app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Only SOAP 1.1 is written; the version is taken as the app passes it. */
    public SoapEnvelope(int version) {
    }
}
