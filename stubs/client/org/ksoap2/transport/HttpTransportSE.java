// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (ksoap2-android is served by no registry
// here): POSTs the envelope to the service URL with HttpURLConnection and lets the envelope read the reply.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** soapAction 为 null 时用 命名空间 + 方法名 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		// Here a null soapAction becomes the namespace plus the method name, while ksoap2 sends an
		// empty quoted action.
		if (soapAction == null) {
			soapAction = envelope.bodyOut.getNamespace() + envelope.bodyOut.getName();
		}
		byte[] request = envelope.write().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = conn.getOutputStream();
		out.write(request);
		out.close();

		// soap:Fault 随 500 状态返回
		InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR ? conn.getErrorStream() : conn.getInputStream();
		try {
			envelope.parse(in);
		} finally {
			in.close();
		}
	}
}
