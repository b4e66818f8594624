package stubserver;

import com.newrelic.com.google.gson.Gson;
import com.newrelic.com.google.gson.GsonBuilder;
import com.newrelic.com.google.gson.JsonElement;
import com.newrelic.com.google.gson.JsonObject;
import com.newrelic.com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the Ralteria app's backend (mysearch_backend, the legacy p_search.php donor
 * search and the app-version page) and for the Google reverse geocoder, for runs and tests on this
 * machine. It listens on 127.0.0.1 only, serves the paths the app calls (the app swaps only the
 * scheme and host of its addresses, see the ralteria.host setting) and computes every reply from
 * the shipped data (/directory.json on the classpath) plus what earlier calls changed: registered
 * users, verification codes and the SMS they "send", favourites and reviews.
 *
 * Run: java -cp CLASSES:stubs/server/data:GSON_JAR stubserver.DirectoryServer [port]
 */
public final class DirectoryServer {

    // ---- shipped data, read from /directory.json by Gson ----
    static final class City { int id; String city, name, state; double lat, lng; }
    static final class Area { int city; String name; double lat, lng; }
    static final class Category { int id; String name, display; long timestamp; boolean deleted; }
    static final class Place {
        int id, city, category, banners; String name, area, mobile, landline, address, owner, email, website, tags;
        double lat, lng; boolean paid, open24x7, homedelivery;
    }
    static final class BloodGroup { int id; String group, label; }
    static final class Person {
        int id, city; String firstname, lastname, phone, email, gender, bloodgroup, facebookhandle;
        boolean donor, registered, searchable, photo;
    }
    static final class Data {
        List<City> cities; List<Area> areas; List<Category> categories; List<Place> places;
        List<BloodGroup> bloodgroups; List<Person> people; List<Review> reviews;
    }

    /** One review of a place, as kept by the server (seeded from the data, then added by calls). */
    public static final class Review {
        int place, user, rating; String title, text;
        public String placeId() { return String.valueOf(place); }
        public String userId() { return String.valueOf(user); }
        public int rating() { return rating; }
        public String title() { return title; }
        public String text() { return text; }
        @Override public String toString() { return "Review[place=" + place + ", user=" + user + ", rating=" + rating + ", " + title + "]"; }
    }

    private static final String API = "/mysearch_backend/public/";
    /**
     * A 32x32 PNG, one opaque blue-grey square: the placeholder served for every /images/ address
     * and used as the Base64 photo of people.
     */
    private static final String PNG_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR42u3NQQkAAAgEsIttDAMY1hQ+hMH+S/WcikAgEAgEAoFAIPgSLND2kFsWgaRhAAAAAElFTkSuQmCC";
    private static final double NEAR_CITY_KM = 75;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Data data;
    private HttpServer server;
    private ExecutorService executor;

    // ---- state built from calls ----
    private final Map<Integer, Set<Integer>> favourites = new HashMap<Integer, Set<Integer>>();
    private final Map<Integer, List<Review>> reviews = new HashMap<Integer, List<Review>>();
    private final Map<Integer, Integer> detailViews = new HashMap<Integer, Integer>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> smsOutbox = new HashMap<String, String>();
    private int version = 1;

