package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the payment SDK's billing server, JDK only. It answers each action of the SDK's
 * API plainly from a stand-in account that holds no balance, so nothing is ever paid: card types
 * from a data file (11), a new order id (10), "charge failed" (12), the G check (13), the
 * balances (14), an Alipay order (15) and "not paid" (16).
 * Run on its own: java -cp target/classes billing.BillingServer PORT [CARDS_FILE]
 */
public class BillingServer implements HttpHandler {

	private static final int CHARGE_FAILED = 221;
	private static final int NOT_ENOUGH_G = -7;
	private static final int WRONG_NUMBER = -4;
	private static final int NOT_PAID = 0;

	private final int jifengquan = 0;
	private final int g = 0;
	private final AtomicInteger orders = new AtomicInteger();
	private final String cards;
	private final HttpServer server;

	public BillingServer(int port, File cardsFile) throws IOException {
		StringBuilder xml = new StringBuilder("<response>");
		for (String line : Files.readAllLines(cardsFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			String[] f = line.split("\\|");
			xml.append(String.format("<card name=\"%s\" pay_type=\"%s\" credit=\"%s\" account_num=\"%s\" password_num=\"%s\"/>",
					f[0], f[1], f[2], f[3], f[4]));
		}
		cards = xml.append("</response>").toString();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String body = read(exchange.getRequestBody());
		String answer;
		switch (exchange.getRequestURI().getPath().substring("/api/".length())) {
		case "11":
			answer = cards;
			break;
		case "10":
			answer = "<response><order_id>PC" + orders.incrementAndGet() + "</order_id></response>";
			break;
		case "12":
			answer = "<response><status>" + CHARGE_FAILED + "</status></response>";
			break;
		case "13":
			int num = number(body);
			answer = "{\"status\":" + (num <= 0 ? WRONG_NUMBER : num * 60 > g ? NOT_ENOUGH_G : 1) + "}";
			break;
		case "14":
			answer = "{\"jifengquan\":" + jifengquan + ",\"g\":" + g + "}";
			break;
		case "15":
			String orderId = "AP" + orders.incrementAndGet();
			answer = "{\"order_info\":\"out_trade_no=" + orderId + "&total_fee=" + number(body) + "\",\"order_id\":\"" + orderId + "\"}";
			break;
		case "16":
			answer = "{\"status\":" + NOT_PAID + "}";
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The "num" of a signed form's JSON data, 0 when it has none. */
	private static int number(String form) {
		Matcher m = Pattern.compile("\"num\":(\\d+)").matcher(URLDecoder.decode(form, StandardCharsets.UTF_8));
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		BillingServer server = new BillingServer(Integer.parseInt(args[0]),
				new File(args.length > 1 ? args[1] : "stubs/billing/cards.txt"));
		System.out.println("billing server stand-in on http://localhost:" + server.getPort());
	}
}
