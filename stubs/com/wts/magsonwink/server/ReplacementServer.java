// The replacement server: stands in for the app's backend, which can't be had.
// A small working server (JDK com.sun.net.httpserver) speaking the app's protocol: catalogue and
// issue sync, issue access, page PDFs, accounts (register, login, Facebook sign-in, forgot and
// change password, restore of Wink purchases), feedback, push registration, covers, previews and
// the checkout page. The catalogue comes from seed.json beside this file; state (accounts,
// purchases, feedback, push registrations, mails, checkouts) is kept in memory and, given a data
// directory, in <dataDir>/state.json. The checkout page never takes a payment: only a test's own
// call (grantPurchase, grantLastCheckout) grants a purchase.
package com.wts.magsonwink.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplacementServer implements HttpHandler {

	/** The port AppConstants.SERVER_HOST points at by default. */
	public static final int DEFAULT_PORT = 8642;
	public static final String DEFAULT_SEED = "stubs/com/wts/magsonwink/server/seed.json";

	/** The request key shared with the app (NativeClass.getMessage(), reversed). */
	static final String KEY = "MagsOnWinkKey#16";
	/** The user password of every page PDF (NativeClass.getpdfMessage(), reversed). */
	static final String PDF_PASSWORD = "MowReaderKey2014";

	private static final String JSON = "application/json; charset=UTF-8";
	/** PDFBox warns about its font fallbacks on every page; kept quiet (held here so the level sticks). */
	private static final Logger PDFBOX_LOG = Logger.getLogger("org.apache.pdfbox");

	private final JSONObject seed;
	private final File stateFile;
	private final Map<String, JSONObject> magazines = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> issues = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> plans = new LinkedHashMap<String, JSONObject>();
	private final Map<String, byte[]> covers = new ConcurrentHashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private JSONObject state;
	private volatile boolean unavailable;
	private HttpServer http;
	private ExecutorService executor;

	/**
	 * @param seedFile the seed data (catalogue, plans, accounts)
	 * @param dataDir where state.json is kept, or null to keep the state in memory only
	 */
	public ReplacementServer(File seedFile, File dataDir) throws IOException, JSONException {
		PDFBOX_LOG.setLevel(Level.SEVERE);
		seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
		buildCatalogue();
		stateFile = dataDir == null ? null : new File(dataDir, "state.json");
		if (stateFile != null && stateFile.exists()) {
			state = new JSONObject(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8));
		} else {
			state = initialState();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File dataDir = args.length > 1 ? new File(args[1]) : null;
		File seedFile = new File(args.length > 2 ? args[2] : DEFAULT_SEED);
		ReplacementServer server = new ReplacementServer(seedFile, dataDir);
		server.start(port);
		System.out.println("Replacement server on " + server.getBaseUrl()
				+ (dataDir == null ? " (state in memory)" : " (state in " + server.stateFile + ")"));
	}

	/** Starts listening on this machine; port 0 takes a free port. */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.createContext("/", this);
		http.start();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value for AppConstants.SERVER_HOST (system property "magsonwink.server"). */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	// ---- calls for tests -------------------------------------------------------------------

	/**
	 * Grants a paid purchase: the issue, and with a plan of more than one issue also the
	 * following regular issues of that magazine and a subscription.
	 */
	public synchronized void grantPurchase(String userName, String issueId, String subscriptionId)
			throws JSONException {
		JSONObject account = account(userName);
		JSONObject issue = issues.get(issueId);
		if (account == null || issue == null) {
			throw new IllegalArgumentException("unknown user or issue: " + userName + ", " + issueId);
		}
		addUnique(account.getJSONArray("issues"), issueId);
		JSONObject plan = plans.get(subscriptionId == null ? "" : subscriptionId);
		if (plan != null && plan.getInt("noIssues") > 1
				&& plan.getString("magazineId").equals(issue.getString("magazineId"))) {
			int left = plan.getInt("noIssues") - 1;
			for (JSONObject other : issuesOf(issue.getString("magazineId"))) {
				if (left > 0 && other.getString("special").equals("0")
						&& other.getString("date").compareTo(issue.getString("date")) > 0) {
					addUnique(account.getJSONArray("issues"), other.getString("id"));
					left--;
				}
			}
			addUnique(account.getJSONArray("subscriptions"), issue.getString("magazineId"));
		}
		save();
	}

	/** Marks the last unpaid checkout paid and grants what it ordered; false if there is none. */
	public synchronized boolean grantLastCheckout() throws JSONException {
		JSONArray checkouts = state.getJSONArray("checkouts");
		for (int i = checkouts.length() - 1; i >= 0; i--) {
			JSONObject order = checkouts.getJSONObject(i);
			if (order.getString("status").equals("unpaid")) {
				order.put("status", "paid");
				grantPurchase(order.getString("userName"), order.getString("issueId"),
						order.getString("subscriptionId"));
				return true;
			}
		}
		return false;
	}

	public synchronized JSONArray getFeedback() throws JSONException {
		return new JSONArray(state.getJSONArray("feedback").toString());
	}

	public synchronized JSONArray getPushRegistrations() throws JSONException {
		return new JSONArray(state.getJSONArray("push").toString());
	}

	/** Mails the server sent (new passwords). */
	public synchronized JSONArray getMails() throws JSONException {
		return new JSONArray(state.getJSONArray("mails").toString());
	}

	public synchronized JSONArray getCheckouts() throws JSONException {
		return new JSONArray(state.getJSONArray("checkouts").toString());
	}

	/** While set, every request is answered as a server down for maintenance answers: 503 and a page. */
	public void setUnavailable(boolean unavailable) {
		this.unavailable = unavailable;
	}

	// ---- HTTP ------------------------------------------------------------------------------

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
			if (unavailable) {
				send(exchange, 503, "text/html; charset=UTF-8",
						html("Service Unavailable", "Down for maintenance.").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/covers/")) {
				staticFile(exchange, path, "image/jpeg");
			} else if (path.startsWith("/previews/")) {
				staticFile(exchange, path, "application/pdf");
			} else if (path.equals("/checkout")) {
				send(exchange, 200, "text/html; charset=UTF-8", checkout(body).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/api/page")) {
				page(exchange, params(body));
			} else if (path.equals("/api/feedback")) {
				JSONObject reply = new JSONObject();
				reply.put("result", new JSONArray().put(feedback(params(body))).toString());
				sendJson(exchange, reply);
			} else {
				JSONObject reply = new JSONObject();
				if (path.equals("/api/magazines")) {
					reply.put("result", encrypt(new JSONArray().put(catalogue(params(body))).toString()));
				} else if (path.equals("/api/issues")) {
					reply.put("result", encrypt(new JSONArray().put(issueSync(params(body))).toString()));
				} else if (path.equals("/api/issueaccess")) {
					reply.put("result", encrypt(new JSONArray().put(issueAccess(params(body))).toString()));
				} else if (path.equals("/api/changepassword")) {
					reply.put("result", encrypt(new JSONArray().put(changePassword(params(body))).toString()));
				} else if (path.equals("/api/restore")) {
					reply.put("result", encrypt(new JSONArray().put(restore(params(body))).toString()));
				} else if (path.equals("/api/push")) {
					reply.put("result", encrypt(new JSONArray().put(push(params(body))).toString()));
				} else if (path.equals("/api/login")) {
					reply = login(new JSONObject(body));
				} else if (path.equals("/api/facebook")) {
					reply = facebook(new JSONObject(body));
				} else if (path.equals("/api/forgotpassword")) {
					reply = forgotPassword(new JSONObject(body));
				} else if (path.equals("/api/register")) {
					reply = register(new JSONObject(body));
				} else {
					send(exchange, 404, JSON, "{\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
					return;
				}
				sendJson(exchange, reply);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, JSON, ("{\"message\":" + JSONObject.quote(String.valueOf(e)) + "}")
					.getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	// ---- R1 catalogue sync -----------------------------------------------------------------

	private synchronized JSONObject catalogue(JSONObject params) throws JSONException {
		JSONObject account = account(decrypt(params.getString("userName")));
		JSONArray data = new JSONArray();
		JSONArray purchased = new JSONArray();
		int order = 0;
		for (JSONObject magazine : magazines.values()) {
			JSONObject latest = issues.get(magazine.getString("latestIssue"));
			JSONObject row = new JSONObject();
			row.put("MAGAZINE_ID", magazine.getString("id"));
			row.put("MAGAZINE_NAME", magazine.getString("name"));
			row.put("MAGAZINE_DESCRIPTION", magazine.getString("description"));
			row.put("COVER_PAGE_VERTICAL", coverPath(latest));
			row.put("ISSUE_DATE", latest.getString("date"));
			row.put("NEW_RELEASE", String.valueOf(++order));
			row.put("IS_FEATURED", magazine.getString("featured"));
			row.put("HTML_EXIST", "0");
			row.put("TOP_SELLER", magazine.getString("topSeller"));
			row.put("PUBLISHER_NAME", magazine.getString("publisher"));
			row.put("CATEGORY_ID", magazine.getString("categoryId"));
			row.put("language_id", magazine.getString("languageId"));
			row.put("is_free", "0");
			data.put(row);
			for (JSONObject issue : issuesOf(magazine.getString("id"))) {
				if (owns(account, issue.getString("id"))) {
					purchased.put(magazine.getString("id"));
					break;
				}
			}
		}
		JSONObject insert = new JSONObject();
		insert.put("data", data);
		insert.put("categoryList", seed.getJSONArray("categories"));
		insert.put("languageList", seed.getJSONArray("languages"));
		JSONObject none = new JSONObject();
		none.put("data", new JSONArray());
		none.put("categoryList", new JSONArray());
		none.put("languageList", new JSONArray());
		JSONObject answer = success();
		answer.put("insert", new JSONArray().put(insert));
		answer.put("update", new JSONArray().put(none));
		answer.put("delete", new JSONArray().put(none));
		answer.put("purchased", new JSONArray().put(new JSONObject().put("data", purchased)));
		answer.put("time", String.valueOf(System.currentTimeMillis()));
		return answer;
	}

	// ---- R2 issues of a magazine -----------------------------------------------------------

	private synchronized JSONObject issueSync(JSONObject params) throws JSONException {
		JSONObject account = account(decrypt(params.getString("userName")));
		String magazineId = decrypt(params.getString("magazineID"));
		if (!magazines.containsKey(magazineId)) {
			return message("This magazine is not available.");
		}
		JSONArray data = new JSONArray();
		JSONArray purchased = new JSONArray();
		for (JSONObject issue : issuesOf(magazineId)) {
			boolean owned = owns(account, issue.getString("id"));
			JSONObject row = new JSONObject();
			row.put("MAGAZINE_ID", magazineId);
			row.put("ISSUE_ID", issue.getString("id"));
			row.put("ISSUE_NAME", issue.getString("name"));
			row.put("ISSUE_DATE", issue.getString("date"));
			row.put("PARENT_ISSUE", 0);
			row.put("COVER_PAGE_THUMB", coverPath(issue));
			row.put("PREVIEW_PDF_PATH", "/previews/" + magazineId + "/" + issue.getString("id") + ".pdf");
			row.put("PREVIEW_FLAG", 1);
			row.put("SPECIAL_ISSUE", issue.getString("special"));
			row.put("SPECIAL_STATUS", "N");
			row.put("PRICE", issue.getString("priceInr"));
			row.put("PRICE_DLR", issue.getString("priceUsd"));
			row.put("Purchase_flag", owned ? "2" : "0");
			data.put(row);
			if (owned) {
				purchased.put(issue.getString("id"));
			}
		}
		JSONArray subList = new JSONArray();
		for (JSONObject plan : plans.values()) {
			subList.put(plan);
		}
		String subscribed = account != null && contains(account.getJSONArray("subscriptions"), magazineId) ? "1"
				: "0";
		JSONObject insert = new JSONObject();
		insert.put("countryCode", seed.getString("countryCode"));
		insert.put("subList", subList);
		insert.put("data", data);
		insert.put("isSubscribed", subscribed);
		JSONObject update = new JSONObject();
		update.put("countryCode", seed.getString("countryCode"));
		update.put("subList", new JSONArray());
		update.put("data", new JSONArray());
		update.put("isSubscribed", subscribed);
		JSONObject answer = success();
		answer.put("insert", new JSONArray().put(insert));
		answer.put("update", new JSONArray().put(update));
		answer.put("delete", new JSONArray().put(new JSONObject().put("data", new JSONArray())));
		answer.put("purchased", new JSONArray().put(new JSONObject().put("data", purchased)));
		answer.put("time", String.valueOf(System.currentTimeMillis()));
		return answer;
	}

	// ---- R3 issue access -------------------------------------------------------------------

	private synchronized JSONObject issueAccess(JSONObject params) throws JSONException {
		String magazineId = decrypt(params.getString("magazineID"));
		String issueId = decrypt(params.getString("issueID"));
		String refusal = refusal(decrypt(params.getString("userName")), magazineId, issueId);
		if (refusal != null) {
			return message(refusal);
		}
		JSONArray pdf = new JSONArray();
		for (int i = 1; i <= issues.get(issueId).getInt("pages"); i++) {
			pdf.put("page" + i + ".pdf");
		}
		JSONObject answer = success();
		answer.put("data", new JSONObject().put("content", new JSONObject().put("pdf", pdf)));
		return answer;
	}

	/** Why the user may not read the issue, or null if he may. */
	private String refusal(String userName, String magazineId, String issueId) throws JSONException {
		JSONObject issue = issues.get(issueId);
		if (issue == null || !issue.getString("magazineId").equals(magazineId)) {
			return "This issue is not available.";
		}
		JSONObject account = account(userName);
		if (account == null) {
			return "Please login to read this issue.";
		}
		if (!owns(account, issueId)) {
			return "You have not purchased this issue.";
		}
		return null;
	}

	// ---- R4 one page PDF -------------------------------------------------------------------

	private void page(HttpExchange exchange, JSONObject params) throws Exception {
		String magazineId = decrypt(params.getString("magazineID"));
		String issueId = decrypt(params.getString("issueID"));
		String[] token = decodeToken(decrypt(params.getString("filePath")));
		String refusal;
		int page = 0;
		synchronized (this) {
			refusal = token == null ? "Bad file path." : refusal(token[1], magazineId, issueId);
		}
		if (refusal == null) {
			String name = token[0].startsWith("content/pdf/page") && token[0].endsWith(".pdf")
					? token[0].substring("content/pdf/page".length(), token[0].length() - 4) : "";
			page = name.matches("[0-9]+") ? Integer.parseInt(name) : 0;
			if (page < 1 || page > issues.get(issueId).getInt("pages")) {
				refusal = "No such page.";
			}
		}
		if (refusal != null) {
			send(exchange, 403, JSON, message(refusal).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject issue = issues.get(issueId);
		byte[] pdf = PageMaker.page(magazines.get(magazineId).getString("name"), issue.getString("name"),
				issue.getString("date"), page, issue.getInt("pages"), PDF_PASSWORD,
				magazineId + "_" + issueId + "_" + page);
		exchange.getResponseHeaders().add("fileSize", String.valueOf(pdf.length));
		send(exchange, 200, "application/pdf", pdf);
	}

	/** MagazineHelper.encodeToken undone: {path, userName}, or null if it doesn't check. */
	static String[] decodeToken(String token) {
		try {
			String text = new String(Base64.getDecoder().decode(reverse(token)), StandardCharsets.UTF_8);
			int first = text.indexOf('+');
			int second = text.indexOf('+', first + 1);
			StringBuilder path = new StringBuilder();
			for (String part : text.substring(0, first).split("%")) {
				path.append(path.length() == 0 ? "" : "/").append(reverse(part));
			}
			if (Integer.parseInt(text.substring(first + 1, second)) != path.length() * 2) {
				return null;
			}
			String user = reverse(new String(Base64.getDecoder().decode(text.substring(second + 1)),
					StandardCharsets.UTF_8));
			return new String[] { path.toString(), user };
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- R5 change password ----------------------------------------------------------------

	private synchronized JSONObject changePassword(JSONObject params) throws JSONException {
		JSONObject account = account(decrypt(params.getString("userName")));
		if (account == null) {
			return code("ER003", "This user is not registered.");
		}
		if (!checkPassword(account, decrypt(params.getString("oldPassword")))) {
			return code("ER001", "Your old password is not correct.");
		}
		setPassword(account, decrypt(params.getString("newPassword")));
		save();
		return code("SU001", "Your password has been changed.");
	}

	// ---- R6 feedback (answered in plain text) ----------------------------------------------

	private synchronized JSONObject feedback(JSONObject params) throws JSONException {
		JSONObject entry = new JSONObject();
		String[] keys = { "name", "email", "userName", "deviceID", "appName", "appVersion", "deviceType",
				"deviceModal", "deviceOSVersion", "contactNumber", "userQuery", "screenshot" };
		for (String key : keys) {
			entry.put(key, decrypt(params.getString(key)));
		}
		if (entry.getString("userQuery").trim().isEmpty()) {
			return code("ER002", "Please write your feedback.");
		}
		entry.put("time", String.valueOf(System.currentTimeMillis()));
		state.getJSONArray("feedback").put(entry);
		save();
		return code("SU001", "Thank you for your feedback. We will get back to you soon.");
	}

	// ---- R7 restore Wink purchases ---------------------------------------------------------

	private synchronized JSONObject restore(JSONObject params) throws JSONException {
		JSONObject account = account(decrypt(params.getString("userName")));
		if (account == null) {
			return code("ER003", "Please login to restore your purchases.");
		}
		JSONObject wink = state.getJSONObject("winkAccounts").optJSONObject(decrypt(params.getString("restoreUserName")));
		if (wink == null || !checkPassword(wink, decrypt(params.getString("restorePassword")))) {
			return code("ER001", "Invalid Wink user id or password.");
		}
		JSONArray bought = wink.getJSONArray("issues");
		for (int i = 0; i < bought.length(); i++) {
			addUnique(account.getJSONArray("issues"), bought.getString(i));
		}
		save();
		return code("SU001", "Your Wink purchases have been restored (" + bought.length() + " issues).");
	}

	// ---- R8 push registration --------------------------------------------------------------

	private synchronized JSONObject push(JSONObject params) throws JSONException {
		String regId = decrypt(params.getString("regId"));
		if (regId.isEmpty()) {
			return code("ER002", "Invalid registration id.");
		}
		JSONArray push = state.getJSONArray("push");
		for (int i = 0; i < push.length(); i++) {
			if (push.getJSONObject(i).getString("regId").equals(regId)) {
				return code("SU001", "Already registered.");
			}
		}
		push.put(new JSONObject().put("regId", regId).put("appsCode", decrypt(params.getString("appscode")))
				.put("time", String.valueOf(System.currentTimeMillis())));
		save();
		return code("SU001", "Registered for notifications.");
	}

	// ---- R9 login, R10 Facebook, R11 forgot password, R12 registration (plain JSON) ----------

	private synchronized JSONObject login(JSONObject request) throws JSONException {
		JSONObject account = account(request.getString("userName"));
		if (account == null) {
			return flat("UL102", "This user is not registered.");
		}
		if (!checkPassword(account, request.getString("password"))) {
			return flat("UL101", "Invalid user name or password.");
		}
		return flat("UL100", "Login successful.");
	}

	private synchronized JSONObject facebook(JSONObject request) throws JSONException {
		String email = request.getString("email");
		if (email.isEmpty() || request.getString("uid").isEmpty()) {
			return flat("FB101", "Could not sign in with Facebook.");
		}
		JSONObject account = account(email);
		if (account == null) {
			account = newAccount(email, request.getString("name"), email);
			state.getJSONObject("accounts").put(email, account);
		}
		account.put("facebookUid", request.getString("uid"));
		// a fresh secret for this sign-in; the app keeps it as the password
		String secret = randomText(12);
		account.put("facebookHash", hash(account.getString("salt"), secret));
		save();
		JSONObject answer = flat("FB100", "Login successful.");
		answer.put("user_name", email);
		answer.put("password", secret);
		return answer;
	}

	private synchronized JSONObject forgotPassword(JSONObject request) throws JSONException {
		JSONObject account = account(request.getString("userName"));
		String email = request.getString("email");
		if (account == null || !account.getString("email").equalsIgnoreCase(email)) {
			return flat("FP101", "No account matches this user name and e-mail.");
		}
		String password = randomText(8);
		setPassword(account, password);
		state.getJSONArray("mails").put(new JSONObject().put("to", account.getString("email"))
				.put("subject", "Your Mags on Wink password")
				.put("text", "Hello " + account.getString("name") + ", your new password is " + password + "."));
		save();
		return flat("FP100", "A new password has been sent to " + account.getString("email") + ".");
	}

	private synchronized JSONObject register(JSONObject request) throws JSONException {
		String userName = request.getString("userName");
		String password = request.getString("password");
		if (userName.isEmpty() || password.isEmpty()) {
			return flat("UR102", "Please enter a user name and a password.");
		}
		if (account(userName) != null) {
			return flat("UR101", "This e-mail is already registered.");
		}
		JSONObject account = newAccount(userName, request.optString("name"), request.optString("email", userName));
		setPassword(account, password);
		state.getJSONObject("accounts").put(userName, account);
		save();
		return flat("UR100", "Registration successful. Welcome to Mags on Wink!");
	}

	// ---- checkout page (never takes a payment) ---------------------------------------------

	private synchronized String checkout(String body) throws JSONException {
		JSONObject form = new JSONObject(body);
		String userName = decrypt(form.getString("UserName"));
		String issueId = decrypt(form.getString("IssueID"));
		String subscriptionId = decrypt(form.getString("SubscriptionID"));
		JSONObject account = account(userName);
		JSONObject issue = issues.get(issueId);
		if (account == null || !checkPassword(account, decrypt(form.getString("Password")))) {
			return html("Checkout", "Please login before buying.");
		}
		if (issue == null) {
			return html("Checkout", "This issue is not available.");
		}
		JSONObject plan = plans.get(subscriptionId);
		if (plan == null) {
			plan = plans.get(issue.getString("magazineId") + "-1");
		}
		String price = issue.getString("special").equals("1") ? issue.getString("priceInr") : plan.getString("priceInr");
		JSONArray checkouts = state.getJSONArray("checkouts");
		int number = checkouts.length() + 1;
		checkouts.put(new JSONObject().put("order", number).put("userName", userName).put("issueId", issueId)
				.put("subscriptionId", plan.getString("subscriptionId")).put("amountInr", price)
				.put("fbLogin", form.optString("fbLogin", "0")).put("status", "unpaid"));
		save();
		return html("Checkout", "Order " + number + ": " + magazines.get(issue.getString("magazineId")).getString("name")
				+ ", " + issue.getString("name") + " (" + plan.getString("packageName") + "), INR " + price
				+ ".<br>Payment not received: this order is unpaid.");
	}

	// ---- covers and previews ---------------------------------------------------------------

	private void staticFile(HttpExchange exchange, String path, String type) throws Exception {
		String[] parts = path.split("/");
		JSONObject issue = parts.length == 4 ? issues.get(parts[3].replaceAll("\\.(jpg|pdf)$", "")) : null;
		if (issue == null || !issue.getString("magazineId").equals(parts[2])) {
			send(exchange, 404, JSON, message("Not found").toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		String magazine = magazines.get(parts[2]).getString("name");
		byte[] bytes;
		if (type.equals("image/jpeg")) {
			bytes = covers.get(path);
			if (bytes == null) {
				bytes = PageMaker.cover(magazine, issue.getString("name"), issue.getString("date"));
				covers.put(path, bytes);
			}
		} else {
			bytes = PageMaker.preview(magazine, issue.getString("name"), issue.getString("date"),
					Math.min(3, issue.getInt("pages")));
		}
		send(exchange, 200, type, bytes);
	}

	// ---- catalogue and state ---------------------------------------------------------------

	private void buildCatalogue() throws JSONException {
		JSONArray list = seed.getJSONArray("magazines");
		JSONArray planList = seed.getJSONArray("plans");
		for (int m = 0; m < list.length(); m++) {
			JSONObject magazine = list.getJSONObject(m);
			String id = magazine.getString("id");
			LocalDate first = LocalDate.parse(magazine.getString("firstIssue"));
			String latest = null;
			String latestDate = "";
			for (int n = 1; n <= magazine.getInt("issues"); n++) {
				LocalDate date = first.plusMonths(n - 1);
				String issueId = id + String.format("%03d", n);
				addIssue(id, issueId, date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " "
						+ date.getYear(), date.toString(), magazine.getInt("pages"), "0",
						magazine.getString("priceInr"), magazine.getString("priceUsd"));
			}
			JSONArray specials = magazine.getJSONArray("specials");
			for (int s = 0; s < specials.length(); s++) {
				JSONObject special = specials.getJSONObject(s);
				addIssue(id, special.getString("id"), special.getString("name"), special.getString("date"),
						magazine.getInt("pages"), "1", special.getString("priceInr"), special.getString("priceUsd"));
			}
			for (JSONObject issue : issuesOf(id)) {
				if (issue.getString("date").compareTo(latestDate) > 0) {
					latestDate = issue.getString("date");
					latest = issue.getString("id");
				}
			}
			magazine.put("latestIssue", latest);
			magazines.put(id, magazine);
			for (int p = 0; p < planList.length(); p++) {
				JSONObject template = planList.getJSONObject(p);
				BigDecimal times = new BigDecimal(template.getInt("times"));
				JSONObject plan = new JSONObject();
				plan.put("subscriptionKey", "magsonwink." + id + "." + template.getInt("issues"));
				plan.put("amount", new BigDecimal(magazine.getString("priceUsd")).multiply(times).toPlainString());
				plan.put("packageName", template.getString("name"));
				plan.put("subscriptionId", id + "-" + template.getInt("issues"));
				plan.put("priceInr", new BigDecimal(magazine.getString("priceInr")).multiply(times).toPlainString());
				plan.put("magazineId", id);
				plan.put("noIssues", String.valueOf(template.getInt("issues")));
				plans.put(plan.getString("subscriptionId"), plan);
			}
		}
	}

	private void addIssue(String magazineId, String id, String name, String date, int pages, String special,
			String priceInr, String priceUsd) throws JSONException {
		JSONObject issue = new JSONObject();
		issue.put("id", id);
		issue.put("magazineId", magazineId);
		issue.put("name", name);
		issue.put("date", date);
		issue.put("pages", pages);
		issue.put("special", special);
		issue.put("priceInr", priceInr);
		issue.put("priceUsd", priceUsd);
		issues.put(id, issue);
	}

	private List<JSONObject> issuesOf(String magazineId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject issue : issues.values()) {
			if (issue.getString("magazineId").equals(magazineId)) {
				list.add(issue);
			}
		}
		return list;
	}

	private JSONObject initialState() throws JSONException {
		JSONObject initial = new JSONObject();
		JSONObject accounts = new JSONObject();
		JSONArray seeded = seed.getJSONArray("accounts");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject entry = seeded.getJSONObject(i);
			JSONObject account = newAccount(entry.getString("userName"), entry.getString("name"),
					entry.getString("userName"));
			setPassword(account, entry.getString("password"));
			account.put("issues", new JSONArray(entry.getJSONArray("issues").toString()));
			accounts.put(entry.getString("userName"), account);
		}
		JSONObject winkAccounts = new JSONObject();
		JSONArray wink = seed.getJSONArray("winkAccounts");
		for (int i = 0; i < wink.length(); i++) {
			JSONObject entry = wink.getJSONObject(i);
			JSONObject account = new JSONObject();
			setPassword(account, entry.getString("password"));
			account.put("issues", new JSONArray(entry.getJSONArray("issues").toString()));
			winkAccounts.put(entry.getString("userId"), account);
		}
		initial.put("accounts", accounts);
		initial.put("winkAccounts", winkAccounts);
		initial.put("feedback", new JSONArray());
		initial.put("push", new JSONArray());
		initial.put("mails", new JSONArray());
		initial.put("checkouts", new JSONArray());
		return initial;
	}

	private JSONObject newAccount(String userName, String name, String email) throws JSONException {
		JSONObject account = new JSONObject();
		account.put("userName", userName);
		account.put("name", name);
		account.put("email", email);
		account.put("salt", randomText(16));
		account.put("hash", "");
		account.put("issues", new JSONArray());
		account.put("subscriptions", new JSONArray());
		return account;
	}

	private void save() {
		if (stateFile == null) {
			return;
		}
		try {
			stateFile.getParentFile().mkdirs();
			Files.write(stateFile.toPath(), state.toString(2).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject account(String userName) throws JSONException {
		return state.getJSONObject("accounts").optJSONObject(userName);
	}

	private boolean owns(JSONObject account, String issueId) throws JSONException {
		return account != null && contains(account.getJSONArray("issues"), issueId);
	}

	// ---- passwords: salted SHA-256, never kept in clear ------------------------------------

	private void setPassword(JSONObject account, String password) throws JSONException {
		if (!account.has("salt")) {
			account.put("salt", randomText(16));
		}
		account.put("hash", hash(account.getString("salt"), password));
	}

	private boolean checkPassword(JSONObject account, String password) throws JSONException {
		String hash = hash(account.getString("salt"), password);
		return hash.equals(account.getString("hash")) || hash.equals(account.optString("facebookHash"));
	}

	private static String hash(String salt, String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((salt + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String randomText(int length) {
		String letters = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			text.append(letters.charAt(random.nextInt(letters.length())));
		}
		return text.toString();
	}

	// ---- the app's cipher: AES/CBC, the key also the IV, Base64 text -----------------------

	static String encrypt(String plain) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE)
					.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String decrypt(String text) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decrypt " + text, e);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher;
	}

	// ---- small helpers ---------------------------------------------------------------------

	private static JSONObject params(String body) throws JSONException {
		return new JSONObject(body).getJSONArray("params").getJSONObject(0);
	}

	private static JSONObject success() throws JSONException {
		return message("Success");
	}

	private static JSONObject message(String text) throws JSONException {
		return new JSONObject().put("message", text);
	}

	private static JSONObject code(String resCode, String text) throws JSONException {
		return new JSONObject().put("resCode", resCode).put("message", text);
	}

	private static JSONObject flat(String code, String text) throws JSONException {
		return new JSONObject().put("code", code).put("msg", text);
	}

	private static String coverPath(JSONObject issue) throws JSONException {
		return "/covers/" + issue.getString("magazineId") + "/" + issue.getString("id") + ".jpg";
	}

	private static String html(String title, String text) {
		return "<html><head><title>" + title + "</title></head><body><h2>Mags on Wink</h2><p>" + text
				+ "</p></body></html>";
	}

	private static boolean contains(JSONArray array, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static void addUnique(JSONArray array, String value) throws JSONException {
		if (!contains(array, value)) {
			array.put(value);
		}
	}

	private static String reverse(String text) {
		return new StringBuilder(text).reverse().toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
		send(exchange, 200, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
