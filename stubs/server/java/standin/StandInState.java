package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's data: the seeded data file as loaded, plus everything requests have
 * changed since (sign-ins, posted feedback, reminders, praise, uploaded covers, tag edits...).
 *
 * <p>While loading, every string of the form "{day+N}rest" or "{day-N}rest" becomes the date N
 * days from today ("yyyy-MM-dd") followed by rest, and "${base}" becomes the server's base URL,
 * so the seeded lists are never empty whatever the date and links point back at this server.
 * Lessons are stored as day offsets (a class's "lessonDays") for the same reason.
 *
 * <p>Callers hold the lock of this object while they read or change it (the server does this for
 * each request).
 */
public class StandInState {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern DAY_OFFSET = Pattern.compile("^\\{day([+-]\\d+)\\}(.*)$", Pattern.DOTALL);

    public final LocalDate today;
    public final String baseUrl;
    /** The seeded data with dates and base URL filled in; lists in it are changed in place. */
    public final JsonObject data;

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> posted = new LinkedHashMap<>();
    private final Map<String, byte[]> covers = new LinkedHashMap<>();
    private final Map<String, JsonObject> commentTags = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    public StandInState(JsonObject seed, String baseUrl, LocalDate today) {
        this.today = today;
        this.baseUrl = baseUrl;
        this.data = fill(seed.deepCopy()).getAsJsonObject();
    }

    /** Reads a data file from the class path (e.g. "standin/data.json") or, failing that, a file path. */
    public static JsonObject readData(String resourceOrPath) throws IOException {
        InputStream in = StandInState.class.getClassLoader().getResourceAsStream(resourceOrPath);
        if (in == null) {
            in = Files.newInputStream(Paths.get(resourceOrPath));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private JsonElement fill(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(fill(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fill(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replace("${base}", baseUrl);
            Matcher m = DAY_OFFSET.matcher(s);
            if (m.matches()) {
                s = today.plusDays(Integer.parseInt(m.group(1))).format(DAY) + m.group(2);
            }
            return new JsonPrimitive(s);
        }
        return e;
    }

    // ---- sign-in -------------------------------------------------------------------------

    /** Issues a fresh access token for the user with this user name (null if there is none). */
    public synchronized String signIn(String userName) {
        JsonObject user = userByName(userName);
        if (user == null) {
            return null;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user.get("userId").getAsString());
        return token.toString();
    }

    /** The user id a token was issued to, or null for a missing or unknown token. */
    public synchronized String userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---- posted things ---------------------------------------------------------------------

    /** Records something a request posted, under a kind such as "feedback" or "reminders". */
    public synchronized JsonObject post(String kind, JsonObject entry) {
        entry.addProperty("time", LocalDateTime.now().format(DAY_TIME));
        posted.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
        return entry;
    }

    /** Everything posted under a kind, oldest first (empty if nothing was). */
    public synchronized List<JsonObject> posted(String kind) {
        List<JsonObject> list = posted.get(kind);
        return list == null ? Collections.<JsonObject>emptyList() : new ArrayList<>(list);
    }

    public synchronized String newId() {
        return String.valueOf(90000 + nextId++);
    }

    public synchronized void setCover(String userId, byte[] png) {
        covers.put(userId, png);
    }

    public synchronized byte[] cover(String userId) {
        return covers.get(userId);
    }

    /** A user's class-comment tags (key to text); starts as a copy of the seeded defaults. */
    public synchronized JsonObject classCommentTags(String userId) {
        return commentTags.computeIfAbsent(userId, k -> data.getAsJsonObject("classCommentTags").deepCopy());
    }

    // ---- look-ups in the data -----------------------------------------------------------------

    /** A top-level list of the data (created empty if the data file has none). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject userByName(String userName) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(userName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    public JsonObject student(String studentCode) {
        return find("students", "studentCode", studentCode);
    }

    public JsonObject studentByUserId(String userId) {
        return find("students", "userId", userId);
    }

    public JsonObject school(String schoolId) {
        return find("schools", "schoolId", schoolId);
    }

    public JsonObject message(String messageId) {
        return find("messages", "messageId", messageId);
    }

    public JsonObject book(String resId) {
        return find("books", "resId", resId);
    }

    /** The class with this class code (and school id, when one is given). */
    public JsonObject classOf(String schoolId, String classCode) {
        for (JsonElement e : list("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("classCode").getAsString().equals(classCode)
                    && (schoolId == null || schoolId.isEmpty() || c.get("schoolId").getAsString().equals(schoolId))) {
                return c;
            }
        }
        return null;
    }

    /** The classes a teacher teaches, in data order. */
    public List<JsonObject> classesOf(String userId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (contains(c.getAsJsonArray("teachers"), userId)) {
                result.add(c);
            }
        }
        return result;
    }

    JsonObject find(String listName, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- class dates ----------------------------------------------------------------------------

    /** The date of lesson number lessonNo (1-based) of a class. */
    public LocalDate lessonDate(JsonObject cls, int lessonNo) {
        return today.plusDays(cls.getAsJsonArray("lessonDays").get(lessonNo - 1).getAsInt());
    }

    public int lessonCount(JsonObject cls) {
        return cls.getAsJsonArray("lessonDays").size();
    }

    public LocalDateTime lessonStart(JsonObject cls, int lessonNo) {
        return LocalDateTime.parse(lessonDate(cls, lessonNo).format(DAY) + " " + cls.get("startTime").getAsString() + ":00", DAY_TIME);
    }

    public LocalDateTime lessonEnd(JsonObject cls, int lessonNo) {
        return LocalDateTime.parse(lessonDate(cls, lessonNo).format(DAY) + " " + cls.get("endTime").getAsString() + ":00", DAY_TIME);
    }

    public LocalDate classStart(JsonObject cls) {
        return lessonDate(cls, 1);
    }

    public LocalDate classEnd(JsonObject cls) {
        return lessonDate(cls, lessonCount(cls));
    }

    /** 1 under way, 2 ended, 3 not started (the app's classState values). */
    public int classState(JsonObject cls) {
        if (classStart(cls).isAfter(today)) {
            return 3;
        }
        return classEnd(cls).isBefore(today) ? 2 : 1;
    }
}
