// Stand-in for the app's own backend (not served here): a small in-memory HTTP server for tests and runs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's web service: POST multipart/form-data to /services/&lt;method&gt;, replies
 * {"status","message","requestKey","response"}. State lives in memory; the catalogue comes from
 * seed.json. GET /img/* serves uploads or a placeholder PNG, any other GET a small HTML page.
 */
public class BackendServer {

    static final int PAGE = 10;

    static class User {
        int id;
        String first, last, email, phone, pass, image = "", socialId = "", token, code, createdOn;
        boolean verified;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final JSONObject seed;
    private final List<JSONObject> news = new ArrayList<>(), magazines = new ArrayList<>(), notifications = new ArrayList<>();
    private final Map<String, JSONObject> countries = new LinkedHashMap<>(), categories = new LinkedHashMap<>(),
            channels = new LinkedHashMap<>(), magazineCategories = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    /** per user id: liked items as "news:id" / "magazine:id", oldest first */
    private final Map<Integer, LinkedHashSet<String>> likes = new HashMap<>();
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final Map<String, Integer> reads = new HashMap<>();
    /** per subscriber ("u"+user id or "d:"+device id): kind (country/category/channel) -> ids */
    private final Map<String, Map<String, Set<String>>> subscriptions = new HashMap<>();
    private final Map<String, Set<String>> deletedNotifications = new HashMap<>();
    private final List<JSONObject> rssFeeds = new ArrayList<>();
    private final List<JSONObject> contacts = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;
    private byte[] placeholderPng;

    private Map<String, String> q;
    private Map<String, Multipart.FilePart> files;

    public BackendServer(int port, String seedPath) throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            index("countries", countries);
            index("categories", categories);
            index("channels", channels);
            index("magazineCategories", magazineCategories);
            addAll("news", news);
            addAll("magazines", magazines);
            addAll("notifications", notifications);
        } catch (JSONException e) {
            throw new IOException("Bad seed file " + seedPath, e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, "stubs/server/seed.json");
    }

    public static BackendServer start(int port, String seedPath) throws IOException {
        BackendServer backend = new BackendServer(port, seedPath);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return host() + "/services/";
    }

