/*
 * A plain stand-in of the app's betting backend, for running and testing the app on this machine.
 * It is not the real server. It keeps users, markets, Starline games, results and tickets in
 * memory, seeded from a small JSON data file (stubs/data.json), and answers every address of
 * kb.group.utils.Cofig from that state. "Now" is this machine's local time.
 */
package kb.group.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final DateTimeFormatter TIME = new DateTimeFormatterBuilder()
            .parseCaseInsensitive().appendPattern("hh:mm a").toFormatter(Locale.US);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    private static final String[] KINDS = {"", "Single Ank", "Single Panna", "Double Panna", "Triple Panna", "Jodi"};
    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final List<List<String>> NUMBERS = buildNumbers();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static class User {
        String id, name, password, mobile;
        BigDecimal balance;
    }

    private static class Market {
        String id, name, sat, sun;
        LocalTime open, close;
    }

    /** A bettable game: a main market session (Open/Close) or one Starline time. */
    private static class Game {
        String id, name, session;
        LocalTime end;
        boolean star;
    }

    private static class Line {
        String number, quantity;
        BigDecimal amount;
    }

    private static class Ticket {
        int no;
        boolean star;
        String userId, date, time, name, type;
        List<Line> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
    }

    private static class Change {
        int ticketNo;
        boolean star;
        String userId, date, time, remark;
    }

    private final HttpServer server;
    private final ExecutorService executor;

    private JsonObject site;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Market> markets = new ArrayList<>();
    /** Games by key(star, game_id); main and Starline game ids are separate. */
    private final Map<String, Game> games = new LinkedHashMap<>();
    private String starId, starName;
    private final List<LocalTime> starTimes = new ArrayList<>();
    private JsonArray rates, notices;
    private String rules;
    private final Map<String, TreeMap<LocalDate, String[]>> results = new HashMap<>();
    private final TreeMap<LocalDate, TreeMap<LocalTime, String>> starResults = new TreeMap<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final List<Change> changes = new ArrayList<>();
    private int nextTicketNo = 1;

    private StandInServer(int port, File dataFile) throws IOException {
        load(JsonParser.parseString(Files.readString(dataFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Binds localhost:port, starts serving and returns the running server. */
    public static StandInServer start(int port, File dataFile) throws IOException {
        StandInServer s = new StandInServer(port, dataFile);
        s.server.start();
        return s;
    }

    /** Stops at once and releases the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data.json");
        start(port, data);
        System.out.println("Stand-in server listening on http://localhost:" + port + "/ with data " + data);
    }

    // ---------------------------------------------------------------- data file

    private void load(JsonObject d) {
        site = d.getAsJsonObject("site");
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "user_id");
            u.name = str(o, "username");
            u.password = str(o, "password");
            u.mobile = str(o, "mobile");
            u.balance = new BigDecimal(str(o, "balance"));
            users.put(u.id, u);
        }
        for (JsonElement e : d.getAsJsonArray("markets")) {
            JsonObject o = e.getAsJsonObject();
            Market m = new Market();
            m.id = str(o, "id");
            m.name = str(o, "name");
            m.open = time(str(o, "open"));
            m.close = time(str(o, "close"));
            m.sat = str(o, "sat");
            m.sun = str(o, "sun");
            markets.add(m);
            // The Open session runs until the open time; a market open from midnight takes bets
            // on its Open session until its close time.
            LocalTime openEnd = m.open.equals(LocalTime.MIDNIGHT) ? m.close : m.open;
            addGame(m.id + "1", m.name, "Open", openEnd, false);
            addGame(m.id + "2", m.name, "Close", m.close, false);
            results.put(m.id, new TreeMap<>());
        }
        JsonObject star = d.getAsJsonObject("starline");
        starId = str(star, "id");
        starName = str(star, "name");
        for (JsonElement e : star.getAsJsonArray("times")) {
            starTimes.add(time(e.getAsString()));
        }
        starTimes.sort(null);
        for (int i = 0; i < starTimes.size(); i++) {
            addGame(starId + String.format("%02d", i + 1), starName, fmt(starTimes.get(i)), starTimes.get(i), true);
        }
        rates = d.getAsJsonArray("rates");
        rules = str(d, "rules");
        notices = d.getAsJsonArray("notices");
        for (JsonElement e : d.getAsJsonArray("results")) {
            JsonObject o = e.getAsJsonObject();
            TreeMap<LocalDate, String[]> byDate = results.get(str(o, "market"));
            if (byDate != null) {
                byDate.put(date(str(o, "date")), new String[] {str(o, "open"), str(o, "close")});
            }
        }
        for (JsonElement e : d.getAsJsonArray("star_results")) {
            JsonObject o = e.getAsJsonObject();
            starResults.computeIfAbsent(date(str(o, "date")), k -> new TreeMap<>())
                    .put(time(str(o, "time")), str(o, "panna"));
        }
    }

    private void addGame(String id, String name, String session, LocalTime end, boolean star) {
        Game g = new Game();
        g.id = id;
        g.name = name;
        g.session = session;
        g.end = end;
        g.star = star;
        games.put(key(star, id), g);
    }

    private static String key(boolean star, String gameId) {
        return (star ? "star:" : "main:") + gameId.trim();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject json = null;
            if (body.startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        form.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                parseForm(body, form);
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            synchronized (this) {
                out = route(path, form, json);
            }
        } catch (RuntimeException e) {
            out = message("error");
            out.addProperty("msg", "Bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> form) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, Map<String, String> f, JsonObject json) {
        String uid = f.getOrDefault("user_id", "");
        switch (path) {
            case "user_login": return login(f.getOrDefault("username", ""), f.getOrDefault("password", ""));
            case "change_password": return changePassword(uid, f.getOrDefault("old_password", ""), f.getOrDefault("new_password", ""));
            case "notification": return notifications();
            case "result": return mainResults(uid);
            case "get_test_cat": return mainGames();
            case "cat_data":
            case "star/cat_data": return numbers(f.getOrDefault("cat_id", ""));
            case "submit_ticket": return submitNumbers(uid, f.getOrDefault("market_id", ""), details(f, json), false);
            case "star/submit_ticket": return submitNumbers(uid, f.getOrDefault("market_id", ""), details(f, json), true);
            case "half_sangam": return submitSangam(uid, f.getOrDefault("name_id", ""), details(f, json), "Half Sangam");
            case "full_sangam": return submitSangam(uid, f.getOrDefault("name_id", ""), details(f, json), "Full Sangam");
            case "view_ticket": return viewTickets(uid, false);
            case "star/view_ticket": return viewTickets(uid, true);
            case "ticket_details": return ticketDetails(uid, f.getOrDefault("ticket_id", ""), false);
            case "star/ticket_details": return ticketDetails(uid, f.getOrDefault("ticket_id", ""), true);
            case "delete_ticket": return deleteTicket(uid, f.getOrDefault("ticket_id", ""), false);
            case "star/delete_ticket": return deleteTicket(uid, f.getOrDefault("ticket_id", ""), true);
            case "balance_sheet": return balanceSheet(uid, false);
            case "star/balance_sheet": return balanceSheet(uid, true);
            case "chart": return chartList(false);
            case "star/chart": return chartList(true);
            case "chart_details": return chartDetails(f.getOrDefault("name_id", ""));
            case "star/chart_details": return starChartDetails(f.getOrDefault("name_id", ""));
            case "star/result": return starResults(uid);
            case "star/rates": return starRates();
            case "star/get_test_cat": return starGames();
            case "star/rules": return value("success", rules);
            default: return message("Unknown call");
        }
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(String name, String password) {
        for (User u : users.values()) {
            if (u.name.equals(name) && u.password.equals(password)) {
                JsonObject o = message("success");
                o.addProperty("user_id", u.id);
                o.addProperty("username", u.name);
                o.addProperty("user_balance", money(u.balance));
                o.addProperty("mobile", u.mobile);
                o.addProperty("site_name", str(site, "name"));
                o.addProperty("site_mobile", str(site, "mobile"));
                o.addProperty("notice", str(site, "notice"));
                return o;
            }
        }
        return message("Invalid username or password");
    }

    private JsonObject changePassword(String uid, String oldPassword, String newPassword) {
        User u = users.get(uid);
        if (u == null || !u.password.equals(oldPassword)) {
            return error("Old password is wrong");
        }
        if (newPassword.isEmpty()) {
            return error("New password is empty");
        }
        u.password = newPassword;
        JsonObject o = message("success");
        o.addProperty("msg", "Password changed successfully");
        return o;
    }

    private JsonObject notifications() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < notices.size(); i++) {
            JsonObject n = notices.get(i).getAsJsonObject();
            list.add(obj("id", String.valueOf(i + 1), "date", str(n, "date"), "time", str(n, "time"),
                    "message", str(n, "message")));
        }
        return value("success", list);
    }

    // ---------------------------------------------------------------- markets and numbers

    private JsonObject mainResults(String uid) {
        User u = users.get(uid);
        if (u == null) {
            JsonObject o = message("Invalid user");
            o.addProperty("balance", "0");
            return o;
        }
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        for (Market m : markets) {
            String[] r = results.get(m.id).get(today);
            String result = r == null ? "***-**-***" : r[0] + "-" + ank(r[0]) + ank(r[1]) + "-" + r[1];
            list.add(obj("name", m.name, "result", result, "open", fmt(m.open), "close", fmt(m.close),
                    "closed", passed(m.close) ? "yes" : "no"));
        }
        JsonObject o = value("sucess", list);
        o.addProperty("balance", money(u.balance));
        return o;
    }

    private JsonObject mainGames() {
        JsonArray list = new JsonArray();
        for (Game g : games.values()) {
            if (!g.star) {
                list.add(obj("game_id", g.id, "game_name", g.name, "game_type", g.session,
                        "game_open", "12:00 AM", "game_close", fmt(g.end)));
            }
        }
        return value("sucess", list);
    }

    private JsonObject numbers(String catId) {
        int cat;
        try {
            cat = Integer.parseInt(catId.trim());
        } catch (NumberFormatException e) {
            cat = 0;
        }
        if (cat < 1 || cat > 5) {
            return message("No numbers for this game");
        }
        JsonArray list = new JsonArray();
        List<String> nums = NUMBERS.get(cat);
        for (int i = 0; i < nums.size(); i++) {
            list.add(obj("num_id", String.valueOf(cat * 1000 + i), "number", nums.get(i)));
        }
        return value("success", list);
    }

    /** Index 1..5: single ank, single panna, double panna, triple panna, jodi. */
    private static List<List<String>> buildNumbers() {
        List<List<String>> all = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            all.add(new ArrayList<>());
        }
        for (int d = 0; d <= 9; d++) {
            all.get(1).add(String.valueOf(d));
            all.get(4).add(String.format("%03d", d * 111));
        }
        // Panna digits in ascending order with 0 counted as 10: keys 1..10, digit = key % 10.
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    String p = "" + a % 10 + b % 10 + c % 10;
                    if (a < b && b < c) {
                        all.get(2).add(p);
                    } else if (a != c) {
                        all.get(3).add(p);
                    }
                }
            }
        }
        for (int j = 0; j <= 99; j++) {
            all.get(5).add(String.format("%02d", j));
        }
        return all;
    }

    // ---------------------------------------------------------------- tickets

    private static JsonArray details(Map<String, String> f, JsonObject json) {
        JsonElement e = json == null ? null : json.get("ticket_details");
        if (e == null && f.containsKey("ticket_details")) {
            e = JsonParser.parseString(f.get("ticket_details"));
        }
        if (e != null && e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject submitNumbers(String uid, String gameId, JsonArray details, boolean star) {
        List<Line> lines = new ArrayList<>();
        String kind = null;
        for (JsonElement e : details) {
            JsonObject o = e.getAsJsonObject();
            int numId;
            try {
                numId = Integer.parseInt(str(o, "num_id").trim());
            } catch (NumberFormatException ex) {
                numId = -1;
            }
            int cat = numId / 1000;
            if (numId < 0 || cat < 1 || cat > 5 || numId % 1000 >= NUMBERS.get(cat).size()) {
                return ticketError(uid, "Unknown number id " + str(o, "num_id"));
            }
            if (kind == null) {
                kind = KINDS[cat];
            }
            Line l = line(NUMBERS.get(cat).get(numId % 1000), str(o, "quantity"), str(o, "amount"));
            if (l == null) {
                return ticketError(uid, "Amount must be a positive number");
            }
            lines.add(l);
        }
        return place(uid, gameId, star, kind, lines);
    }

    private JsonObject submitSangam(String uid, String gameId, JsonArray details, String kind) {
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : details) {
            JsonObject o = e.getAsJsonObject();
            Line l = line(str(o, "open_panna") + "-" + str(o, "close_panna"), str(o, "point"), str(o, "point"));
            if (l == null) {
                return ticketError(uid, "Points must be a positive number");
            }
            lines.add(l);
        }
        return place(uid, gameId, false, kind, lines);
    }

    private static Line line(String number, String quantity, String amount) {
        Line l = new Line();
        l.number = number;
        try {
            l.amount = new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (l.amount.signum() <= 0) {
            return null;
        }
        l.quantity = quantity.isEmpty() ? money(l.amount) : quantity;
        return l;
    }

    private JsonObject place(String uid, String gameId, boolean star, String kind, List<Line> lines) {
        User u = users.get(uid);
        Game g = games.get(key(star, gameId));
        if (u == null) {
            return ticketError(uid, "Invalid user");
        }
        if (g == null) {
            return ticketError(uid, "Unknown game " + gameId);
        }
        if (lines.isEmpty()) {
            return ticketError(uid, "The ticket has no bets");
        }
        if (passed(g.end)) {
            return ticketError(uid, g.name + " " + g.session + " is closed now");
        }
        Ticket t = new Ticket();
        t.lines = lines;
        for (Line l : lines) {
            t.total = t.total.add(l.amount);
        }
        if (t.total.compareTo(u.balance) > 0) {
            return ticketError(uid, "Insufficient balance: ticket total " + money(t.total)
                    + ", balance " + money(u.balance));
        }
        t.no = nextTicketNo++;
        t.star = star;
        t.userId = uid;
        t.date = LocalDate.now().format(DATE);
        t.time = fmt(LocalTime.now());
        t.name = g.name + " " + g.session;
        t.type = kind;
        tickets.add(t);
        u.balance = u.balance.subtract(t.total);
        record(t, "Ticket placed: -" + money(t.total) + ", balance " + money(u.balance));
        String text = "Ticket No. " + t.no + " placed successfully";
        JsonObject o = message(text);
        o.addProperty("msg", text);
        o.addProperty("balance", money(u.balance));
        return o;
    }

    private JsonObject ticketError(String uid, String reason) {
        JsonObject o = error(reason);
        User u = users.get(uid);
        o.addProperty("balance", u == null ? "0" : money(u.balance));
        return o;
    }

    private void record(Ticket t, String remark) {
        Change c = new Change();
        c.ticketNo = t.no;
        c.star = t.star;
        c.userId = t.userId;
        c.date = LocalDate.now().format(DATE);
        c.time = fmt(LocalTime.now());
        c.remark = remark;
        changes.add(c);
    }

    private Ticket findTicket(String uid, String ticketId, boolean star) {
        for (Ticket t : tickets) {
            if (t.userId.equals(uid) && t.star == star && String.valueOf(t.no).equals(ticketId.trim())) {
                return t;
            }
        }
        return null;
    }

    private JsonObject viewTickets(String uid, boolean star) {
        JsonArray list = new JsonArray();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            if (t.userId.equals(uid) && t.star == star) {
                list.add(obj("ticket_id", String.valueOf(t.no), "date", t.date, "time", t.time, "name", t.name,
                        "type", t.type, "total", money(t.total)));
            }
        }
        return value("success", list);
    }

    private JsonObject ticketDetails(String uid, String ticketId, boolean star) {
        Ticket t = findTicket(uid, ticketId, star);
        JsonArray list = new JsonArray();
        if (t == null) {
            return value("Ticket not found", list);
        }
        for (Line l : t.lines) {
            list.add(obj("number", l.number, "quantity", l.quantity, "amount", money(l.amount), "win_amount", "0"));
        }
        return value("success", list);
    }

    private JsonObject deleteTicket(String uid, String ticketId, boolean star) {
        Ticket t = findTicket(uid, ticketId, star);
        User u = users.get(uid);
        if (t == null || u == null) {
            return ticketError(uid, "Ticket not found");
        }
        tickets.remove(t);
        u.balance = u.balance.add(t.total);
        record(t, "Ticket deleted: +" + money(t.total) + ", balance " + money(u.balance));
        JsonObject o = message("success");
        o.addProperty("msg", "Ticket No. " + t.no + " deleted, " + money(t.total) + " refunded");
        o.addProperty("balance", money(u.balance));
        return o;
    }

    private JsonObject balanceSheet(String uid, boolean star) {
        JsonArray list = new JsonArray();
        for (int i = changes.size() - 1; i >= 0; i--) {
            Change c = changes.get(i);
            if (c.userId.equals(uid) && c.star == star) {
                list.add(obj("ticket_id", String.valueOf(c.ticketNo), "date", c.date, "time", c.time,
                        "remark", c.remark));
            }
        }
        return value("success", list);
    }

    // ---------------------------------------------------------------- charts

    private JsonObject chartList(boolean star) {
        JsonArray list = new JsonArray();
        if (star) {
            list.add(obj("name_id", starId, "name", starName));
        } else {
            for (Market m : markets) {
                list.add(obj("name_id", m.id, "name", m.name));
            }
        }
        return value("success", list);
    }

    private JsonObject chartDetails(String marketId) {
        Market market = null;
        for (Market m : markets) {
            if (m.id.equals(marketId)) {
                market = m;
            }
        }
        if (market == null) {
            return message("No chart");
        }
        TreeMap<LocalDate, String[]> byDate = results.get(market.id);
        JsonArray weeks = new JsonArray();
        if (!byDate.isEmpty()) {
            LocalDate monday = byDate.firstKey().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            for (; !monday.isAfter(byDate.lastKey()); monday = monday.plusWeeks(1)) {
                JsonObject w = obj("start_date", monday.format(DATE), "end_date", monday.plusDays(6).format(DATE));
                for (int i = 0; i < 7; i++) {
                    String[] r = byDate.get(monday.plusDays(i));
                    String jodi = r == null ? "" : "" + ank(r[0]) + ank(r[1]);
                    w.addProperty(DAYS[i] + "_final", r == null ? "" : r[0]);
                    w.addProperty(DAYS[i] + "_single", jodi);
                    w.addProperty(DAYS[i] + "_double", r == null ? "" : r[1]);
                    w.addProperty(DAYS[i] + "_color",
                            r != null && jodi.charAt(0) == jodi.charAt(1) ? "#FF0000" : "#000000");
                }
                weeks.add(w);
            }
        }
        JsonObject o = message("success");
        o.addProperty("sat", market.sat);
        o.addProperty("sun", market.sun);
        o.add("value", weeks);
        return o;
    }

    private JsonObject starChartDetails(String nameId) {
        if (!starId.equals(nameId)) {
            return message("No chart");
        }
        JsonArray times = new JsonArray();
        for (LocalTime t : starTimes) {
            times.add(fmt(t));
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<LocalDate, TreeMap<LocalTime, String>> day : starResults.descendingMap().entrySet()) {
            JsonArray data = new JsonArray();
            for (Map.Entry<LocalTime, String> r : day.getValue().entrySet()) {
                data.add(obj("mark_time", fmt(r.getKey()), "result_final", r.getValue(),
                        "result_single", String.valueOf(ank(r.getValue()))));
            }
            JsonObject d = obj("date", day.getKey().format(DATE));
            d.add("data", data);
            days.add(d);
        }
        JsonObject o = message("success");
        o.add("times", times);
        o.add("value", days);
        return o;
    }

    // ---------------------------------------------------------------- Starline

    private JsonObject starResults(String uid) {
        User u = users.get(uid);
        if (u == null) {
            JsonObject o = message("Invalid user");
            o.addProperty("balance", "0");
            return o;
        }
        TreeMap<LocalTime, String> today = starResults.getOrDefault(LocalDate.now(), new TreeMap<>());
        JsonArray list = new JsonArray();
        for (LocalTime t : starTimes) {
            String panna = today.get(t);
            list.add(obj("name", starName, "time", fmt(t), "close", passed(t) ? "yes" : "no",
                    "result", panna == null ? "***-*" : panna + "-" + ank(panna)));
        }
        JsonObject o = value("sucess", list);
        o.addProperty("balance", money(u.balance));
        return o;
    }

    private JsonObject starRates() {
        JsonArray list = new JsonArray();
        for (JsonElement e : rates) {
            JsonObject r = e.getAsJsonObject();
            list.add(obj("category_name", str(r, "name"), "category_amount", str(r, "amount")));
        }
        return value("sucess", list);
    }

    private JsonObject starGames() {
        JsonArray list = new JsonArray();
        for (Game g : games.values()) {
            if (g.star) {
                list.add(obj("game_id", g.id, "game_name", g.name, "game_type", "Open",
                        "game_open", "12:00 AM", "game_close", g.session));
            }
        }
        return value("sucess", list);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Whether a time of today has passed, at minute precision: a game ending at 11:59 PM stays open
     * all day, and one ending at 12:00 AM is closed from the first minute of the day.
     */
    private static boolean passed(LocalTime end) {
        return end.equals(LocalTime.MIDNIGHT) || LocalTime.now().truncatedTo(ChronoUnit.MINUTES).isAfter(end);
    }

    /** The digit sum of a panna, mod 10 (its ank). */
    private static int ank(String panna) {
        int sum = 0;
        for (char c : panna.toCharArray()) {
            if (Character.isDigit(c)) {
                sum += c - '0';
            }
        }
        return sum % 10;
    }

    private static LocalTime time(String text) {
        return LocalTime.parse(text.trim(), TIME);
    }

    private static String fmt(LocalTime t) {
        return t.format(TIME);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return LocalDate.parse(text.trim(), DATE);
        }
    }

    private static String money(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JsonObject message(String message) {
        return obj("message", message);
    }

    private static JsonObject value(String message, JsonArray value) {
        JsonObject o = message(message);
        o.add("value", value);
        return o;
    }

    private static JsonObject value(String message, String value) {
        JsonObject o = message(message);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject o = message("error");
        o.addProperty("msg", msg);
        return o;
    }
}
