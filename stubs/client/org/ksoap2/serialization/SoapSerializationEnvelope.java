// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android is served by
// no registry here): writes bodyOut as a SOAP 1.1 request and reads the server's reply.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SoapSerializationEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** 总是按 .NET 的写法：参数元素在方法的命名空间里 */
	public boolean dotNet;
	public SoapObject bodyOut;
	public Object bodyIn;

	/** 只写 SOAP 1.1 (SoapEnvelope.VER11) */
	public SoapSerializationEnvelope(int version) {
	}

	/** 响应元素第一个子元素的文本，空时为 "" */
	public Object getResponse() {
		// Here the response is plain text, or "" when the result element is missing; ksoap2 itself
		// returns a SoapPrimitive or SoapObject and throws a stored SoapFault here.
		return bodyIn;
	}

	/** 请求的 XML */
	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		sb.append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
		for (Map.Entry<String, Object> p : bodyOut.properties.entrySet()) {
			Object value = p.getValue();
			sb.append('<').append(p.getKey()).append('>')
					.append(value == null ? "" : escape(value.toString()))
					.append("</").append(p.getKey()).append('>');
		}
		sb.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** 读服务器的回复：soap:Fault 抛出 SoapFault，否则放入 bodyIn */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		}
		Element reply = firstElement(body);
		if ("Fault".equals(reply.getLocalName())) {
			throw new SoapFault(reply.getElementsByTagName("faultstring").item(0).getTextContent());
		}
		Element result = firstElement(reply);
		bodyIn = result == null ? "" : result.getTextContent();
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