    private String host() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println(backend.baseUrl());
    }

    // ---- read-only accessors for tests ----

    public synchronized String verifyCodeFor(String email) {
        User u = byEmail(email);
        return u == null ? null : u.code;
    }

    /** Registers a verified user, as signup and checkVerifyCode would, and returns its token. */
    public synchronized String register(String first, String email, String pass) {
        User u = newUser(first, "", email);
        u.pass = pass;
        u.verified = true;
        return u.token;
    }

    /** Gives a magazine category another picture, "" for none, as the service's editors may; returns the one it had. */
    public synchronized String setMagazineCategoryImage(String id, String image) throws JSONException {
        String had = magazineCategories.get(id).optString("image");
        magazineCategories.get(id).put("image", image);
        return had;
    }

    public synchronized String tokenFor(String email) {
        User u = byEmail(email);
        return u == null ? null : u.token;
    }

    /** type is "news" or "magazine" */
    public synchronized int likeCount(String type, String id) {
        return likesOf(type + ":" + id);
    }

    public synchronized int readCount(String newsId) {
        return reads.getOrDefault(newsId, 0);
    }

    public synchronized List<String> commentsOf(String newsId) {
        List<String> texts = new ArrayList<>();
        for (JSONObject c : comments.getOrDefault(newsId, new ArrayList<>())) {
            texts.add(c.optString("comment"));
        }
        return texts;
    }

    /** Titles of the RSS feeds the user with this e-mail has added. */
    public synchronized List<String> rssFeedsOf(String email) {
        User u = byEmail(email);
        List<String> titles = new ArrayList<>();
        for (JSONObject f : rssFeeds) {
            if (u != null && f.optString("user_id").equals("" + u.id)) {
                titles.add(f.optString("title"));
            }
        }
        return titles;
    }

    /** kind is country, category or channel; tokenOrDeviceId is a user token or a device id. */
    public synchronized Set<String> subscriptionsOf(String kind, String tokenOrDeviceId) {
        User u = byToken(tokenOrDeviceId);
        return new LinkedHashSet<>(subs(u != null ? "u" + u.id : "d:" + tokenOrDeviceId, kind));
    }

    public synchronized int notificationCount(String tokenOrDeviceId) {
        User u = byToken(tokenOrDeviceId);
        return visibleNotifications(u != null ? "u" + u.id : "d:" + tokenOrDeviceId).size();
    }

    /** "name <email> phone: message" per contact message */
    public synchronized List<String> contactMessages() {
        List<String> out = new ArrayList<>();
        for (JSONObject c : contacts) {
            out.add(c.optString("name") + " <" + c.optString("email") + "> " + c.optString("phone") + ": " + c.optString("message"));
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            byte[] out;
            String type;
            int code = 200;
            if (path.startsWith("/img/")) {
                type = "image/png";
                out = image(path.substring(5));
            } else if (ex.getRequestMethod().equals("POST") && path.startsWith("/services/")) {
                type = "application/json; charset=utf-8";
                JSONObject reply = call(path.substring(10), new Multipart(body, ex.getRequestHeaders().getFirst("Content-Type")));
                if (reply == null) {
                    code = 404;
                    reply = reply("FAILURE", "Unknown method", path.substring(10), new JSONArray());
                }
                out = reply.toString().replace("{base}", host()).getBytes(StandardCharsets.UTF_8);
            } else {
                type = "text/html; charset=utf-8";
                out = page(path).replace("{base}", host()).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] image(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        if (placeholderPng == null) {
            placeholderPng = solidPng(16, 16, 0x9E9E9E);
        }
        return placeholderPng;
    }

    /** A w x h PNG of one RGB colour: signature, IHDR, IDAT (deflated rows with filter byte 0), IEND. */
    private static byte[] solidPng(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (w * 3 + 1);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** News and magazine detail pages by encoded id; anything else gets a generic page. */
    private synchronized String page(String path) {
        String title = path, text = "";
        String last = path.substring(path.lastIndexOf('/') + 1);
        JSONObject item = path.contains("newsdetail/") ? find(news, decode(last, "n"))
                : path.contains("magazinedetail/") ? find(magazines, decode(last, "m")) : null;
        if (item != null) {
            title = item.optString("title");
            text = item.optString("description");
        }
        return "<html><head><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    // ---- methods ----

    private synchronized JSONObject call(String method, Multipart form) {
        q = form.fields;
        files = form.files;
        try {
            switch (method) {
                case "signup": return signup();
                case "checkVerifyCode": return checkVerifyCode();
                case "login": return login();
                case "checksocial": return checksocial();
                case "forgotPassword": return forgotPassword();
                case "editProfile": return editProfile();
                case "RecentNews":
                case "HotNews":
                case "MostRead": return newsList(method);
                case "newscounter": return newscounter();
                case "pushnotification": return pushnotification();
                case "like_post": return likePost();
                case "like_lists": return likeLists(false);
                case "like_lists_magazine": return likeLists(true);
                case "commentpost": return commentpost();
                case "countrylist": return catalogue(method, countries, "country");
                case "categorylist": return catalogue(method, categories, "category");
                case "channelList": return catalogue(method, channels, "channel");
                case "subscribecountry": return subscribe(method, "country", "Country subscription updated");
                case "subscribecategory": return subscribeCategory();
                case "subscribechannel": return subscribe(method, "channel", p("subscribe").isEmpty() ? "Channel List" : "Channel subscription updated");
                case "subscribecategorylist": return subscribedList(method, categories, "category", "name");
                case "subscribechannellist": return subscribedList(method, channels, "channel", "channel");
                case "magazinecategory": return magazineCategory();
                case "magazineList": return magazineList();
                case "adduserrss": return addUserRss();
                case "userrsslist": return userRssList();
                case "delete_userrss": return deleteUserRss();
                case "notification": return notification();
                case "notdelete": return notDelete();
                case "Allnotdelete": return allNotDelete();
                case "contactus": return contactus();
                default: return null;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private JSONObject signup() throws JSONException {
        String email = p("email").trim(), mobile = p("mobile").trim();
        String error = p("firstname").trim().isEmpty() ? "Please enter First name"
                : p("lastname").trim().isEmpty() ? "Please enter Last name"
                : !email.contains("@") ? "Please enter valid Email ID"
                : p("pass").isEmpty() ? "Please enter password"
                : !p("pass").equals(p("cpass")) ? "Password and Confirm Password should be same"
                : byEmail(email) != null ? "Email ID already registered"
                : !mobile.isEmpty() && byPhone(mobile) != null ? "Mobile number already registered" : null;
        if (error != null) {
            return fail("signup", error);
        }
        User u = newUser(p("firstname").trim(), p("lastname").trim(), email);
        u.phone = mobile;
        u.pass = p("pass");
        u.code = String.format("%04d", random.nextInt(10000));
        storeImage(u, "image");
        return ok("signup", "Signup successful. Your verification code has been sent to " + email, userJson(u));
    }

    private JSONObject checkVerifyCode() throws JSONException {
        User u = byToken(p("token"));
        if (u == null) {
            return fail("varification", "Invalid token");
        }
        if (u.code == null || !u.code.equals(p("verify_code").trim())) {
            return fail("varification", "Invalid verification code");
        }
        u.verified = true;
        return ok("varification", "Your account has been verified", userJson(u));
    }

    private JSONObject login() throws JSONException {
        User u = byEmail(p("email").trim());
        if (u == null || u.pass == null || !u.pass.equals(p("Password"))) {
            return fail("login", "Invalid email or password");
        }
        return ok("login", "Login successfully", userJson(u));
    }

    private JSONObject checksocial() throws JSONException {
        String socialId = p("socialId").trim(), email = p("email").trim();
        if (socialId.isEmpty()) {
            return fail("checksocial", "Social id is missing");
        }
        User u = null;
        for (User each : users) {
            if (each.socialId.equals(socialId)) {
                u = each;
            }
        }
        if (u == null && !email.isEmpty()) {
            u = byEmail(email);
        }
        if (u == null) {
            String name = p("username").trim();
            int space = name.indexOf(' ');
            u = newUser(space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1), email);
            u.verified = true;
        }
        u.socialId = socialId;
        JSONObject reply = ok("checksocial", "Login successfully", userJson(u));
        reply.put("User", userJson(u));
        return reply;
    }

    private JSONObject forgotPassword() throws JSONException {
        User u = byEmail(p("email").trim());
        if (u == null) {
            return fail("forgotPassword", "Email ID is not registered");
        }
        return ok("forgotPassword", "Password reset instructions have been sent to " + u.email, new JSONArray());
    }

    private JSONObject editProfile() throws JSONException {
        User u = byToken(p("token"));
        String name = p("name").trim(), email = p("email").trim();
        User other = byEmail(email);
        String error = u == null ? "Invalid token" : name.isEmpty() ? "Please enter name"
                : !email.contains("@") ? "Please enter valid Email ID"
                : other != null && other != u ? "Email ID already registered" : null;
        if (error != null) {
            return fail("editProfile", error);
        }
        int space = name.indexOf(' ');
        u.first = space < 0 ? name : name.substring(0, space);
        u.last = space < 0 ? "" : name.substring(space + 1);
        u.email = email;
        if (!p("password").isEmpty()) {
            u.pass = p("password");
        }
        storeImage(u, "file");
        return ok("editProfile", "Profile updated successfully", userJson(u));
    }

    private JSONObject newsList(String method) throws JSONException {
        User u = byToken(p("token"));
        Set<String> countryIds = ids(p("country_ids")), categoryIds = ids(p("category_ids")), channelIds = ids(p("channel_ids"));
        if (countryIds.isEmpty() && categoryIds.isEmpty() && channelIds.isEmpty() && u != null) {
            countryIds = subs("u" + u.id, "country");
            categoryIds = subs("u" + u.id, "category");
            channelIds = subs("u" + u.id, "channel");
        }
        boolean filtered = !countryIds.isEmpty() || !categoryIds.isEmpty() || !channelIds.isEmpty();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : news) {
            if (matches(countryIds, n, "country_id") && matches(categoryIds, n, "category_id") && matches(channelIds, n, "channel_id")) {
                list.add(n);
            }
        }
        if (filtered && list.isEmpty()) {
            return fail(method, "No filter result found");
        }
        Comparator<JSONObject> newest = Comparator.comparing(n -> n.optString("createdOn"));
        newest = newest.reversed();
        if (method.equals("HotNews")) {
            list.sort(Comparator.<JSONObject>comparingInt(n -> -likesOf("news:" + n.optString("id"))).thenComparing(newest));
        } else if (method.equals("MostRead")) {
            list.sort(Comparator.<JSONObject>comparingInt(n -> -reads.getOrDefault(n.optString("id"), 0)).thenComparing(newest));
        } else {
            list.sort(newest);
        }
        JSONArray out = new JSONArray();
        int offset = offset();
        for (int i = offset; i < Math.min(offset + PAGE, list.size()); i++) {
            out.put(newsJson(list.get(i), u));
        }
        return ok(method, "News list", out);
    }

    private JSONObject newscounter() throws JSONException {
        JSONObject n = find(news, p("news_id"));
        if (n == null) {
            return fail("newscounter", "News not found");
        }
        reads.merge(n.optString("id"), 1, Integer::sum);
        return ok("newscounter", "News counter updated",
                new JSONArray().put(new JSONObject().put("news_id", n.optString("id")).put("count", "" + reads.get(n.optString("id")))));
    }

    private JSONObject pushnotification() throws JSONException {
        JSONObject n = find(news, p("news_id"));
        if (n == null) {
            return fail("pushnotification", "News not found");
        }
        return ok("pushnotification", "News detail", newsJson(n, byToken(p("token"))));
    }

    private JSONObject likePost() throws JSONException {
        User u = byToken(p("token"));
        String type = p("type").equals("magazine") ? "magazine" : "news";
        if (u == null) {
            return fail("like_post", "Please login to like");
        }
        if (find(type.equals("news") ? news : magazines, p("daar_id")) == null) {
            return fail("like_post", "Item not found");
        }
        String key = type + ":" + p("daar_id");
        Set<String> mine = likes.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        boolean liked = mine.add(key) || !mine.remove(key);
        return ok("like_post", liked ? "Liked" : "Unliked",
                new JSONObject().put("count", "" + likesOf(key)).put("status", liked ? "like" : "unlike"));
    }

    private JSONObject likeLists(boolean magazine) throws JSONException {
        String method = magazine ? "like_lists_magazine" : "like_lists";
        User u = byToken(p("token"));
        if (u == null) {
            return fail(method, "Please login to see your likes");
        }
        List<String> keys = new ArrayList<>(likes.getOrDefault(u.id, new LinkedHashSet<>()));
        JSONArray out = new JSONArray();
        for (int i = keys.size() - 1; i >= 0; i--) {
            String[] key = keys.get(i).split(":", 2);
            if (magazine && key[0].equals("magazine")) {
                JSONObject m = magazineJson(find(magazines, key[1]), u);
                out.put(new JSONObject().put("magazine_id", m.get("id")).put("title", m.get("title")).put("source", m.get("source"))
                        .put("description", m.get("description")).put("image", m.get("image")).put("favourite", m.get("favourite"))
                        .put("encode_news_id", m.get("encode_magzine_id")).put("thumb_image", m.get("thumb_image"))
                        .put("likecount", m.get("likecount")).put("category", m.get("category")));
            } else if (!magazine && key[0].equals("news")) {
                out.put(newsJson(find(news, key[1]), u));
            }
        }
        return ok(method, "Like list", out);
    }

    private JSONObject commentpost() throws JSONException {
        User u = byToken(p("token"));
        JSONObject n = find(news, p("news_id"));
        String error = u == null ? "Please login to comment" : n == null ? "News not found"
                : p("comment").trim().isEmpty() ? "Please write a comment" : null;
        if (error != null) {
            return fail("commentpost", error);
        }
        JSONObject c = new JSONObject().put("comment_id", "" + nextId++).put("comment", p("comment"))
                .put("user_id", "" + u.id).put("createdDate", now());
        comments.computeIfAbsent(n.optString("id"), k -> new ArrayList<>()).add(c);
        return ok("commentpost", "Comment posted", new JSONArray().put(commentJson(c)));
    }

    /** countrylist, categorylist, channelList: the whole list with "status" yes/no for the caller's subscriptions */
    private JSONObject catalogue(String method, Map<String, JSONObject> items, String kind) throws JSONException {
        String key = subscriberKey();
        Set<String> mine = key == null ? new LinkedHashSet<>() : subs(key, kind);
        JSONArray out = new JSONArray();
        for (JSONObject item : items.values()) {
            out.put(copy(item).put("status", mine.contains(item.optString("id")) ? "yes" : "no"));
        }
        return ok(method, "List", out);
    }

    private JSONObject subscribeCategory() throws JSONException {
        if (p("type").equals("unsubscribe")) {
            String key = subscriberKey();
            if (key == null) {
                return fail("subscribecategory", "Invalid token");
            }
            subs(key, "category").removeAll(ids(p("cateory_id")));
            return ok("subscribecategory", "Un subscribe list", new JSONArray(subs(key, "category")));
        }
        if (subscriberKey() != null) {
            subs(subscriberKey(), "category").addAll(known(categories, ids(p("cateory_id"))));
        }
        return subscribe("subscribecategory", "category", "Category subscription updated");
    }

    /** subscribe / unsubscribe: comma-separated ids, for the token's user or else the device_id */
    private JSONObject subscribe(String method, String kind, String message) throws JSONException {
        String key = subscriberKey();
        if (key == null) {
            return fail(method, "Invalid token");
        }
        Map<String, JSONObject> items = kind.equals("country") ? countries : kind.equals("category") ? categories : channels;
        Set<String> mine = subs(key, kind);
        mine.removeAll(ids(p("unsubscribe")));
        mine.addAll(known(items, ids(p("subscribe"))));
        return ok(method, message, new JSONArray(mine));
    }

    private JSONObject subscribedList(String method, Map<String, JSONObject> items, String kind, String nameKey) throws JSONException {
        String key = subscriberKey();
        if (key == null) {
            return fail(method, "Invalid token");
        }
        JSONArray out = new JSONArray();
        for (String id : subs(key, kind)) {
            JSONObject item = items.get(id);
            out.put(new JSONObject().put(kind + "_id", id).put(kind + "_name", item.optString(nameKey)).put("image", item.optString("image")));
        }
        return ok(method, "Subscribed list", out);
    }

    private JSONObject magazineCategory() throws JSONException {
        JSONArray out = new JSONArray();
        List<JSONObject> all = new ArrayList<>(magazineCategories.values());
        for (int i = offset(); i < Math.min(offset() + PAGE, all.size()); i++) {
            out.put(copy(all.get(i)));
        }
        return ok("magazinecategory", "Magazine categories", out);
    }

    private JSONObject magazineList() throws JSONException {
        if (!magazineCategories.containsKey(p("cat_id"))) {
            return fail("magazineList", "No Magazine Found");
        }
        User u = byToken(p("token"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : magazines) {
            if (m.optString("cat_id").equals(p("cat_id"))) {
                list.add(m);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = offset(); i < Math.min(offset() + PAGE, list.size()); i++) {
            out.put(magazineJson(list.get(i), u));
        }
        return ok("magazineList", "Magazine list", out);
    }

    private JSONObject addUserRss() throws JSONException {
        User u = byToken(p("token"));
        String link = p("rsslink").trim();
        String error = u == null ? "Please login to add a feed" : p("rsstitle").trim().isEmpty() ? "Please enter feed title"
                : !link.startsWith("http://") && !link.startsWith("https://") ? "Please enter a valid feed link"
                : !p("rsscountry").isEmpty() && !countries.containsKey(p("rsscountry")) ? "Unknown country"
                : !p("rsscategory").isEmpty() && !categories.containsKey(p("rsscategory")) ? "Unknown category"
                : !p("rsschannel").isEmpty() && !channels.containsKey(p("rsschannel")) ? "Unknown channel" : null;
        if (error != null) {
            return fail("adduserrss", error);
        }
        JSONObject feed = new JSONObject().put("feed_id", "" + nextId++).put("user_id", "" + u.id).put("title", p("rsstitle").trim())
                .put("rsslink", link).put("country_id", p("rsscountry")).put("category_id", p("rsscategory"))
                .put("channel_id", p("rsschannel")).put("createdOn", now()).put("status", "Active");
        rssFeeds.add(feed);
        return ok("adduserrss", "Feed added successfully", rssJson(feed));
    }

    private JSONObject userRssList() throws JSONException {
        User u = byToken(p("token"));
        if (u == null) {
            return fail("userrsslist", "Please login to see your feeds");
        }
        JSONArray out = new JSONArray();
        for (JSONObject f : rssFeeds) {
            if (f.optString("user_id").equals("" + u.id)) {
                out.put(rssJson(f));
            }
        }
        return ok("userrsslist", "Rss feed list", new JSONObject().put("UserRssfeed", out));
    }

    private JSONObject deleteUserRss() {
        User u = byToken(p("token"));
        for (JSONObject f : rssFeeds) {
            if (u != null && f.optString("user_id").equals("" + u.id) && f.optString("feed_id").equals(p("feed_id"))) {
                rssFeeds.remove(f);
                return ok("delete_userrss", "Feed deleted", new JSONArray());
            }
        }
        return fail("delete_userrss", u == null ? "Invalid token" : "Feed not found");
    }

    private JSONObject notification() throws JSONException {
        String key = subscriberKey();
        if (key == null) {
            return fail("notification", "Invalid token");
        }
        JSONArray out = new JSONArray();
        for (JSONObject n : visibleNotifications(key)) {
            out.put(new JSONObject().put("not_id", n.optString("id")).put("title", n.optString("title"))
                    .put("noti_date", n.optString("date")).put("thumb_image", n.optString("image"))
                    .put("rsslink", n.optString("link")).put("category", n.optString("category")));
        }
        return ok("notification", "Notification list", new JSONObject().put("Notification", out));
    }

    private JSONObject notDelete() {
        String key = subscriberKey();
        if (key == null) {
            return fail("notdelete", "Invalid token");
        }
        for (JSONObject n : visibleNotifications(key)) {
            if (n.optString("id").equals(p("not_id"))) {
                deletedNotifications.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(p("not_id"));
                return ok("notdelete", "Notification deleted", new JSONArray());
            }
        }
        return fail("notdelete", "Notification not found");
    }

    private JSONObject allNotDelete() {
        String key = subscriberKey();
        if (key == null) {
            return fail("Allnotdelete", "Invalid token");
        }
        for (JSONObject n : notifications) {
            deletedNotifications.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(n.optString("id"));
        }
        return ok("Allnotdelete", "All notifications deleted", new JSONArray());
    }

    private JSONObject contactus() throws JSONException {
        String error = p("name").trim().isEmpty() ? "Please enter name" : !p("email").contains("@") ? "Please enter valid Email ID"
                : p("message").trim().isEmpty() ? "Please enter message" : null;
        if (error != null) {
            return fail("contactus", error);
        }
        contacts.add(new JSONObject().put("name", p("name")).put("email", p("email")).put("phone", p("phone"))
                .put("message", p("message")).put("createdOn", now()));
        return ok("contactus", "Thank you for contacting us. We will get back to you soon.", new JSONArray());
    }

    // ---- shapes ----

    private JSONObject userJson(User u) throws JSONException {
        String full = (u.first + " " + u.last).trim();
        return new JSONObject().put("user_id", "" + u.id).put("name", full).put("fullname", full).put("first_name", u.first)
                .put("last_name", u.last).put("email", u.email).put("phone", u.phone == null ? "" : u.phone).put("image", u.image)
                .put("facebookId", u.socialId).put("token", u.token).put("status", u.verified ? "verified" : "unverified")
                .put("createdOn", u.createdOn).put("temp_password", u.pass == null ? "" : u.pass);
    }

    private JSONObject newsJson(JSONObject n, User viewer) throws JSONException {
        String id = n.optString("id");
        JSONArray list = new JSONArray();
        for (JSONObject c : comments.getOrDefault(id, new ArrayList<>())) {
            list.put(commentJson(c));
        }
        JSONObject country = countries.get(n.optString("country_id")), category = categories.get(n.optString("category_id")),
                channel = channels.get(n.optString("channel_id"));
        return new JSONObject().put("news_id", id).put("title", n.optString("title")).put("description", n.optString("description"))
                .put("image", n.optString("image")).put("thumb_image", n.optString("image"))
                .put("country", country == null ? "" : country.optString("country")).put("country_id", n.optString("country_id"))
                .put("category", category == null ? "" : category.optString("name")).put("category_id", n.optString("category_id"))
                .put("channel", channel == null ? "" : channel.optString("channel")).put("channel_id", n.optString("channel_id"))
                .put("createdOn", n.optString("createdOn")).put("favourite", liked(viewer, "news:" + id))
                .put("likecount", "" + likesOf("news:" + id)).put("commentcount", "" + list.length())
                .put("rsslink", "{base}/page/news" + id).put("encode_news_id", encode("n", id)).put("comment", list);
    }

    private JSONObject magazineJson(JSONObject m, User viewer) throws JSONException {
        String id = m.optString("id");
        JSONObject cat = magazineCategories.get(m.optString("cat_id"));
        return new JSONObject().put("id", id).put("title", m.optString("title")).put("source", m.optString("source"))
                .put("description", m.optString("description")).put("image", m.optString("image"))
                .put("thumb_image", m.optString("image")).put("favourite", liked(viewer, "magazine:" + id))
                .put("encode_magzine_id", encode("m", id)).put("likecount", "" + likesOf("magazine:" + id))
                .put("category", cat == null ? "" : cat.optString("name"));
    }

    private JSONObject commentJson(JSONObject c) throws JSONException {
        User author = null;
        for (User u : users) {
            if (("" + u.id).equals(c.optString("user_id"))) {
                author = u;
            }
        }
        return copy(c).put("username", author == null ? "" : (author.first + " " + author.last).trim())
                .put("image", author == null ? "" : author.image);
    }

    private JSONObject rssJson(JSONObject f) throws JSONException {
        JSONObject country = countries.get(f.optString("country_id")), category = categories.get(f.optString("category_id")),
                channel = channels.get(f.optString("channel_id"));
        return new JSONObject().put("feed_id", f.optString("feed_id")).put("title", f.optString("title"))
                .put("rsslink", f.optString("rsslink")).put("country", country == null ? "" : country.optString("country"))
                .put("category", category == null ? "" : category.optString("name"))
                .put("channel", channel == null ? "" : channel.optString("channel")).put("createdOn", f.optString("createdOn"))
                .put("category_image", category == null ? "" : category.optString("image")).put("status", f.optString("status"));
    }

    // ---- helpers ----

    private static JSONObject reply(String status, String message, String key, Object response) {
        try {
            return new JSONObject().put("status", status).put("message", message).put("requestKey", key).put("response", response);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject ok(String key, String message, Object response) {
        return reply("SUCCESS", message, key, response);
    }

    private static JSONObject fail(String key, String message) {
        return reply("FAILURE", message, key, new JSONArray());
    }

    private String p(String name) {
        String v = q.get(name);
        return v == null ? "" : v;
    }

    private int offset() {
        try {
            return Math.max(0, Integer.parseInt(p("offset").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Set<String> ids(String csv) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static Set<String> known(Map<String, JSONObject> items, Set<String> ids) {
        ids.retainAll(items.keySet());
        return ids;
    }

    private static boolean matches(Set<String> ids, JSONObject n, String field) {
        return ids.isEmpty() || ids.contains(n.optString(field));
    }

    /** "u"+user id for a known token, "d:"+device_id without a token, null for an unknown token */
    private String subscriberKey() {
        if (!p("token").isEmpty()) {
            User u = byToken(p("token"));
            return u == null ? null : "u" + u.id;
        }
        return "d:" + p("device_id");
    }

    private Set<String> subs(String key, String kind) {
        return subscriptions.computeIfAbsent(key, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashSet<>());
    }

    private List<JSONObject> visibleNotifications(String key) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : notifications) {
            if (!deletedNotifications.getOrDefault(key, new LinkedHashSet<>()).contains(n.optString("id"))) {
                out.add(n);
            }
        }
        return out;
    }

    private int likesOf(String key) {
        int count = 0;
        for (Set<String> mine : likes.values()) {
            count += mine.contains(key) ? 1 : 0;
        }
        return count;
    }

    private String liked(User u, String key) {
        return u != null && likes.getOrDefault(u.id, new LinkedHashSet<>()).contains(key) ? "like" : "unlike";
    }

    private User newUser(String first, String last, String email) {
        User u = new User();
        u.id = nextId++;
        u.first = first;
        u.last = last;
        u.email = email;
        u.createdOn = now();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        u.token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        users.add(u);
        return u;
    }

    /** Keeps an uploaded picture and points the user's image at it; a text part leaves the image as it is. */
    private void storeImage(User u, String part) {
        Multipart.FilePart f = files.get(part);
        if (f != null && f.bytes.length > 0) {
            String name = "user" + u.id + "_" + nextId++ + ".png";
            uploads.put(name, f.bytes);
            u.image = "{base}/img/" + name;
        }
    }

    private User byEmail(String email) {
        for (User u : users) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User byToken(String token) {
        for (User u : users) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        for (JSONObject item : items) {
            if (item.optString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static String encode(String prefix, String id) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((prefix + id).getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String encoded, String prefix) {
        try {
            String s = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
            return s.startsWith(prefix) ? s.substring(prefix.length()) : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void index(String name, Map<String, JSONObject> into) throws JSONException {
        JSONArray array = seed.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            into.put(array.getJSONObject(i).getString("id"), array.getJSONObject(i));
        }
    }

    private void addAll(String name, List<JSONObject> into) throws JSONException {
        JSONArray array = seed.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
    }
}
