// Stand-in for the maker's .NET web service (MedixWS) that util/webserviceutil/WebServiceUtils.callDotNetWS calls: serves its seven methods over the data set in medixws.json.
package com.garberia.medixpubhd.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MedixWSServer {

	public static final int DEFAULT_PORT = 8731;
	// 数据集中只供服务内部使用、不返回给应用的键
	private static final String[] INTERNAL_KEYS = { "topic_id", "question_id", "sex", "symptoms" };
	private static JSONObject data;
	private final HttpServer server;

	private MedixWSServer(HttpServer server) {
		this.server = server;
	}

	/** 在 127.0.0.1:port 上启动服务,port 为0时取一个空闲端口 */
	public static MedixWSServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		MedixWSServer ws = new MedixWSServer(server);
		server.createContext("/", ws::handle);
		server.start();
		return ws;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** 应用的 WebServiceUtils 所用的地址(系统属性 medixpubhd.ws 的值) */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/MedixWS/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		MedixWSServer ws = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("MedixWS stand-in at " + ws.getBaseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		boolean img = path.startsWith("/img/");
		byte[] body = img ? png(path) : call(path.substring(path.lastIndexOf('/') + 1), params(ex)).toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", img ? "image/png" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** 查询串与表单正文中的参数 */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String form = (query == null ? "" : query) + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
		return params;
	}

	private JSONObject call(String method, Map<String, String> p) {
		try {
			switch (method) {
			case "GetTopics":
				return page("topics", select("topics", o -> true), p);
			case "GetQuestionsByTopicId":
				int topicId = num(p, "topicId", 0);
				return page("questions", select("questions", q -> q.optInt("topic_id") == topicId), p);
			case "GetQuestionsByWords":
				String[] words = p.getOrDefault("words", "").trim().split("\\s+");
				return page("questions", select("questions", q -> containsAll(q.optString("title") + "\n" + q.optString("content"), words)), p);
			case "GetAnswersByQuestionId":
				int questionId = num(p, "questionId", 0);
				return page("answers", select("answers", a -> a.optInt("question_id") == questionId), p);
			case "GetDiseasesBySymptoms":
				return page("diseases", bySymptoms(new JSONArray(p.getOrDefault("symptomsJson", "[]")), p.getOrDefault("gender", "")), p);
			case "GetDisease":
				int diseaseId = num(p, "diseaseId", 0);
				List<JSONObject> found = select("diseases", d -> d.optInt("id") == diseaseId);
				return found.isEmpty() ? envelope(1, "no record") : envelope(0, "ok").put("data", out(found.get(0)));
			case "GetDiseasesByName":
				String name = p.getOrDefault("name", "").trim();
				return page("diseases", select("diseases", d -> d.optString("name").contains(name) || d.optString("keyword").contains(name)), p);
			default:
				return envelope(404, "unknown method: " + method);
			}
		} catch (Exception e) {
			return envelope(400, "bad request: " + e);
		}
	}

	/** 含有任一所问症状且性别相符的疾病,matching_number 为所含症状数,按其降序 */
	private static List<JSONObject> bySymptoms(JSONArray asked, String gender) throws JSONException {
		Set<Integer> ids = new HashSet<>();
		for (int i = 0; i < asked.length(); i++) ids.add(asked.getJSONObject(i).getInt("symptom_id"));
		List<JSONObject> result = new ArrayList<>();
		for (JSONObject d : select("diseases", d -> true)) {
			JSONArray symptoms = d.getJSONArray("symptoms");
			int n = 0;
			for (int i = 0; i < symptoms.length(); i++) if (ids.contains(symptoms.getInt(i))) n++;
			String sex = d.optString("sex");
			if (n > 0 && (sex.isEmpty() || gender.isEmpty() || sex.equals(gender))) result.add(new JSONObject(d.toString()).put("matching_number", n));
		}
		result.sort(Comparator.comparingInt(d -> -d.optInt("matching_number")));
		return result;
	}

	private static boolean containsAll(String text, String[] words) {
		for (String word : words) if (!text.contains(word)) return false;
		return true;
	}

	private static int num(Map<String, String> p, String key, int def) {
		String value = p.getOrDefault(key, "").trim();
		return value.isEmpty() ? def : Integer.parseInt(value);
	}

	/** page 从1开始,count 为每页条数(缺省时一页全部),total_number 为全部匹配数 */
	private JSONObject page(String arrayName, List<JSONObject> all, Map<String, String> p) throws JSONException {
		int count = num(p, "count", 0), page = num(p, "page", 1);
		if (count <= 0) count = Math.max(all.size(), 1);
		JSONArray array = new JSONArray();
		for (int i = Math.max(page - 1, 0) * count; i < Math.min(all.size(), Math.max(page, 1) * count); i++) array.put(out(all.get(i)));
		return envelope(0, "ok").put("data", new JSONObject().put("total_number", all.size()).put(arrayName, array));
	}

	/** 去掉内部键,相对的图片地址指向本服务 */
	private JSONObject out(JSONObject o) throws JSONException {
		JSONObject copy = new JSONObject(o.toString());
		for (String key : INTERNAL_KEYS) copy.remove(key);
		String img = copy.optString("img");
		if (img.startsWith("img/")) copy.put("img", "http://127.0.0.1:" + getPort() + "/" + img);
		return copy;
	}

	private static JSONObject envelope(int errCode, String msg) {
		try {
			return new JSONObject().put("ret", errCode == 0 ? 0 : 1).put("msg", msg).put("err_code", errCode);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<JSONObject> select(String table, Predicate<JSONObject> filter) throws JSONException {
		JSONArray rows = data().getJSONArray(table);
		List<JSONObject> result = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) if (filter.test(rows.getJSONObject(i))) result.add(rows.getJSONObject(i));
		return result;
	}

	/** 读入数据集,为每个问题写入 answer(最佳回复,否则第一条,没有回复时为""),疾病的 matching_number 为0 */
	private static synchronized JSONObject data() throws JSONException {
		if (data == null) {
			try (InputStream in = MedixWSServer.class.getResourceAsStream("medixws.json")) {
				data = new JSONObject(new String(in.readAllBytes(), UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			JSONArray answers = data.getJSONArray("answers");
			for (JSONObject q : select("questions", q -> true)) {
				String preview = "";
				for (int i = 0; i < answers.length(); i++) {
					JSONObject a = answers.getJSONObject(i);
					if (a.getInt("question_id") == q.getInt("id") && (preview.isEmpty() || a.getBoolean("is_best"))) preview = a.getString("content");
				}
				q.put("answer", preview);
			}
			for (JSONObject d : select("diseases", d -> true)) d.put("matching_number", 0);
		}
		return data;
	}

	/** 生成一张纯色的小图 (GET /img/名称.png),颜色由名称决定 */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(path.hashCode() & 0x7f7f7f | 0x404040));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(24, 24, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
