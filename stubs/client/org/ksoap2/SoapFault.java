// Stand-in for ksoap2-android's org.ksoap2.SoapFault (ksoap2-android is served by no registry here):
// a soap:Fault in the server's reply; the message is its faultstring.
package org.ksoap2;

import java.io.IOException;

/**
 * Unlike ksoap2's SoapFault, which has public faultcode and faultstring fields, this one carries
 * the faultstring only as its message.
 */
public class SoapFault extends IOException {
	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
