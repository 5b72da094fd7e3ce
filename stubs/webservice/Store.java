// Stand-in for the app's web service: the in-memory data store (seeded from data.json) and the
// rules of its members API (/SignUp/ ... /Video/) and main API (service.php?action=...).
package webservice;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class Store {
    static final long DAY = 86_400_000L, CODE_TTL = 5 * 60_000L;
    static final int DEVICE_LIMIT = 3;
    static volatile long clockOffset;

    private final Map<String, List<Map<String, Object>>> t = new HashMap<>();
    private final Map<String, Object> app;
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    final Map<String, String> activationCodes = new HashMap<>();
    final Map<String, String> purchases = new HashMap<>();
    final List<Map<String, String>> support = new ArrayList<>();
    private final Random random = new SecureRandom();

    @SuppressWarnings("unchecked")
    Store(String dataJson, String mainBase, String membersBase) {
        Map<String, Object> data = (Map<String, Object>) resolve(Json.parse(dataJson));
        app = (Map<String, Object>) data.remove("app");
        app.put("apiMain", mainBase);
        app.put("apiMembers", membersBase);
        for (Map.Entry<String, Object> e : data.entrySet())
            t.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        for (Map<String, Object> u : t("users"))
            for (Object tok : list(u, "_tokens")) tokens.put((String) tok, u);
    }

    static long now() { return System.currentTimeMillis() + clockOffset; }

    /** "@ms:+N" / "@s:+N" in the data file are N days from now, in ms or s. */
    @SuppressWarnings("unchecked")
    private static Object resolve(Object v) {
        if (v instanceof Map) ((Map<String, Object>) v).replaceAll((k, o) -> resolve(o));
        else if (v instanceof List) ((List<Object>) v).replaceAll(Store::resolve);
        else if (v instanceof String && ((String) v).matches("@(ms|s):[+-]\\d+")) {
            String s = (String) v;
            long ms = now() + Long.parseLong(s.substring(s.indexOf(':') + 1).replace("+", "")) * DAY;
            return s.startsWith("@ms") ? ms : ms / 1000;
        }
        return v;
    }

    // ---------------------------------------------------------------- helpers
    private List<Map<String, Object>> t(String name) { return t.computeIfAbsent(name, k -> new ArrayList<>()); }
    private static String str(Map<String, Object> r, String k) { Object o = r.get(k); return o == null ? "" : o.toString(); }
    private static long num(Map<String, Object> r, String k) { return toLong(str(r, k), 0); }
    private static long toLong(String s, long def) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return def; } }
    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> r, String k) { return (List<Object>) r.computeIfAbsent(k, x -> new ArrayList<>()); }
    private static String p(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

    /** Copy of a row without the internal "_" fields. */
    private static Map<String, Object> out(Map<String, Object> r) {
        Map<String, Object> o = new LinkedHashMap<>();
        r.forEach((k, v) -> { if (!k.startsWith("_")) o.put(k, v); });
        return o;
    }

    private List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> where, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (where.test(r)) l.add(r);
        if (order != null) l.sort(order);
        return l;
    }

    private static String array(List<Map<String, Object>> rows) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> r : rows) l.add(out(r));
        return Json.write(l);
    }

    private static Comparator<Map<String, Object>> desc(String k) { return Comparator.comparingDouble((Map<String, Object> r) -> Double.parseDouble("0" + str(r, k).replaceAll("[^0-9.]", ""))).reversed(); }
    private static Comparator<Map<String, Object>> asc(String k) { return desc(k).reversed(); }
    private static String status(int s) { return "{\"status\":" + s + "}"; }
    private static String msg(int m) { return "{\"msg\":\"" + m + "\"}"; }
    private static boolean ourApp(Map<String, String> p) { return "2".equals(p(p, "appid")); }
    private Map<String, Object> first(String table, String k, String v) {
        for (Map<String, Object> r : t(table)) if (str(r, k).equals(v)) return r;
        return null;
    }

    // ---------------------------------------------------------------- main API
    /** Body for service.php?action=..., or null for an unknown action. */
    synchronized String main(String action, Map<String, String> p) {
        long now = now();
        switch (action) {
            case "readAppData": {
                Map<String, Object> a = new LinkedHashMap<>(app);
                return Json.write(List.of(a));
            }
            case "readAds":
                if (!ourApp(p)) return "[]";
                return array(select("ads", r -> num(r, "_status") == 1 && num(r, "timeStart") <= now && now <= num(r, "timeLimit")
                        && (num(r, "clickLimit") == 0 || num(r, "noClick") < num(r, "clickLimit")), desc("priority")));
            case "updateAds": {
                int n = 0;
                for (Map<String, Object> r : t("ads")) if (str(r, "code").equals(p(p, "code"))) { r.put("noClick", num(r, "noClick") + 1); n++; }
                return status(n > 0 ? 1 : 0);
            }
            case "readFilesNewCount": {
                long last = toLong(p(p, "lastid"), 0);
                return ourApp(p) ? String.valueOf(select("files", r -> num(r, "id") > last, null).size()) : "0";
            }
            case "readFiles": {
                long last = toLong(p(p, "lastid"), 0);
                if (!ourApp(p)) return "[]";
                List<Map<String, Object>> l = select("files", r -> num(r, "id") > last, asc("id"));
                for (Map<String, Object> r : l) r.put("filesize", String.valueOf(Media.pdf(fileName(str(r, "file"))).length));
                return array(l);
            }
            case "readJobs":
                return ourApp(p) ? array(select("jobs", r -> true, desc("datems"))) : "[]";
            case "readCompanies": {
                if (!ourApp(p)) return "No Data Found";
                String q = p(p, "search");
                List<Map<String, Object>> l = select("companies", r ->
                        (q.isEmpty() || (str(r, "name") + " " + str(r, "activity") + " " + str(r, "fullActivity") + " " + str(r, "city")).contains(q))
                        && any(p(p, "grade"), str(r, "_grade")) && any(p(p, "field"), str(r, "_field")) && any(p(p, "state"), str(r, "state")),
                        asc("code"));
                return l.isEmpty() ? "No Data Found" : array(l);
            }
            case "readChecklistTitles":
                return ourApp(p) ? array(select("checklistTitles", r -> true, asc("id"))) : "[]";
            case "readChecklistItems":
                return array(select("checklistItems", r -> str(r, "code").equals(p(p, "code")), asc("row")));
            case "readServices": {
                long s = now / 1000;
                return ourApp(p) ? array(select("services", r -> num(r, "status") == 1 && num(r, "publish_date") <= s && s <= num(r, "expire_date")
                        && (num(r, "click_limit") == 0 || num(r, "visit") < num(r, "click_limit")),
                        desc("is_vip").thenComparing(desc("priority")))) : "[]";
            }
            case "readServicesGroup":
                return ourApp(p) ? array(select("servicesGroups", r -> true, asc("id"))) : "[]";
            case "updateServices": {
                Map<String, Object> r = first("services", "code", p(p, "id"));
                if (r == null) return status(0);
                r.put("visit", num(r, "visit") + 1);
                return status(1);
            }
            case "readQuizV2": {
                String ref = p(p, "ref");
                List<Map<String, Object>> l = select("quiz", r -> ourApp(p) && str(r, "field").equals(p(p, "field")) && str(r, "type").equals(p(p, "type"))
                        && (ref.equals("All") || str(r, "_ref").equals(ref)), null);
                if (l.isEmpty()) return "Not Found";
                Collections.shuffle(l, random);
                return array(l.subList(0, (int) Math.min(l.size(), Math.max(1, toLong(p(p, "questionNo"), 10)))));
            }
            case "readVideosCatV2":
                return ourApp(p) ? array(select("videoCats", r -> true, asc("id"))) : "[]";
            case "readVideosV2": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> v : select("videos", r -> str(r, "_cat").equals(p(p, "groupid")), asc("id"))) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    for (String k : new String[]{"id", "title", "teacher", "duration", "coverImage", "like", "viewClick"}) o.put(k, v.get(k));
                    o.put("userLike", list(v, "_likes").contains(p(p, "userid")) ? 1 : 0);
                    l.add(o);
                }
                return ourApp(p) ? Json.write(l) : "[]";
            }
            case "updateVideosLike": case "updateVideosView": case "updateVideosSite": case "updateVideosBuy": {
                Map<String, Object> v = first("videos", "id", p(p, "videoid"));
                if (v == null) return status(0);
                if (action.equals("updateVideosLike")) {
                    List<Object> likes = list(v, "_likes");
                    String who = p(p, "userid");
                    if (p(p, "like").equals("1") && !likes.contains(who)) { likes.add(who); v.put("like", num(v, "like") + 1); }
                    else if (p(p, "like").equals("-1") && likes.remove(who)) v.put("like", num(v, "like") - 1);
                    else return status(0);
                } else {
                    String k = action.equals("updateVideosView") ? "viewClick" : action.equals("updateVideosSite") ? "_siteClick" : "_buyClick";
                    v.put(k, num(v, k) + 1);
                }
                return status(1);
            }
            case "readProductPrice": {
                Map<String, Object> r = first("products", "_productid", p(p, "productid"));
                return r == null ? "No Data Found" : Json.write(out(r));
            }
            case "readDiscount": {
                Map<String, Object> d = first("discounts", "_code", p(p, "code").toLowerCase());
                int s = 1;
                if (d == null || (!p(p, "productid").isEmpty() && !p(p, "productid").equals(str(d, "_productid")))) s = 0;
                else if (num(d, "_expire") < now) s = 2;
                else if (num(d, "_used") >= num(d, "_maxUse")) s = 3;
                else if (!p(p, "os").isEmpty() && !str(d, "_os").equals("All") && !str(d, "_os").equals(p(p, "os"))) s = 4;
                else if (!p(p, "version").isEmpty() && compareVersions(p(p, "version"), str(d, "_minVersion")) < 0) s = 5;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("status", String.valueOf(s));
                o.put("percent", s == 1 ? str(d, "_percent") : "0");
                return Json.write(List.of(o));
            }
            case "updateDiscount": {
                Map<String, Object> d = first("discounts", "_code", p(p, "code").toLowerCase());
                if (d == null || num(d, "_used") >= num(d, "_maxUse")) return status(0);
                d.put("_used", num(d, "_used") + 1);
                return status(1);
            }
            case "readCoins": case "insertCoinsEarn": case "insertCoinsUse": case "readReferee": case "insertReferee":
                return coins(action, p, now);
            case "addUser": {
                String device = p(p, "deviceId");
                if (device.isEmpty() || device.equals("null")) return "{\"Status\":\"0\"}";
                if (p(p, "name").isEmpty() || p(p, "mobile").isEmpty()) return "{\"Status\":\"3\"}";
                Map<String, Object> r = first("surveyUsers", "deviceId", device);
                boolean isNew = r == null;
                if (isNew) t("surveyUsers").add(r = new LinkedHashMap<>());
                r.putAll(p);
                return "{\"Status\":\"" + (isNew ? 1 : 2) + "\"}";
            }
            case "readPrice":
                return array(select("prices", r -> true, asc("id")));
            case "readPriceC":
                return array(select("pricesC", r -> true, asc("id")));
            case "readEarthquake":
                return array(select("earthquakes", r -> true, desc("datems")));
            default:
                return null;
        }
    }

    private static boolean any(String wanted, String value) { return wanted.isEmpty() || wanted.equals("All") || wanted.equals(value); }

    static String fileName(String url) { return url.substring(url.lastIndexOf('/') + 1); }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = toLong(i < x.length ? x[i] : "0", 0) - toLong(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d < 0 ? -1 : 1;
        }
        return 0;
    }

    /** Coins and referral: status 0 = unknown token, 2 = account not active (as ActivityCoin reads them). */
    private String coins(String action, Map<String, String> p, long now) {
        Map<String, Object> u = tokens.get(p(p, "user_token"));
        if (action.equals("insertReferee")) {
            if (u == null) return status(6);
            if (!str(u, "_referee").isEmpty()) return status(5);
            String code = p(p, "referee").toUpperCase();
            Map<String, Object> ref = first("users", "userid", code);
            if (ref == null) return status(0);
            if (ref == u) return status(4);
            u.put("_referee", code);
            u.put("_coins", num(u, "_coins") + Math.max(0, toLong(p(p, "user_earn"), 0)));
            ref.put("_coins", num(ref, "_coins") + Math.max(0, toLong(p(p, "referee_earn"), 0)));
            return status(1);
        }
        if (u == null) return status(0);
        if (!Boolean.TRUE.equals(u.get("_active")) || num(u, "_ban") != 0) return status(2);
        switch (action) {
            case "readCoins":
                return "{\"status\":1,\"coin_balance\":" + num(u, "_coins") + "}";
            case "readReferee":
                return status(str(u, "_referee").isEmpty() ? 0 : 1);
            case "insertCoinsEarn": {
                long earn = toLong(p(p, "coin_earn"), -1), day = now / DAY;
                if (earn <= 0) return status(3);
                if (num(u, "_earnDay") != day) { u.put("_earnDay", day); u.put("_earnToday", 0L); }
                if (num(u, "_earnToday") + earn > ((Number) app.get("coinsDailyLimit")).longValue()) return status(4);
                u.put("_earnToday", num(u, "_earnToday") + earn);
                u.put("_coins", num(u, "_coins") + earn);
                return status(1);
            }
            default: { // insertCoinsUse: spends coins for one month of activation
                long use = toLong(p(p, "coin_use"), -1);
                if (use < ((Number) app.get("coinsToActive")).longValue() || use > num(u, "_coins")) return status(3);
                u.put("_coins", num(u, "_coins") - use);
                u.put("_activeUntil", Math.max(now, num(u, "_activeUntil")) + 30 * DAY);
                return status(1);
            }
        }
    }

    // ---------------------------------------------------------------- members API
    /** Body for MEMBERS + "/Route/"; codes as user/ActivityUserRegistration lists them. */
    synchronized String members(String route, Map<String, String> p) {
        long now = now();
        switch (route) {
            case "SignUp": {
                String name = p(p, "name"), email = p(p, "email"), mobile = p(p, "mobile"), pass = p(p, "password");
                if (name.isEmpty() || mobile.isEmpty() || pass.isEmpty() || email.isEmpty()) return msg(2);
                if (!mobile.matches("09\\d{9}")) return msg(9);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return msg(10);
                Map<String, Object> u = first("users", "mobile", mobile);
                if (u != null) {
                    if (Boolean.TRUE.equals(u.get("_active"))) return msg(11);
                    if (p(p, "smsActivation").isEmpty()) return msg(11);
                    if (!p(p, "smsActivation").equals(str(u, "_session"))) return msg(24);
                } else {
                    Map<String, Object> other = first("users", "email", email);
                    if (other != null) return msg(12);
                    u = new LinkedHashMap<>();
                    long n = 10001 + t("users").size();
                    u.put("userid", "EPM-" + n);
                    u.put("barcode", "20" + n);
                    u.put("picture", "");
                    u.put("_active", false);
                    t("users").add(u);
                }
                u.put("name", name);
                u.put("email", email);
                u.put("mobile", mobile);
                u.put("_password", pass);
                u.put("_session", hex(8));
                applyPurchase(u, p(p, "eaActive"), now);
                newCode(u, now);
                return "{\"msg\":\"13\",\"smsActivation\":\"" + u.get("_session") + "\"}";
            }
            case "Activation": {
                Map<String, Object> u = first("users", "mobile", p(p, "mobile"));
                if (p(p, "mobile").isEmpty() || p(p, "activationCode").isEmpty()) return msg(2);
                if (u == null) return msg(3);
                if (num(u, "_ban") != 0) return msg((int) num(u, "_ban"));
                if (Boolean.TRUE.equals(u.get("_active"))) return msg(16);
                if (str(u, "_code").isEmpty()) return msg(18);
                if (now - num(u, "_codeTime") > CODE_TTL) return msg(17);
                if (!str(u, "_code").equals(p(p, "activationCode"))) return msg(19);
                u.put("_active", true);
                u.remove("_code");
                list(u, "_devices").add(p(p, "deviceId"));
                return login(u);
            }
            case "Resend": {
                Map<String, Object> u = first("users", "mobile", p(p, "mobile"));
                if (u == null) return msg(3);
                if (num(u, "_ban") != 0) return msg((int) num(u, "_ban"));
                if (Boolean.TRUE.equals(u.get("_active"))) return msg(16);
                if (!str(u, "_code").isEmpty() && now - num(u, "_codeTime") <= CODE_TTL) return msg(20);
                newCode(u, now);
                return msg(21);
            }
            case "SignIn": {
                String mobile = p(p, "mobile"), pass = p(p, "password");
                if (mobile.isEmpty() || pass.isEmpty()) return msg(2);
                if (!mobile.matches("09\\d{9}")) return msg(9);
                Map<String, Object> u = first("users", "mobile", mobile);
                if (u == null) return msg(3);
                if (num(u, "_ban") != 0) return msg((int) num(u, "_ban"));
                if (!str(u, "_password").equals(pass)) return msg(6);
                if (!Boolean.TRUE.equals(u.get("_active"))) return msg(4);
                List<Object> devices = list(u, "_devices");
                String device = p(p, "deviceId");
                if (!devices.contains(device)) {
                    if (devices.size() >= DEVICE_LIMIT) return msg(7);
                    devices.add(device);
                }
                applyPurchase(u, p(p, "eaActive"), now);
                return login(u);
            }
            case "GetInfoUser": {
                Map<String, Object> u = tokens.get(p(p, "userToken"));
                if (u == null) return msg(15);
                if (num(u, "_ban") != 0) return msg((int) num(u, "_ban"));
                if (!Boolean.TRUE.equals(u.get("_active"))) return msg(4);
                boolean premium = num(u, "_premium") == 1 && (num(u, "_expire") == 0 || num(u, "_expire") > now);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("msg", "8");
                for (String k : new String[]{"name", "mobile", "userid", "barcode", "picture"}) o.put(k, str(u, k));
                o.put("expireDate", String.valueOf(num(u, "_expire")));
                o.put("EA_Premium", premium ? 1 : 0);
                o.put("coins", String.valueOf(num(u, "_coins")));
                o.put("activeUntil", String.valueOf(num(u, "_activeUntil")));
                return Json.write(o);
            }
            case "BazarUpdate": {
                Map<String, Object> u = tokens.get(p(p, "userToken"));
                if (u == null) return msg(15);
                return msg(applyPurchase(u, p(p, "eaActive"), now) ? 23 : 22);
            }
            case "Support": {
                Map<String, Object> u = tokens.get(p(p, "userToken"));
                if (u == null) return msg(15);
                if (p(p, "title").isEmpty() || p(p, "body").isEmpty()) return msg(2);
                Map<String, String> m = new LinkedHashMap<>(p);
                m.put("userid", str(u, "userid"));
                support.add(m);
                return msg(25);
            }
            case "Video": {
                Map<String, Object> v = first("videos", "id", p(p, "id"));
                if (v == null) return msg(0);
                Map<String, Object> o = out(v);
                Map<String, Object> cat = first("videoCats", "id", str(v, "_cat"));
                o.put("catTitle", cat == null ? "" : str(cat, "category"));
                List<Map<String, Object>> same = select("videos", r -> str(r, "_cat").equals(str(v, "_cat")), asc("id"));
                int i = same.indexOf(v);
                neighbour(o, "prev", i > 0 ? same.get(i - 1) : null);
                neighbour(o, "next", i < same.size() - 1 ? same.get(i + 1) : null);
                return Json.write(o);
            }
            default:
                return msg(0);
        }
    }

    private static void neighbour(Map<String, Object> o, String k, Map<String, Object> v) {
        o.put(k + "VideoId", v == null ? 0L : num(v, "id"));
        o.put(k + "VideoTitle", v == null ? "" : str(v, "title"));
        o.put(k + "VideoCImage", v == null ? "" : str(v, "coverImage"));
    }

    private String login(Map<String, Object> u) {
        String tok = hex(16);
        list(u, "_tokens").add(tok);
        tokens.put(tok, u);
        return "{\"msg\":\"8\",\"userid\":\"" + u.get("userid") + "\",\"userToken\":\"" + tok + "\"}";
    }

    private void newCode(Map<String, Object> u, long now) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        u.put("_code", code);
        u.put("_codeTime", now);
        activationCodes.put(str(u, "mobile"), code);
        System.out.println("[standin] activation code for " + u.get("mobile") + ": " + code);
    }

    /** Records a purchase only for a token that billing issued (added by a test through addPurchase). */
    private boolean applyPurchase(Map<String, Object> u, String purchaseToken, long now) {
        String sku = purchases.get(purchaseToken);
        if (sku == null) return false;
        u.put("_premium", 1L);
        u.put("_expire", sku.startsWith("PremiumUserYearly") ? now + 365 * DAY : 0L);
        return true;
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    // ---------------------------------------------------------------- events and feeds
    /** WordPress events endpoint: null when the token is wrong (answered 401). */
    synchronized String events(Map<String, String> p) {
        if (!p(p, "token").equals(str(app, "MecToken"))) return null;
        long start = toLong(p(p, "start"), 0) * 1000, end = p(p, "end").isEmpty() ? Long.MAX_VALUE : toLong(p(p, "end"), 0) * 1000;
        return array(select("events", r -> num(r, "mec_end_date_MS") >= start && num(r, "mec_start_date_MS") <= end, asc("mec_start_date_MS")));
    }

    /** RSS feed for host + path, or null. */
    synchronized String feed(String host, String path) {
        for (Map<String, Object> f : t("feeds"))
            if (str(f, "host").equalsIgnoreCase(host) && str(f, "path").equals(path)) {
                @SuppressWarnings("unchecked") List<Map<String, Object>> items = (List<Map<String, Object>>) (List<?>) list(f, "items");
                return Media.rss(f, items);
            }
        return null;
    }

    synchronized boolean knownFile(String name) {
        for (Map<String, Object> r : t("files")) if (fileName(str(r, "file")).equals(name)) return true;
        return false;
    }
}
