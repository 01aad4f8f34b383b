// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (ksoap2-android is served by no registry here):
// only what RegentOC uses.
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;
}
