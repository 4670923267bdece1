/*
 * Stand-in for the shop's open API gateway, for runs and tests on this machine: an HTTP server
 * that answers the item search taobao.taobaoke.items.coupon.get from the items in items.tsv, and
 * serves each item's picture (item.png, the same placeholder for all) and a small page for its
 * click_url, both at its own address.
 * Start: java stubs/itemsearch/itemsearch/ItemSearchStub.java PORT [FOLDER of items.tsv]
 */
package itemsearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSearchStub {
	private static final int TITLE = 0, PRICE = 1, COUPON_PRICE = 2, COMMISSION_NUM = 3;
	private final List<String[]> items = new ArrayList<>();
	private final byte[] picture;
	private final HttpServer server;

	public ItemSearchStub(int port, Path folder) throws IOException {
		for (String line : Files.readAllLines(folder.resolve("items.tsv"))) {
			if (!line.startsWith("#") && !line.isBlank()) {
				items.add(line.split("\t"));
			}
		}
		picture = Files.readAllBytes(folder.resolve("item.png"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/router/rest", this::search);
		server.createContext("/pic/", exchange -> send(exchange, 200, "application/octet-stream", picture));
		server.createContext("/item/", this::page);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		ItemSearchStub stub = new ItemSearchStub(Integer.parseInt(args[0]),
				Paths.get(args.length > 1 ? args[1] : "stubs/itemsearch"));
		System.out.println("item search at " + stub.url() + "/router/rest");
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// The items whose title holds keyword, ordered by sort, page page_no of page_size.
	private void search(HttpExchange exchange) throws IOException {
		// Only keyword, page_no, page_size and sort are read; the method name and the signing
		// parameters that the real gateway checks are ignored, so any query to this path gets a
		// search answer.
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		String keyword = query.getOrDefault("keyword", "");
		int pageNo = Math.max(Integer.parseInt(query.getOrDefault("page_no", "1")), 1);
		int pageSize = Integer.parseInt(query.getOrDefault("page_size", "40"));
		List<Integer> found = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i)[TITLE].contains(keyword)) {
				found.add(i);
			}
		}
		Comparator<Integer> order = order(query.getOrDefault("sort", "default"));
		if (order != null) {
			found.sort(order);
		}
		int from = Math.min((pageNo - 1) * pageSize, found.size());
		int to = Math.min(from + pageSize, found.size());
		StringBuilder json = new StringBuilder("{\"taobaoke_items_coupon_get_response\":{");
		if (from < to) {
			json.append("\"taobaoke_items\":{\"taobaoke_item\":[");
			for (int k = from; k < to; k++) {
				int n = found.get(k);
				String[] item = items.get(n);
				String title = keyword.isEmpty() ? item[TITLE]
						: item[TITLE].replace(keyword, "<span class=H>" + keyword + "</span>");
				json.append(k > from ? "," : "").append('{')
						.append(field("title", title)).append(',')
						.append(field("price", item[PRICE])).append(',')
						.append(field("coupon_price", item[COUPON_PRICE])).append(',')
						.append(field("commission_num", item[COMMISSION_NUM])).append(',')
						.append(field("pic_url", url() + "/pic/" + (n + 1) + ".png")).append(',')
						.append(field("click_url", url() + "/item/" + (n + 1))).append('}');
			}
			json.append("]},");
		}
		json.append("\"total_results\":").append(found.size()).append("}}");
		send(exchange, 200, "application/json;charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	// sort is a column and a direction, as commissionNum_desc or price_asc; others keep the file's order.
	private Comparator<Integer> order(String sort) {
		int column = sort.startsWith("price") ? PRICE : sort.startsWith("commissionNum") ? COMMISSION_NUM : -1;
		if (column < 0) {
			return null;
		}
		Comparator<Integer> order = Comparator.comparingDouble(i -> Double.parseDouble(items.get(i)[column]));
		return sort.endsWith("_desc") ? order.reversed() : order;
	}

	private static String field(String name, String value) {
		return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private void page(HttpExchange exchange) throws IOException {
		String number = exchange.getRequestURI().getPath().substring("/item/".length());
		if (!number.matches("\\d+") || Integer.parseInt(number) < 1 || Integer.parseInt(number) > items.size()) {
			send(exchange, 404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String[] item = items.get(Integer.parseInt(number) - 1);
		String html = "<html><head><meta charset=\"utf-8\"><title>" + item[TITLE] + "</title></head><body><h1>"
				+ item[TITLE] + "</h1><img src=\"/pic/" + number + ".png\"><p>券后价 ￥" + item[COUPON_PRICE]
				+ "，原价 ￥" + item[PRICE] + "</p></body></html>";
		send(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
