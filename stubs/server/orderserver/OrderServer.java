/*
 * Stand-in for the retailer's order server, which can't be had here: RegentOcService.asmx (an ASP.NET SOAP 1.1
 * service, namespace http://tempuri.org/), PreLoad.aspx, MyOrder.aspx and the image/APK files.
 * Tests and the start harness run it in-process (start / url / stop); main(port, dataFolder) runs it alone.
 *
 * Everything comes from the plain text file orderserver.txt in the data folder, read again at every call,
 * one entry a line (other lines, e.g. "# ...", are ignored):
 *   title=<theme name>                                   getThemeName
 *   version=<client version>                             getClientVer
 *   apk=<path of the APK, relative to the server>        getClientUrl
 *   customer=<id>|<name>|<abbreviation>|<order,order,...>
 *   user=<user no>|<password>|<customer id>
 *   notice=<AutoID>|<caption>|<explain>|<order id>       AutoIDs run 1, 2, 3...
 * Sessions, remarks and feedback are kept in memory while the server runs.
 * Any other path serves the file of that path under the data folder (images/client/..., the APK), else 404.
 */
package orderserver;

import com.seltania.oc.utility.Helper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OrderServer {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NS = "http://tempuri.org/";
	private static final String DATA_FILE = "orderserver.txt";

	private static class Session {
		String id;
		String userNo;
		String customerId;
		int maxNoticeId;   // 登录时最大的公告 AutoID
		String ended;      // 有效时为 null，否则为结束的原因
	}

	private final File dataFolder;
	private HttpServer server;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, String> remarks = new HashMap<String, String>();   // 客户 -> 便笺
	private final Map<String, String> feedbacks = new HashMap<String, String>(); // 客户 -> 反馈 (JSON)
	private int feedbackId = 0;

	private OrderServer(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	/** 在 127.0.0.1 的空闲端口上启动 */
	public static OrderServer start(File dataFolder) {
		return start(0, dataFolder);
	}

	private static OrderServer start(int port, File dataFolder) {
		OrderServer s = new OrderServer(dataFolder);
		try {
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 参数：端口 数据文件夹 */
	public static void main(String[] args) {
		OrderServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("order server at " + s.url());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equalsIgnoreCase("/RegentOcService.asmx")) {
				soap(ex);
			} else if (path.equalsIgnoreCase("/PreLoad.aspx")) {
				reply(ex, 200, "text/html; charset=utf-8", page("PreLoad", "<p>PreLoad</p>"));
			} else if (path.equalsIgnoreCase("/MyOrder.aspx")) {
				reply(ex, 200, "text/html; charset=utf-8", myOrder(param(ex.getRequestURI().getQuery(), "sid")));
			} else {
				File f = new File(dataFolder, path);
				if (f.isFile()) {
					String type = URLConnection.guessContentTypeFromName(f.getName());
					reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
				} else {
					reply(ex, 404, "text/plain; charset=utf-8", "404 Not Found");
				}
			}
		} finally {
			ex.close();
		}
	}

	// ---------------------------------------------------------------- SOAP

	private void soap(HttpExchange ex) throws IOException {
		String body;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element method = firstElement((Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0));
			Map<String, String> p = new HashMap<String, String>();
			for (Element e = firstElement(method); e != null; e = nextElement(e)) {
				p.put(e.getLocalName(), e.getTextContent());
			}
			String m = method.getLocalName();
			String result = call(m, p);
			body = "<" + m + "Response xmlns=\"" + NS + "\"><" + m + "Result>" + esc(result) + "</" + m + "Result></"
					+ m + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ esc(e.getMessage() != null ? e.getMessage() : e.toString()) + "</faultstring></soap:Fault>";
		}
		reply(ex, status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>");
	}

	private String call(String method, Map<String, String> p) throws IOException {
		List<String> data = Files.readAllLines(new File(dataFolder, DATA_FILE).toPath(), StandardCharsets.UTF_8);
		Session s = live(p.get("sessionID"));
		switch (method) {
		case "connTest":
			return "true";
		case "UserLogin":
			return login(data, p.get("userNo"), p.get("passwordEx"), p.get("customerID"));
		case "getCustomerInfo": {
			if (s == null) {
				return "";
			}
			String[] c = find(rows(data, "customer"), s.customerId);
			return "{\"Customer_id\":" + q(c[0]) + ",\"Customer_na\":" + q(c[1]) + ",\"Abbrev\":" + q(c[2]) + "}";
		}
		case "getThemeName":
			return value(data, "title");
		case "chkDogPoints": {
			Session any = sessions.get(p.get("sessionID"));
			if (any == null) {
				return "err=登录已失效，请重新登录";
			}
			return any.ended == null ? "success" : "err=" + any.ended;
		}
		case "logout":
			if (s != null) {
				s.ended = "您已注销登录";
			}
			return "success";
		case "getExplainListByMaxID": {
			int maxId = Integer.parseInt(p.get("maxID"));
			StringBuilder sb = new StringBuilder();
			for (String[] n : notices(data)) {
				if (Integer.parseInt(n[0]) > maxId) {
					sb.append(sb.length() == 0 ? "" : ",").append(noticeJson(n));
				}
			}
			return "[" + sb + "]";
		}
		case "getExplainByID": {
			String[] n = find(rows(data, "notice"), p.get("id"));
			return n == null ? "[]" : "[" + noticeJson(n) + "]";
		}
		case "getExplainCount":
			return String.valueOf(rows(data, "notice").size());
		case "getExplainMaxID":
			return String.valueOf(s == null ? 0 : s.maxNoticeId);
		case "getRemark":
			return s == null || !remarks.containsKey(s.customerId) ? "" : remarks.get(s.customerId);
		case "setRemark":
			if (s == null) {
				return "false";
			}
			remarks.put(s.customerId, p.get("value"));
			return "true";
		case "getFeedback":
			return s == null || !feedbacks.containsKey(s.customerId) ? "[]" : "[" + feedbacks.get(s.customerId) + "]";
		case "setFeedback":
			if (s == null) {
				return "false";
			}
			feedbacks.put(s.customerId, "{\"AutoID\":" + (++feedbackId) + ",\"Operator\":" + q(s.userNo)
					+ ",\"Customer_ID\":" + q(s.customerId) + ",\"SatisfactionDesc\":" + q(p.get("satisfactionDesc"))
					+ ",\"Feedback\":" + q(p.get("feedback"))
					+ ",\"SatisfactionValue\":" + Integer.parseInt(p.get("satisfactionValue")) + "}");
			return "true";
		case "getClientVer":
			return value(data, "version");
		case "getClientUrl":
			return value(data, "apk");
		case "getRegCode":
			// 代替授权服务器，它总是拒绝
			return "err=授权服务器拒绝了该序列号";
		default:
			throw new IllegalArgumentException(
					"Server did not recognize the value of HTTP Header SOAPAction: " + NS + method + ".");
		}
	}

	private String login(List<String> data, String userNo, String passwordEx, String customerId) {
		String[] u = find(rows(data, "user"), userNo);
		if (u == null || !Helper.encryptEx(u[1]).equals(passwordEx)) {
			return "用户名或密码错误";
		}
		if (!u[2].equals(customerId)) {
			return "渠道信息错误";
		}
		// 同一用户的新登录结束旧的会话
		for (Session old : sessions.values()) {
			if (old.ended == null && old.userNo.equals(u[0])) {
				old.ended = "该账号已在其他地方登录";
			}
		}
		Session s = new Session();
		s.id = UUID.randomUUID().toString().replace("-", "");
		s.userNo = u[0];
		s.customerId = u[2];
		for (String[] n : rows(data, "notice")) {
			s.maxNoticeId = Math.max(s.maxNoticeId, Integer.parseInt(n[0]));
		}
		sessions.put(s.id, s);
		return "success=" + s.id;
	}

	private Session live(String sessionId) {
		Session s = sessionId == null ? null : sessions.get(sessionId);
		return s == null || s.ended != null ? null : s;
	}

	// ---------------------------------------------------------------- pages

	private String myOrder(String sid) throws IOException {
		Session s = live(sid);
		if (s == null) {
			return page("错误", "<p>会话无效或已过期，请重新登录。</p>");
		}
		List<String> data = Files.readAllLines(new File(dataFolder, DATA_FILE).toPath(), StandardCharsets.UTF_8);
		String[] c = find(rows(data, "customer"), s.customerId);
		StringBuilder orders = new StringBuilder();
		for (String order : c[3].split(",")) {
			orders.append("<li>").append(esc(order)).append("</li>");
		}
		return page("我的订单", "<h3>" + esc(c[1]) + " 的订单</h3><ul id=\"orders\">" + orders + "</ul>"
				+ "<p><input id=\"code\"/> <button onclick=\"regent.startScan('qr')\">扫描</button></p>"
				+ "<div id=\"remarks\" style=\"display:none\">备注</div>"
				+ "<script>function inputScan(code){document.getElementById('code').value=code;}"
				+ "function openRemarks(){document.getElementById('remarks').style.display='block';}</script>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	// ---------------------------------------------------------------- data

	/** key=a|b|c 行的各字段 */
	private static List<String[]> rows(List<String> data, String key) {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : data) {
			line = line.trim();
			if (line.startsWith(key + "=")) {
				list.add(line.substring(key.length() + 1).split("\\|", -1));
			}
		}
		return list;
	}

	private static String value(List<String> data, String key) {
		List<String[]> list = rows(data, key);
		return list.isEmpty() ? "" : list.get(0)[0];
	}

	private static String[] find(List<String[]> rows, String id) {
		for (String[] row : rows) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static List<String[]> notices(List<String> data) {
		List<String[]> list = rows(data, "notice");
		list.sort(Comparator.comparingInt(n -> Integer.parseInt(n[0])));
		return list;
	}

	private static String noticeJson(String[] n) {
		return "{\"AutoID\":" + Integer.parseInt(n[0]) + ",\"Caption\":" + q(n[1]) + ",\"Explain\":" + q(n[2])
				+ ",\"OrderID\":" + q(n[3]) + "}";
	}

	// ---------------------------------------------------------------- helpers

	private static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String kv : query.split("&")) {
				if (kv.startsWith(name + "=")) {
					return kv.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static Element firstElement(Element parent) {
		return element(parent.getFirstChild());
	}

	private static Element nextElement(Element e) {
		return element(e.getNextSibling());
	}

	/** n 或其后第一个元素 */
	private static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