    private DirectoryServer(Data data) {
        this.data = data;
        for (Review r : data.reviews) reviewsOf(r.place).add(r);
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 picks a free port), loaded from /directory.json. */
    public static DirectoryServer start(int port) throws IOException {
        InputStream in = DirectoryServer.class.getResourceAsStream("/directory.json");
        if (in == null) throw new IOException("/directory.json not on the classpath (stubs/server/data)");
        Data data;
        try {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } finally {
            in.close();
        }
        DirectoryServer s = new DirectoryServer(data);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-directory-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The text of the last SMS "sent" to that phone, or null if none. */
    public synchronized String lastSms(String phone) { return smsOutbox.get(phone); }

    /** The place ids the user has as favourites, in the order they were added. */
    public synchronized List<String> favouritesOf(String userId) {
        List<String> ids = new ArrayList<String>();
        Set<Integer> set = favourites.get(toInt(userId));
        if (set != null) for (Integer id : set) ids.add(String.valueOf(id));
        return ids;
    }

    /** The reviews of a place, newest first. */
    public synchronized List<Review> reviewsOf(String placeId) {
        List<Review> list = new ArrayList<Review>(reviewsOf(toInt(placeId)));
        Collections.reverse(list);
        return list;
    }

    /** The server id of the registered user with that phone, or null. */
    public synchronized String registeredUserId(String phone) {
        Person p = personByPhone(phone);
        return p != null && p.registered ? String.valueOf(p.id) : null;
    }

    /** The version number the version page serves (the app offers an update when above its own). */
    public synchronized void setVersion(int version) { this.version = version; }

    public static void main(String[] args) throws IOException {
        DirectoryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.baseUrl());
        // The server's dispatcher thread keeps the JVM running until it is killed.
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), "UTF-8", params);
            parseForm(readBody(ex), charsetOf(ex.getRequestHeaders().getFirst("Content-Type")), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), params,
                    host != null ? "http://" + host : baseUrl());
        } catch (IllegalArgumentException | UnsupportedEncodingException e) { // bad %-escapes or charset
            reply = json(400, error("malformed request: " + e.getMessage()));
        } catch (RuntimeException e) {
            reply = json(500, error(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private synchronized Reply route(String method, String path, Map<String, String> p, String host) {
        boolean get = method.equals("GET"), post = method.equals("POST");
        switch (path) {
            case API + "utility/get-basic-data": return get ? basicData(p) : notAllowed();
            case API + "utility/generate-verification-code": return get ? verificationCode(p) : notAllowed();
            case "/maps/api/geocode/json": return get ? geocode(p) : notAllowed();
            case API + "places-operations/search-places": return get ? searchPlaces(p, host) : notAllowed();
            case API + "places-operations/get-place-details": return get ? placeDetails(p, host) : notAllowed();
            case API + "places-operations/get-area-list": return get ? areaList(p) : notAllowed();
            case API + "places-operations/get-review-list": return get ? reviewList(p) : notAllowed();
            case API + "places-operations/add-review": return post ? addReview(p) : notAllowed();
            case API + "user-operations/add-place-to-favourite": return post ? changeFavourites(p, true) : notAllowed();
            case API + "user-operations/remove-place-from-favourite":
                return post || method.equals("DELETE") ? changeFavourites(p, false) : notAllowed();
            case API + "user-operations/get-user-favorite-places": return get ? userFavourites(p, host) : notAllowed();
            case API + "user-operations/search-user": return get ? searchUser(p) : notAllowed();
            case API + "user-operations/register-user": return post ? registerUser(p) : notAllowed();
            case "/mysearch/p_search.php": // URLS.SEARCH_URL
                return post ? donorSearch(p) : notAllowed();
            case "/api/index.php": // URLS.VERSION_API
                return get ? new Reply(200, "text/plain; charset=utf-8", String.valueOf(version).getBytes(StandardCharsets.US_ASCII)) : notAllowed();
            default:
                if (path.startsWith("/images/") && get) return new Reply(200, "image/png", Base64.getDecoder().decode(PNG_BASE64));
                return json(404, error("no such path " + path));
        }
    }

    // ---------------------------------------------------------------- utility endpoints

    private Reply basicData(Map<String, String> p) {
        long since = toLong(p.get("categorytimestamp"));
        long latest = 0;
        List<Object> changed = new ArrayList<Object>();
        for (Category c : data.categories) {
            latest = Math.max(latest, c.timestamp);
            if (c.timestamp > since) changed.add(obj("categoryid", str(c.id), "categoryname", c.name,
                    "categorydisplayname", c.display, "isdeletedflag", c.deleted ? "1" : "0"));
        }
        List<Object> cities = new ArrayList<Object>();
        for (City c : data.cities) cities.add(obj("id", c.id, "city", c.city));
        List<Object> groups = new ArrayList<Object>();
        for (BloodGroup g : data.bloodgroups) groups.add(obj("id", g.id, "bloodgroup", g.group));
        return json(200, obj("categories", obj("categorylist", changed, "latesttimestamp", latest),
                "cities", cities, "bloodgroups", groups));
    }

    private Reply verificationCode(Map<String, String> p) {
        String phone = s(p.get("phone"));
        if (!phone.matches("[0-9]{10}")) return json(400, error("phone must be 10 digits"));
        String code;
        do { code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000)); } while (code.equals(codes.get(phone)));
        codes.put(phone, code);
        smsOutbox.put(phone, "Your Verification Code is " + code);
        Person user = personByPhone(phone);
        if (user == null || !user.registered) return json(201, obj("code", code));
        return json(200, obj("code", code, "userdetails", Arrays.asList(userDetails(user))));
    }

    /**
     * Reads only latlng. The real Geocoding API requires a key and also honours parameters such as
     * language and result_type, all of which are ignored here.
     */
    private Reply geocode(Map<String, String> p) {
        String[] ll = s(p.get("latlng")).split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return json(400, obj("results", new ArrayList<Object>(), "status", "INVALID_REQUEST"));
        }
        City city = null;
        for (City c : data.cities) if (city == null || km(lat, lng, c.lat, c.lng) < km(lat, lng, city.lat, city.lng)) city = c;
        // Only the single nearest city counts, and beyond 75 km the reply is ZERO_RESULTS. The
        // real reverse geocoder answers for points anywhere, at levels from street address up to
        // country.
        if (city == null || km(lat, lng, city.lat, city.lng) > NEAR_CITY_KM)
            return json(200, obj("results", new ArrayList<Object>(), "status", "ZERO_RESULTS"));
        Area area = null;
        for (Area a : data.areas)
            if (a.city == city.id && (area == null || km(lat, lng, a.lat, a.lng) < km(lat, lng, area.lat, area.lng))) area = a;
        List<Object> parts = new ArrayList<Object>();
        if (area != null) parts.add(component(area.name, "sublocality_level_1", "sublocality", "political"));
        // Short names repeat the long names here. The real service abbreviates some of them, for
        // example IN for India and state codes for states.
        parts.add(component(city.name, "locality", "political"));
        parts.add(component(city.name, "administrative_area_level_2", "political"));
        parts.add(component(city.state, "administrative_area_level_1", "political"));
        parts.add(component("India", "country", "political"));
        String address = (area != null ? area.name + ", " : "") + city.name + ", " + city.state + ", India";
        // The location echoes the queried point, and there is no location_type, viewport or
        // place_id. The types list is also fixed even when no area matched. The real service gives
        // the located feature's own coordinates and types.
        Map<String, Object> result = obj("formatted_address", address, "address_components", parts,
                "geometry", obj("location", obj("lat", lat, "lng", lng)), "types", Arrays.asList("sublocality", "political"));
        // At most one result, where the real reverse geocoder normally returns several, ordered
        // from most to least specific.
        return json(200, obj("results", Arrays.asList(result), "status", "OK"));
    }

    private static Map<String, Object> component(String name, String... types) {
        return obj("long_name", name, "short_name", name, "types", Arrays.asList(types));
    }

    // ---------------------------------------------------------------- places

    private Reply searchPlaces(Map<String, String> p, String host) {
        City city = city(p.get("city"));
        if (city == null) return json(404, error("unknown city"));
        String q = s(p.get("searchstr")).trim().toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<Place>();
        for (Place pl : data.places) {
            Category c = category(pl.category);
            if (pl.city == city.id && !c.deleted && (pl.name.toLowerCase(Locale.ROOT).contains(q)
                    || c.name.toLowerCase(Locale.ROOT).contains(q) || c.display.toLowerCase(Locale.ROOT).contains(q))) found.add(pl);
        }
        final double lat = toDouble(p.get("arealat")), lng = toDouble(p.get("arealong"));
        if (lat != 0 || lng != 0) { // nearest to the chosen area first; places without coordinates last
            Collections.sort(found, new Comparator<Place>() {
                public int compare(Place a, Place b) { return Double.compare(distance(a, lat, lng), distance(b, lat, lng)); }
            });
        }
        List<Object> out = new ArrayList<Object>();
        for (Place pl : found) out.add(placeJson(pl, host));
        return json(200, out);
    }

    private Reply placeDetails(Map<String, String> p, String host) {
        Place pl = placeIn(p);
        if (pl == null) return json(404, error("unknown place"));
        Integer seen = detailViews.get(pl.id);
        detailViews.put(pl.id, seen == null ? 1 : seen + 1);
        int[] stars = new int[6];
        for (Review r : reviewsOf(pl.id)) stars[r.rating]++;
        List<String> banners = new ArrayList<String>();
        for (int i = 1; i <= pl.banners; i++) banners.add(host + "/images/banner/" + pl.id + "-" + i + ".png");
        Map<String, Object> d = obj("placesid", str(pl.id), "address", s(pl.address), "ownername", s(pl.owner),
                "avgrating", averageRating(pl.id), "email", s(pl.email), "counts", str(detailViews.get(pl.id)),
                "website", s(pl.website), "tags", s(pl.tags), "bannerimages", join(banners));
        for (int i = 1; i <= 5; i++) d.put(i + "starcount", str(stars[i]));
        return json(200, Arrays.asList(d));
    }

    private Reply areaList(Map<String, String> p) {
        City city = city(p.get("city"));
        if (city == null) return json(404, error("unknown city"));
        List<Object> out = new ArrayList<Object>();
        for (Area a : data.areas) if (a.city == city.id) out.add(obj("areaname", a.name, "geolat", coord(a.lat), "geolon", coord(a.lng)));
        return json(200, out);
    }

    private Reply reviewList(Map<String, String> p) {
        Place pl = placeIn(p);
        if (pl == null) return json(404, error("unknown place"));
        Person user = user(p.get("userid"));
        List<Object> list = new ArrayList<Object>();
        for (Review r : reviewsOf(String.valueOf(pl.id))) {
            Person author = personById(r.user);
            list.add(obj("reviewtitle", r.title, "reviewtext", r.text, "firstname", author == null ? "" : author.firstname,
                    "lastname", author == null ? "" : author.lastname, "mapped_user_id", str(r.user),
                    "rating", r.rating == 0 ? "" : str(r.rating))); // a seeded review without stars has an empty rating
        }
        boolean eligible = user != null && reviewBy(pl.id, user.id) == null;
        return json(200, obj("averagerating", averageRating(pl.id), "reviewlist", list, "addrevieweligibilityflag", eligible ? "1" : "0"));
    }

    private Reply addReview(Map<String, String> p) {
        Place pl = placeIn(p);
        Person user = user(p.get("userid"));
        if (pl == null || user == null) return json(404, error(pl == null ? "unknown place" : "unknown user"));
        int rating = (int) toLong(p.get("rating"));
        if (rating < 1 || rating > 5) return json(400, error("rating must be 1 to 5"));
        if (reviewBy(pl.id, user.id) != null) return json(406, error("user has already reviewed this place"));
        Review r = new Review();
        r.place = pl.id;
        r.user = user.id;
        r.rating = rating;
        // Kept as sent: RatingFragment URL-encodes title and text, and ReviewInfoAdapter decodes them.
        r.title = s(p.get("reviewtitle"));
        r.text = s(p.get("reviewtext"));
        reviewsOf(pl.id).add(r);
        return json(201, obj("placeid", str(pl.id), "userid", str(user.id), "rating", str(rating), "averagerating", averageRating(pl.id)));
    }

    private Map<String, Object> placeJson(Place pl, String host) {
        return obj("placesid", str(pl.id), "firmname", pl.name, "mobileno", s(pl.mobile), "landlineno", s(pl.landline),
                "24X7service", flag(pl.open24x7), "geolat", coord(pl.lat), "geolon", coord(pl.lng),
                "avgrating", averageRating(pl.id), "homedelivery", flag(pl.homedelivery), "cityid", str(pl.city),
                "logoimagepath", host + "/images/logo/" + pl.id + ".png", "category", category(pl.category).name,
                "areaname", s(pl.area), "paidlisting", flag(pl.paid));
    }

    // ---------------------------------------------------------------- users, favourites, people

    private Reply changeFavourites(Map<String, String> p, boolean add) {
        Person user = user(p.get("userid"));
        if (user == null) return json(404, error("unknown user"));
        List<Integer> ids = new ArrayList<Integer>();
        try {
            for (JsonElement e : new JsonParser().parse(s(p.get("places"))).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                ids.add(toInt(o.has("placeid") ? o.get("placeid").getAsString() : ""));
            }
        } catch (RuntimeException e) {
            return json(400, error("places must be a JSON array of {placeid, placecityid}"));
        }
        Set<Integer> set = favourites.get(user.id);
        if (set == null) favourites.put(user.id, set = new LinkedHashSet<Integer>());
        for (Integer id : ids) {
            if (!add) set.remove(id);
            else if (place(id) != null) set.add(id);
        }
        return json(add ? 201 : 200, obj("userid", str(user.id), "places", favouritesOf(str(user.id))));
    }

    private Reply userFavourites(Map<String, String> p, String host) {
        Person user = user(p.get("userid"));
        if (user == null) return json(404, error("unknown user"));
        City city = city(p.get("city")); // "0" (what the app sends) means every city
        List<Object> out = new ArrayList<Object>();
        Set<Integer> set = favourites.get(user.id);
        if (set != null) for (Integer id : set) if (city == null || place(id).city == city.id) out.add(placeJson(place(id), host));
        return json(200, out);
    }

    private Reply searchUser(Map<String, String> p) {
        City city = city(p.get("city")); // "0" means every city
        String[] words = s(p.get("searchstr")).trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Object> out = new ArrayList<Object>();
        for (Person person : data.people) {
            if (!person.searchable || (city != null && person.city != city.id)) continue;
            String first = person.firstname.toLowerCase(Locale.ROOT), last = person.lastname.toLowerCase(Locale.ROOT);
            boolean all = true; // every word typed must start the first or the last name
            for (String w : words) all &= first.startsWith(w) || last.startsWith(w);
            if (all) out.add(personJson(person));
        }
        return json(200, out);
    }

    private Reply donorSearch(Map<String, String> p) {
        City city = null;
        for (City c : data.cities) if (c.city.equalsIgnoreCase(s(p.get("city")).trim())) city = c;
        String wanted = s(p.get("First")).trim();
        BloodGroup group = null;
        for (BloodGroup g : data.bloodgroups) if (g.label.equalsIgnoreCase(wanted) || g.group.equalsIgnoreCase(wanted)) group = g;
        if (city == null) return json(404, error("unknown city"));
        if (group == null) return json(400, error("unknown blood group " + wanted));
        List<Object> out = new ArrayList<Object>();
        for (Person person : data.people)
            if (person.donor && person.city == city.id && group.group.equals(person.bloodgroup)) out.add(personJson(person));
        return json(200, out);
    }

    private Reply registerUser(Map<String, String> p) {
        String first = s(p.get("firstname")).trim(), last = s(p.get("lastname")).trim(), phone = s(p.get("phone")).trim();
        if (first.isEmpty() || last.isEmpty() || !phone.matches("[0-9]{10}"))
            return json(400, error("firstname, lastname and a 10-digit phone are required"));
        Person person = personByPhone(phone);
        if (person != null && person.registered) return json(409, error("phone already registered"));
        if (person == null) { // a directory entry with this phone signs up under its existing id
            person = new Person();
            for (Person q : data.people) person.id = Math.max(person.id, q.id + 1);
            person.phone = phone;
            person.searchable = true;
            data.people.add(person);
        }
        City city = city(p.get("usercity"));
        person.registered = true;
        person.firstname = first;
        person.lastname = last;
        if (city != null) person.city = city.id;
        if (p.containsKey("email")) person.email = p.get("email");
        if (p.containsKey("gender")) person.gender = p.get("gender");
        if (p.containsKey("facebookhandle")) person.facebookhandle = p.get("facebookhandle");
        if (p.containsKey("searchable")) person.searchable = "1".equals(p.get("searchable"));
        return json(201, Arrays.asList(userDetails(person)));
    }

    /** The shape parseUserProfile / parseUserRegistrationProfile read. */
    private Map<String, Object> userDetails(Person u) {
        return obj("userid", str(u.id), "firstname", u.firstname, "lastname", u.lastname, "phone", u.phone,
                "usercityid", u.city == 0 ? "" : str(u.city), "gender", s(u.gender), "email", s(u.email),
                "facebookhandle", s(u.facebookhandle), "searchable", flag(u.searchable));
    }

    /** The shape parsePersonalInfoList reads, plus city, blood group, donor flag and Base64 photo. */
    private Map<String, Object> personJson(Person u) {
        City c = city(str(u.city));
        return obj("userid", str(u.id), "firstname", u.firstname, "lastname", u.lastname, "phone", u.phone,
                "city", c == null ? "" : c.city, "bloodg", s(u.bloodgroup), "blood_donar", flag(u.donor),
                "image", u.photo ? PNG_BASE64 : "");
    }

    // ---------------------------------------------------------------- lookups

    /** A city by id or by name; null for "", "0", "null" or unknown. */
    private City city(String idOrName) {
        String v = s(idOrName).trim();
        for (City c : data.cities) if (str(c.id).equals(v) || c.city.equalsIgnoreCase(v)) return c;
        return null;
    }

    private Category category(int id) {
        for (Category c : data.categories) if (c.id == id) return c;
        throw new IllegalStateException("place refers to unknown category " + id);
    }

    private Place place(int id) {
        for (Place pl : data.places) if (pl.id == id) return pl;
        return null;
    }

    /** The place named by "placeid", provided it lies in "city" when a city is given. */
    private Place placeIn(Map<String, String> p) {
        Place pl = place(toInt(p.get("placeid")));
        String c = s(p.get("city")).trim();
        boolean anyCity = c.isEmpty() || c.equals("0") || c.equalsIgnoreCase("null");
        if (pl == null || anyCity) return pl;
        City city = city(c);
        return city != null && city.id == pl.city ? pl : null;
    }

    private Person personById(int id) {
        for (Person u : data.people) if (u.id == id) return u;
        return null;
    }

    private Person personByPhone(String phone) {
        for (Person u : data.people) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** A registered user by server id, or null. */
    private Person user(String id) {
        Person u = personById(toInt(id));
        return u != null && u.registered ? u : null;
    }

    private List<Review> reviewsOf(int placeId) {
        List<Review> list = reviews.get(placeId);
        if (list == null) reviews.put(placeId, list = new ArrayList<Review>());
        return list;
    }

    private Review reviewBy(int placeId, int userId) {
        for (Review r : reviewsOf(placeId)) if (r.user == userId) return r;
        return null;
    }

    private String averageRating(int placeId) {
        List<Review> list = reviewsOf(placeId);
        if (list.isEmpty()) return "0";
        double sum = 0;
        for (Review r : list) sum += r.rating;
        return String.format(Locale.ROOT, "%.1f", sum / list.size());
    }

    private static double distance(Place pl, double lat, double lng) {
        return pl.lat == 0 && pl.lng == 0 ? Double.MAX_VALUE : km(pl.lat, pl.lng, lat, lng);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> error(String message) { return obj("error", message); }

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notAllowed() {
        return new Reply(405, "application/json", "{\"error\":\"method not allowed\"}".getBytes(StandardCharsets.US_ASCII));
    }

    private static String s(String v) { return v == null ? "" : v; }
    private static String str(Object v) { return String.valueOf(v); }
    private static String flag(boolean b) { return b ? "1" : "0"; }
    /** Coordinates as text; a missing coordinate is the exact text "0", which the app treats as unknown. */
    private static String coord(double v) { return v == 0 ? "0" : String.valueOf(v); }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(sb.length() == 0 ? "" : ",").append(part);
        return sb.toString();
    }

    private static int toInt(String v) { return (int) toLong(v); }

    private static long toLong(String v) {
        try { return Long.parseLong(s(v).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static double toDouble(String v) {
        try { return Double.parseDouble(s(v).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1); // form bodies are %-encoded ASCII
    }

    private static String charsetOf(String contentType) {
        if (contentType != null)
            for (String part : contentType.split(";"))
                if (part.trim().toLowerCase(Locale.ROOT).startsWith("charset=")) return part.trim().substring(8).replace("\"", "");
        return "UTF-8";
    }

    private static void parseForm(String raw, String charset, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
        }
    }
}
