/*
 * Answers the teacher endpoints by matching the endpoint name in handle to one handler each, and
 * returns false for names it does not know. Each handler reads the shared StandInState held in s.
 * Most handlers first look up the signed-in user from the accessToken, either through wrappedUser
 * (which replies with a Status 0 wrapper) or through bareUser (which replies with HTTP 401), and
 * they stop when that gives null. Replies are built with the obj, ok, str and num helpers, so
 * absent or null fields come out as "" or 0. Lesson and class dates are worked out from each
 * class's lessonDays counted from s.today. Changes are kept by recording entries with s.post, by
 * editing the data lists in place (messages), or through the per-user cover and comment-tag stores
 * of the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The teacher API: /teacher/NAME, where NAME is the Constant member the app builds the URL from
 * (e.g. /teacher/ClassUrl?userId=...). Replies have the shapes the app's callers read: either the
 * bare object/array, or the wrapper {"Status":1,"Data":...,"Error":"..."}.
 *
 * <p>Every endpoint that takes an accessToken refuses a missing or unknown one: wrapper endpoints
 * with {"Status":0,"Error":...}, the phone-call ones with {"Status":0,"Msg":...}, bare ones with
 * HTTP 401 (their callers only handle errors there).
 */
public class TeacherApi implements StandInServer.Api {

    private static final String BAD_TOKEN = "登录已失效，请重新登录";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StandInState s;

    public TeacherApi(StandInState state) {
        this.s = state;
    }

    @Override
    public boolean handle(String name, Call call) throws IOException {
        switch (name) {
            case "USERURL": signIn(call); return true;
            case "AppLoginLogUrl": loginLog(call); return true;
            case "ClassRoomTeacherInfoUrl": teacherInfo(call); return true;
            case "showContinueChange": continueChange(call); return true;
            case "ClassUrl": lessons(call); return true;
            case "Lessons_month": lessonsMonth(call); return true;
            case "Lessons_date": lessonsDate(call); return true;
            case "ClassInfoUrl": classInfo(call); return true;
            case "ContinueUrl": continueClasses(call); return true;
            case "ContinueRateRankingUrl": rankings(call); return true;
            case "continueRateRankingDetail": rankingDetail(call); return true;
            case "rankingCover": rankingCover(call); return true;
            case "uploadCover": uploadCover(call); return true;
            case "ContinueClassesUrl": recommendClasses(call); return true;
            case "SendMessage": sendMessage(call); return true;
            case "SuggestUrl": suggest(call); return true;
            case "GetZan": zan(call); return true;
            case "ClassRoomUrl": classRoom(call); return true;
            case "RecentClassUrl": recentClasses(call); return true;
            case "SchoolInfo": schoolInfo(call); return true;
            case "PhoneCallUrl": phoneCall(call, false); return true;
            case "PhoneCallStudentUrl": phoneCall(call, true); return true;
            case "GetclassViewedStudentUrl": viewedStudents(call); return true;
            case "GetSingleMessageDetail": messageDetail(call); return true;
            case "CLASS_COMMENT": classCommentTags(call); return true;
            case "ACTION_COMMENT": classCommentAction(call); return true;
            case "COMMENT_STUDENT": studentCommentTags(call); return true;
            case "SELECT_COMMENT_STUDENT": commentStudents(call); return true;
            case "RemoveMessage3": removeMessages(call); return true;
            case "GetFileInfo": fileInfo(call); return true;
            case "HomeworkMain": homeworkMain(call); return true;
            case "HomeWorkSendToStudent": homeworkStudents(call); return true;
            case "submitHomeworkRemind": homeworkRemind(call); return true;
            case "HOME_PRAISE_TAG": call.json(ok(s.data.get("homeworkPraiseTags"))); return true;
            case "HOME_PRAISE_STUDENT": praise(call); return true;
            case "HomeworkTpsCard": homeworkCard(call); return true;
            case "HomeworkDetail": homeworkDetail(call); return true;
            case "MaterialLesson": materialLessons(call); return true;
            case "MaterialLessonDetail": materialModules(call); return true;
            case "MaterialList": materialItems(call); return true;
            case "PopReaderList": readerList(call); return true;
            case "PopReaderLike": readerLike(call); return true;
            case "GetZanList": circleNotices(call); return true;
            case "ScanPrintSheet": printSheet(call); return true;
            case "storeListForAndroid": store(call); return true;
            case "avatar": avatar(call); return true;
            default: return false;
        }
    }

    // ---- sign-in and tokens ---------------------------------------------------------------------

    /** POST method=CheckLoginV3App, encodeUser, encodePwd (AES, as the app's AESX3.Encode). */
    private void signIn(Call call) throws IOException {
        if (!"CheckLoginV3App".equals(call.param("method"))) {
            call.json(obj("Status", "0", "Error", "不支持的登录方式"));
            return;
        }
        String key = s.data.get("loginAesKey").getAsString();
        String userName = aesDecode(call.param("encodeUser"), key);
        String password = aesDecode(call.param("encodePwd"), key);
        JsonObject user = userName == null ? null : s.userByName(userName);
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            s.post("failedSignIns", obj("userName", userName));
            call.json(obj("Status", "0", "Error", "用户名或密码错误"));
            return;
        }
        String token = s.signIn(userName);
        s.post("signIns", obj("userId", str(user, "userId"), "guid", call.param("guid"), "appid", call.param("appid")));
        String mobile = str(user, "mobile");
        String email = str(user, "email");
        JsonObject data = obj(
                "UserId", str(user, "userId"),
                "NickName", str(user, "nickName"),
                "HideMobile", mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile,
                "HideEmail", email.indexOf('@') > 1 ? email.charAt(0) + "***" + email.substring(email.indexOf('@')) : email,
                "Mobile", mobile,
                "Email", email,
                "AccessToken", token,
                "AccessTokenExpireTime", LocalDateTime.now().plusDays(30).format(StandInState.DAY_TIME));
        call.json(obj("Status", "1", "Data", data, "Error", ""));
    }

    /**
     * Decodes what the app's AESX3.Encode sent: standard Base64 of AES/ECB/PKCS5Padding over the
     * UTF-8 text, the 16-byte key being the MD5 digest of the UTF-8 key text. Null when it doesn't
     * decode with this key.
     */
    static String aesDecode(String cipherText, String key) {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(cipherText.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The signed-in user for a wrapper endpoint; replies {"Status":0,...} and gives null if none. */
    private String wrappedUser(Call call) throws IOException {
        String userId = s.userIdForToken(call.param("accessToken"));
        if (userId == null) {
            call.json(obj("Status", 0, "Error", BAD_TOKEN));
        }
        return userId;
    }

    /** The signed-in user for a bare endpoint; replies HTTP 401 and gives null if none. */
    private String bareUser(Call call) throws IOException {
        String userId = s.userIdForToken(call.param("accessToken"));
        if (userId == null) {
            call.json(401, obj("Error", BAD_TOKEN));
        }
        return userId;
    }

    private void loginLog(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        s.post("loginLogs", obj("userId", userId, "deviceType", call.param("deviceType"), "deviceToken", call.param("deviceToken")));
        call.json(obj("Status", 1));
    }

    // ---- teacher ----------------------------------------------------------------------------------

    /** GET userId → the bare teacher profile. */
    private void teacherInfo(Call call) throws IOException {
        JsonObject user = s.user(call.param("userId"));
        if (user == null) {
            call.json(404, obj("Error", "没有这个用户"));
            return;
        }
        JsonObject teacher = user.getAsJsonObject("teacher").deepCopy();
        teacher.addProperty("userId", str(user, "userId"));
        teacher.addProperty("email", str(user, "email"));
        JsonArray identities = new JsonArray();
        identities.add(obj("schoolId", teacher.get("schoolId").getAsInt(), "teacherCode", str(teacher, "teacherCode")));
        teacher.add("teacherIdentitys", identities);
        if (!teacher.has("functionLimits")) {
            teacher.add("functionLimits", new JsonArray());
        }
        teacher.remove("zanCount");
        teacher.remove("coverUrl");
        call.json(teacher);
    }

    /** Red-dot counters: classes with continuation changes per state, and this week's rankings. */
    private void continueChange(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        userId = call.param("userId", userId);
        int[] byState = new int[4];
        for (JsonObject cls : s.classesOf(userId)) {
            if (num(cls, "newContinueNo") + num(cls, "newInCount") + num(cls, "newQuitedCount") + num(cls, "newTransferCount") > 0) {
                byState[s.classState(cls)]++;
            }
        }
        int rankings = 0;
        for (JsonObject r : rankingsOf(userId)) {
            if (!rateDay(r).isBefore(s.today.minusDays(7))) {
                rankings++;
            }
        }
        call.json(obj("classStart", byState[1], "classEnd", byState[2], "classNotStart", byState[3], "continueRateRanking", rankings));
    }

    // ---- lessons ------------------------------------------------------------------------------

    private static class Lesson {
        final JsonObject cls;
        final int no;
        final LocalDateTime start;

        Lesson(JsonObject cls, int no, LocalDateTime start) {
            this.cls = cls;
            this.no = no;
            this.start = start;
        }
    }

    /** A teacher's lessons on days from (inclusive) to to (exclusive; null = no end), by start time. */
    private List<Lesson> lessonsOf(String userId, LocalDate from, LocalDate to) {
        List<Lesson> lessons = new ArrayList<>();
        for (JsonObject cls : s.classesOf(userId)) {
            for (int no = 1; no <= s.lessonCount(cls); no++) {
                LocalDate day = s.lessonDate(cls, no);
                if ((from == null || !day.isBefore(from)) && (to == null || day.isBefore(to))) {
                    lessons.add(new Lesson(cls, no, s.lessonStart(cls, no)));
                }
            }
        }
        lessons.sort(Comparator.comparing(l -> l.start));
        return lessons;
    }

    /** GET userId, fromDay[, toDay], offset, size → [{day, lessons:[...]}] for that page of lessons. */
    private void lessons(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        List<Lesson> all = lessonsOf(call.param("userId", userId), day(call.param("fromDay"), s.today), day(call.param("toDay"), null));
        List<Lesson> page = page(all, call.intParam("offset", 0), call.intParam("size", 30));
        JsonArray days = new JsonArray();
        JsonObject current = null;
        for (Lesson l : page) {
            String day = l.start.toLocalDate().format(StandInState.DAY);
            if (current == null || !day.equals(current.get("day").getAsString())) {
                current = obj("day", day, "lessons", new JsonArray());
                days.add(current);
            }
            current.getAsJsonArray("lessons").add(lessonJson(l.cls, l.no));
        }
        call.json(days);
    }

    /** GET userId, year, month → {lessonCount, alreadyLessonCount} for that month. */
    private void lessonsMonth(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        LocalDate first;
        try {
            first = LocalDate.of(Integer.parseInt(call.param("year").trim()), Integer.parseInt(call.param("month").trim()), 1);
        } catch (RuntimeException e) {
            call.json(400, obj("Error", "year/month"));
            return;
        }
        List<Lesson> lessons = lessonsOf(call.param("userId", userId), first, first.plusMonths(1));
        int done = 0;
        for (Lesson l : lessons) {
            if (s.lessonEnd(l.cls, l.no).isBefore(LocalDateTime.now())) {
                done++;
            }
        }
        call.json(obj("lessonCount", lessons.size(), "alreadyLessonCount", done));
    }

    /** GET userId, fromDay, toDay, offset, size → [{day, lessonCount}] for days that have lessons. */
    private void lessonsDate(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Lesson l : lessonsOf(call.param("userId", userId), day(call.param("fromDay"), s.today), day(call.param("toDay"), null))) {
            counts.merge(l.start.toLocalDate().format(StandInState.DAY), 1, Integer::sum);
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<String, Integer> e : page(new ArrayList<>(counts.entrySet()), call.intParam("offset", 0), call.intParam("size", 50))) {
            days.add(obj("day", e.getKey(), "lessonCount", String.valueOf(e.getValue())));
        }
        call.json(days);
    }

    private JsonObject lessonJson(JsonObject cls, int no) {
        JsonArray sent = feedbackSent(cls, no);
        int students = activeMembers(cls).size();
        return obj(
                "schoolId", cls.get("schoolId").getAsInt(),
                "classCode", str(cls, "classCode"),
                "courseCode", str(cls, "courseCode"),
                "courseName", str(cls, "courseName"),
                "lessonNo", no,
                "lessonCount", s.lessonCount(cls),
                "lessonStartTime", s.lessonStart(cls, no).format(StandInState.DAY_TIME),
                "lessonEndTime", s.lessonEnd(cls, no).format(StandInState.DAY_TIME),
                "room", cls.get("room"),
                "classDetail", classDetail(cls),
                "sSendStatus", students > 0 && sent.size() >= students ? 1 : 0,
                "sSendDesc", "已发" + sent.size() + "人/共" + students + "人");
    }

    private JsonObject classDetail(JsonObject cls) {
        LocalDate continueFrom = day(str(cls, "continueStartDate"), null);
        LocalDate continueTo = day(str(cls, "continueEndDate"), null);
        boolean inContinue = continueFrom != null && continueTo != null
                && !s.today.isBefore(continueFrom) && !s.today.isAfter(continueTo);
        return obj(
                "schoolId", cls.get("schoolId").getAsInt(),
                "className", str(cls, "className"),
                "classCode", str(cls, "classCode"),
                "classStartTime", s.lessonStart(cls, 1).format(StandInState.DAY_TIME),
                "classEndTime", s.lessonEnd(cls, s.lessonCount(cls)).format(StandInState.DAY_TIME),
                "continuedStudentCount", continuedCount(cls),
                "studentCount", activeMembers(cls).size(),
                "inContinuePeriod", inContinue ? 1 : 0,
                "newContinueNo", num(cls, "newContinueNo"),
                "productName", str(cls, "productName"),
                "printAddress", str(cls, "address"),
                "continueStartDate", str(cls, "continueStartDate"),
                "continueEndDate", str(cls, "continueEndDate"),
                "newQuitedCount", num(cls, "newQuitedCount"),
                "newInCount", num(cls, "newInCount"),
                "newTransferCount", num(cls, "newTransferCount"));
    }

    // ---- classes and students ----------------------------------------------------------------

    /** GET schoolId, classCode → {teachers:[...], students:[...]}. */
    private void classInfo(Call call) throws IOException {
        if (bareUser(call) == null) {
            return;
        }
        JsonObject cls = s.classOf(call.param("schoolId"), call.param("classCode"));
        if (cls == null) {
            call.json(404, obj("Error", "没有这个班级"));
            return;
        }
        JsonArray teachers = new JsonArray();
        for (JsonElement id : cls.getAsJsonArray("teachers")) {
            JsonObject user = s.user(id.getAsString());
            if (user != null) {
                JsonObject t = user.getAsJsonObject("teacher");
                teachers.add(obj("teacherName", str(t, "teacherName"), "logoUrl", str(t, "teacherLogourl"),
                        "email", str(user, "email"), "mobilePhone", str(user, "mobile")));
            }
        }
        JsonArray students = new JsonArray();
        for (JsonElement m : cls.getAsJsonArray("students")) {
            students.add(studentJson(cls, m.getAsJsonObject()));
        }
        call.json(obj("teachers", teachers, "students", students));
    }

    /** A class member as the app's Student bean. */
    private JsonObject studentJson(JsonObject cls, JsonObject member) {
        JsonObject student = s.student(str(member, "studentCode"));
        JsonObject school = s.school(cls.get("schoolId").getAsString());
        int laterClasses = 0;
        for (JsonElement e : s.list("classes")) {
            JsonObject other = e.getAsJsonObject();
            if (other != cls && memberOf(other, str(member, "studentCode")) != null
                    && s.classStart(other).isAfter(s.classStart(cls))) {
                laterClasses++;
            }
        }
        return obj(
                "studentSchool", school == null ? "" : str(school, "schoolName"),
                "schoolId", cls.get("schoolId").getAsInt(),
                "userId", str(student, "userId"),
                "studentCode", str(member, "studentCode"),
                "studentName", str(student, "studentName"),
                "gender", str(student, "gender"),
                "continued", num(member, "continued"),
                "registClassDate", str(member, "registClassDate"),
                "countinuedClassCount", laterClasses,
                "quitted", num(member, "quitted"),
                "transferred", num(member, "transferred"),
                "avatarUrl", str(student, "avatarUrl"));
    }

    private JsonObject memberOf(JsonObject cls, String studentCode) {
        for (JsonElement m : cls.getAsJsonArray("students")) {
            if (str(m.getAsJsonObject(), "studentCode").equals(studentCode)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** Members still in the class (not quitted or transferred). */
    private List<JsonObject> activeMembers(JsonObject cls) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement m : cls.getAsJsonArray("students")) {
            if (num(m.getAsJsonObject(), "quitted") != 1 && num(m.getAsJsonObject(), "transferred") != 1) {
                result.add(m.getAsJsonObject());
            }
        }
        return result;
    }

    private int continuedCount(JsonObject cls) {
        int n = 0;
        for (JsonObject m : activeMembers(cls)) {
            if (num(m, "continued") == 1) {
                n++;
            }
        }
        return n;
    }

    /** GET userId, classState (1/2/3), fromDay → {classState, classes:[...]}, classes ending on or after fromDay. */
    private void continueClasses(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        int state = call.intParam("classState", 1);
        LocalDate from = day(call.param("fromDay"), null);
        JsonArray classes = new JsonArray();
        for (JsonObject cls : s.classesOf(call.param("userId", userId))) {
            if (s.classState(cls) == state && (from == null || !s.classEnd(cls).isBefore(from))) {
                classes.add(obj(
                        "schoolId", cls.get("schoolId").getAsInt(),
                        "classCode", str(cls, "classCode"),
                        "className", str(cls, "className"),
                        "classStartTime", s.lessonStart(cls, 1).format(StandInState.DAY_TIME),
                        "printAddress", str(cls, "address"),
                        "studentCount", activeMembers(cls).size(),
                        "continuedStudentCount", continuedCount(cls),
                        "newContinueNo", num(cls, "newContinueNo"),
                        "newInCount", num(cls, "newInCount"),
                        "newQuitedCount", num(cls, "newQuitedCount"),
                        "newTransferCount", num(cls, "newTransferCount")));
            }
        }
        call.json(obj("classState", state, "classes", classes));
    }

    /** GET userId, classCode, schoolId → the teacher's classes not yet started, other than that one. */
    private void recommendClasses(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        String except = call.param("classCode", "");
        JsonArray result = new JsonArray();
        for (JsonObject cls : s.classesOf(call.param("userId", userId))) {
            if (s.classState(cls) != 3 || str(cls, "classCode").equals(except)) {
                continue;
            }
            int finished = 0;
            for (int no = 1; no <= s.lessonCount(cls); no++) {
                if (s.lessonDate(cls, no).isBefore(s.today)) {
                    finished++;
                }
            }
            result.add(obj(
                    "classCode", str(cls, "classCode"),
                    "className", str(cls, "className"),
                    "classType", str(cls, "classType"),
                    "lessonCount", String.valueOf(s.lessonCount(cls)),
                    "classStartDate", s.lessonStart(cls, 1).format(StandInState.DAY_TIME),
                    "lessonFinished", String.valueOf(finished),
                    "classSprintTime", str(cls, "sprintTime"),
                    "studentMaxCount", String.valueOf(num(cls, "studentMaxCount")),
                    "studentNormalCount", String.valueOf(activeMembers(cls).size()),
                    "fee", str(cls, "fee"),
                    "classEndDate", s.lessonEnd(cls, s.lessonCount(cls)).format(StandInState.DAY_TIME),
                    "classAddress", str(cls, "address"),
                    "classStatus", String.valueOf(s.classState(cls)),
                    "schoolId", cls.get("schoolId").getAsString(),
                    "teachers", teacherNames(cls)));
        }
        call.json(result);
    }

    private JsonArray teacherNames(JsonObject cls) {
        JsonArray names = new JsonArray();
        for (JsonElement id : cls.getAsJsonArray("teachers")) {
            JsonObject user = s.user(id.getAsString());
            if (user != null) {
                names.add(obj("teacherName", str(user.getAsJsonObject("teacher"), "teacherName")));
            }
        }
        return names;
    }

    /** GET userId, flag (3 not started, 1 under way), size → {rows:[...]} of the teacher's classes. */
    private void classRoom(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        int flag = call.intParam("flag", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cls : s.classesOf(call.param("userId", userId))) {
            if (s.classState(cls) != flag) {
                continue;
            }
            int free = num(cls, "studentMaxCount") - activeMembers(cls).size();
            String status = free <= 0 ? "4" : free <= 6 ? "2" : "3";
            rows.add(obj(
                    "className", str(cls, "className"),
                    "classCode", str(cls, "classCode"),
                    "xdfSchoolId", cls.get("schoolId").getAsString(),
                    "fee", str(cls, "fee"),
                    "registStatus", status,
                    "registStatusName", free <= 0 ? "已满班" : "剩余" + free + "个名额",
                    "classAddress", str(cls, "address"),
                    "classStartDate", s.lessonStart(cls, 1).format(StandInState.DAY_TIME),
                    "classEndDate", s.lessonEnd(cls, s.lessonCount(cls)).format(StandInState.DAY_TIME),
                    "classSprintTime", str(cls, "sprintTime")));
        }
        JsonArray page = new JsonArray();
        for (JsonObject row : page(rows, 0, call.intParam("size", 10000))) {
            page.add(row);
        }
        call.json(obj("rows", page));
    }

    /**
     * GET studentCode, userId[, classCode] → all the student's classes, recent (under way or not
     * started) and ended; classCode (the class the teacher came from) does not narrow the list.
     */
    private void recentClasses(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        userId = call.param("userId", userId);
        String studentCode = call.param("studentCode", "");
        JsonObject me = s.user(userId);
        String myCourse = me == null ? "" : str(me.getAsJsonObject("teacher"), "course");
        JsonArray result = new JsonArray();
        for (JsonElement e : s.list("classes")) {
            JsonObject cls = e.getAsJsonObject();
            JsonObject member = memberOf(cls, studentCode);
            if (member == null) {
                continue;
            }
            result.add(obj(
                    "classState", s.classState(cls),
                    "className", str(cls, "className"),
                    "classCode", str(cls, "classCode"),
                    "registerType", num(member, "continued") == 1 ? 2 : 1,
                    "belongCurrentTeacher", StandInState.contains(cls.getAsJsonArray("teachers"), userId) ? 1 : 0,
                    "isSameSubject", !myCourse.isEmpty() && myCourse.equals(str(cls, "subject")) ? 1 : 0,
                    "classStartTime", s.lessonStart(cls, 1).format(StandInState.DAY_TIME),
                    "classEndTime", s.lessonEnd(cls, s.lessonCount(cls)).format(StandInState.DAY_TIME),
                    "classSprintTime", str(cls, "sprintTime"),
                    "printAddress", str(cls, "address"),
                    "inDate", str(member, "registClassDate"),
                    "teachers", teacherNames(cls)));
        }
        call.json(result);
    }

    /** GET schoolId, studentCode → the school's name as plain text. */
    private void schoolInfo(Call call) throws IOException {
        if (bareUser(call) == null) {
            return;
        }
        String schoolId = call.param("schoolId");
        if (schoolId == null || schoolId.isEmpty()) {
            JsonObject student = s.student(call.param("studentCode"));
            schoolId = student == null ? null : str(student, "schoolId");
        }
        JsonObject school = s.school(schoolId);
        call.text(200, "text/plain; charset=utf-8", school == null ? "" : str(school, "schoolName"));
    }

    /** GET scode → {Status, Msg, TeacherPhone} (a call placed through the teacher's phone) or StudentPhone. */
    private void phoneCall(Call call, boolean studentPhone) throws IOException {
        String userId = s.userIdForToken(call.param("accessToken"));
        if (userId == null) {
            call.json(obj("Status", 0, "Msg", BAD_TOKEN));
            return;
        }
        JsonObject student = s.student(call.param("scode"));
        if (student == null) {
            call.json(obj("Status", 0, "Msg", "没有找到这个学生"));
            return;
        }
        String phone = studentPhone ? str(student, "phone") : str(s.user(userId), "mobile");
        if (phone.isEmpty()) {
            call.json(obj("Status", 0, "Msg", studentPhone ? "没有登记学生电话" : "没有登记老师电话"));
            return;
        }
        s.post("phoneCalls", obj("userId", userId, "studentCode", str(student, "studentCode"),
                "kind", studentPhone ? "studentPhone" : "callThroughTeacher"));
        call.json(studentPhone ? obj("Status", 1, "Msg", "", "StudentPhone", phone)
                : obj("Status", 1, "Msg", "", "TeacherPhone", phone));
    }

    // ---- rankings ---------------------------------------------------------------------------------

    private List<JsonObject> rankingsOf(String userId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : s.list("rankings")) {
            for (JsonElement row : e.getAsJsonObject().getAsJsonArray("rows")) {
                if (str(row.getAsJsonObject(), "userId").equals(userId)) {
                    result.add(e.getAsJsonObject());
                    break;
                }
            }
        }
        return result;
    }

    private LocalDate rateDay(JsonObject ranking) {
        return day(str(ranking, "rateDate"), s.today);
    }

    /** A ranking's rows ordered by continuation rate, each with its position. */
    private List<JsonObject> rankedRows(JsonObject ranking) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ranking.getAsJsonArray("rows")) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparingDouble((JsonObject r) -> rate(r)).reversed());
        List<JsonObject> result = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.addProperty("position", i + 1);
            result.add(row);
        }
        return result;
    }

    private static double rate(JsonObject row) {
        try {
            return Double.parseDouble(str(row, "continueRate").replace("%", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GET userId, fromDate, toDate → rankings in that window that list the teacher. */
    private void rankings(Call call) throws IOException {
        String userId = bareUser(call);
        if (userId == null) {
            return;
        }
        LocalDate from = day(call.param("fromDate"), s.today.minusDays(7));
        LocalDate to = day(call.param("toDate"), s.today);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rankingsOf(call.param("userId", userId))) {
            if (!rateDay(r).isBefore(from) && !rateDay(r).isAfter(to)) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> str(r, "rateDate")).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject r : found) {
            JsonArray ranking = new JsonArray();
            for (JsonObject row : rankedRows(r)) {
                ranking.add(obj(
                        "rateRuleCode", str(r, "rateRuleCode"),
                        "rateName", str(r, "rateName"),
                        "userId", str(row, "userId"),
                        "position", row.get("position").getAsInt(),
                        "teacherCode", str(row, "teacherCode"),
                        "teacherName", str(row, "teacherName"),
                        "continueRate", str(row, "continueRate"),
                        "logoUrl", str(row, "teacherLogourl"),
                        "email", str(row, "email"),
                        "teacherLogourl", str(row, "teacherLogourl")));
            }
            JsonArray newRankings = new JsonArray();
            newRankings.add(ranking);
            result.add(obj("rateDate", str(r, "rateDate"), "schoolId", str(r, "schoolId"), "schoolName", str(r, "schoolName"),
                    "deptId", str(r, "deptId"), "ranking", ranking, "newRankings", newRankings));
        }
        call.json(result);
    }

    /** GET schoolId, deptId, rateDate ("yyyy-MM-dd HH:mm"), no (page from 1), size → {rows:[...]}. */
    private void rankingDetail(Call call) throws IOException {
        JsonObject ranking = null;
        for (JsonElement e : s.list("rankings")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "schoolId").equals(call.param("schoolId", "")) && str(r, "deptId").equals(call.param("deptId", ""))
                    && str(r, "rateDate").equals(call.param("rateDate", ""))) {
                ranking = r;
            }
        }
        JsonArray rows = new JsonArray();
        if (ranking != null) {
            int size = call.intParam("size", 50);
            for (JsonObject row : page(rankedRows(ranking), (Math.max(call.intParam("no", 1), 1) - 1) * size, size)) {
                rows.add(obj(
                        "position", row.get("position").getAsInt(),
                        "teacherName", str(row, "teacherName"),
                        "continueRate", str(row, "continueRate"),
                        "continuedStudentCount", num(row, "continuedStudentCount"),
                        "currentStudentCount", num(row, "currentStudentCount"),
                        "userId", str(row, "userId"),
                        "teacherLogourl", str(row, "teacherLogourl")));
            }
        }
        call.json(obj("rows", rows));
    }

    /** POST ?u=TEACHER → {url} of that teacher's ranking cover ({} when there is none). */
    private void rankingCover(Call call) throws IOException {
        String teacherId = call.query.containsKey("u") ? call.query.get("u") : call.param("u", "");
        if (s.cover(teacherId) != null) {
            int version = 0;
            for (JsonObject c : s.posted("covers")) {
                if (str(c, "userId").equals(teacherId)) {
                    version++;
                }
            }
            call.json(obj("url", s.baseUrl + "/web/cover/" + teacherId + ".png?v=" + version));
            return;
        }
        JsonObject user = s.user(teacherId);
        String url = user == null ? "" : str(user.getAsJsonObject("teacher"), "coverUrl");
        call.json(url.isEmpty() ? new JsonObject() : obj("url", url));
    }

    /** POST multipart accessToken + file "Cover" → becomes the signed-in teacher's cover. */
    private void uploadCover(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        byte[] cover = call.files.get("Cover");
        if (cover == null || cover.length == 0) {
            call.json(obj("Status", 0, "Error", "没有收到图片"));
            return;
        }
        s.setCover(userId, cover);
        s.post("covers", obj("userId", userId, "fileName", call.fileNames.get("Cover"), "size", cover.length));
        call.json(obj("Status", 1));
    }

    /** GET u=USERID → {count} of likes of the teacher's classroom page. */
    private void zan(Call call) throws IOException {
        JsonObject user = s.user(call.param("u"));
        call.json(obj("count", user == null ? 0 : num(user.getAsJsonObject("teacher"), "zanCount")));
    }

    // ---- messages ---------------------------------------------------------------------------------

    /** POST a class-circle message or continuation reminder → {Status, MessageId, LocalMsgId}. */
    private void sendMessage(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        JsonElement message;
        try {
            message = JsonParser.parseString(call.param("message", "{}"));
        } catch (RuntimeException e) {
            message = obj("content", call.param("message"));
        }
        String content = message.isJsonObject() && message.getAsJsonObject().has("content")
                ? message.getAsJsonObject().get("content").getAsString() : "";
        JsonObject user = s.user(userId);
        JsonObject stored = obj(
                "messageId", s.newId(),
                "msgTypeCode", call.param("msgTypeCode", ""),
                "senderUserId", userId,
                "SendUserName", str(user, "nickName"),
                "SendTime", call.param("sendTime", LocalDateTime.now().format(StandInState.DAY_TIME)),
                "Content", content,
                "message", message,
                "receiveUserId", call.param("receiveUserId", ""),
                "stuCode", call.param("stuCode", ""),
                "isHomework", call.param("isHomework", ""),
                "localMsgId", call.param("localMsgId", ""),
                "pictures", new JsonArray());
        for (Map.Entry<String, String> f : call.fileNames.entrySet()) {
            stored.getAsJsonArray("pictures").add(obj("field", f.getKey(), "name", f.getValue(), "size", call.files.get(f.getKey()).length));
        }
        s.list("messages").add(stored);
        s.post("sentMessages", stored);
        call.json(obj("Status", 1, "MessageId", str(stored, "messageId"), "LocalMsgId", str(stored, "localMsgId")));
    }

    /** POST content → the teacher's feedback is kept. */
    private void suggest(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            call.json(obj("Status", 0, "Error", "反馈内容不能为空"));
            return;
        }
        s.post("feedback", obj("userId", userId, "content", content));
        call.json(obj("Status", 1));
    }

    /** The class a message went to: the request's schoolId/classCode, else the message's own. */
    private JsonObject classFor(Call call, JsonObject message) {
        JsonObject cls = s.classOf(call.param("schoolId"), call.param("classCode"));
        if (cls == null && message != null && message.has("classCode")) {
            cls = s.classOf(str(message, "schoolId"), str(message, "classCode"));
        }
        return cls;
    }

    /** GET messageId, schoolId, classCode → the class's students split by whether they viewed the message. */
    private void viewedStudents(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject message = s.message(call.param("messageId"));
        JsonObject cls = classFor(call, message);
        if (message == null || cls == null) {
            call.json(obj("Status", 0, "Error", "没有这条消息"));
            return;
        }
        JsonArray viewed = new JsonArray();
        JsonArray unviewed = new JsonArray();
        for (JsonObject m : activeMembers(cls)) {
            (StandInState.contains(message.getAsJsonArray("viewed"), str(m, "studentCode")) ? viewed : unviewed)
                    .add(studentJson(cls, m));
        }
        call.json(obj("Status", 1, "List", obj("students_unViewed", unviewed, "students_viewed", viewed)));
    }

    /** GET messageId → {Status, MsgList:[message]} (used for class-change notices). */
    private void messageDetail(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject message = s.message(call.param("messageId"));
        if (message == null) {
            call.json(obj("Status", 0, "Error", "没有这条消息"));
            return;
        }
        JsonObject sender = s.user(str(message, "senderUserId"));
        JsonObject item = obj(
                "id", str(message, "messageId"),
                "MsgTypeCode", str(message, "msgTypeCode"),
                "SendTime", str(message, "SendTime"),
                "SendUserId", str(message, "senderUserId"),
                "SendUserName", sender == null ? str(message, "SendUserName") : str(sender, "nickName"),
                "Content", str(message, "Content"),
                "IsHomework", str(message, "isHomework"),
                "ChangeClassSchedule", message.has("ChangeClassSchedule") ? message.get("ChangeClassSchedule") : new JsonArray());
        JsonArray list = new JsonArray();
        list.add(item);
        call.json(obj("Status", 1, "MsgList", list));
    }

    /** POST msgTypeCode, schoolId, classCode → removes those messages of the class. */
    private void removeMessages(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        JsonArray messages = s.list("messages");
        int removed = 0;
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (str(m, "msgTypeCode").equals(call.param("msgTypeCode", "")) && str(m, "classCode").equals(call.param("classCode", ""))
                    && str(m, "schoolId").equals(call.param("schoolId", ""))) {
                messages.remove(i);
                removed++;
            }
        }
        s.post("removedMessages", obj("userId", userId, "msgTypeCode", call.param("msgTypeCode"),
                "schoolId", call.param("schoolId"), "classCode", call.param("classCode"), "count", removed));
        call.json(obj("Status", 1));
    }

    /** POST fullpath (a cloud-drive file) → {preview, uri} links for it. */
    private void fileInfo(Call call) throws IOException {
        String path = call.param("fullpath", "");
        if (path.isEmpty()) {
            call.json(new JsonObject());
            return;
        }
        StringBuilder encoded = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                encoded.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            }
        }
        s.post("fileInfo", obj("fullpath", path));
        call.json(obj("preview", s.baseUrl + "/web/file/preview" + encoded, "uri", s.baseUrl + "/web/file/download" + encoded));
    }

    // ---- class feedback tags ---------------------------------------------------------------------

    private void classCommentTags(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId != null) {
            call.json(ok(s.classCommentTags(userId)));
        }
    }

    /** POST actionType 1 add (comment), 2 delete (originId), 3 update (originId, comment). */
    private void classCommentAction(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        JsonObject tags = s.classCommentTags(userId);
        String action = call.param("actionType", "");
        String key = call.param("originId", "");
        String comment = call.param("comment", "").trim();
        if ((action.equals("1") || action.equals("3")) && comment.isEmpty()) {
            call.json(obj("Status", 0, "Error", "标签内容不能为空"));
            return;
        }
        if ((action.equals("2") || action.equals("3")) && !tags.has(key)) {
            call.json(obj("Status", 0, "Error", "没有这个标签"));
            return;
        }
        switch (action) {
            case "1":
                int max = 0;
                for (String k : tags.keySet()) {
                    try {
                        max = Math.max(max, Integer.parseInt(k));
                    } catch (NumberFormatException ignored) {
                        // keys that are not numbers don't count
                    }
                }
                key = String.valueOf(max + 1);
                tags.addProperty(key, comment);
                break;
            case "2":
                tags.remove(key);
                break;
            case "3":
                tags.addProperty(key, comment);
                break;
            default:
                call.json(obj("Status", 0, "Error", "未知操作"));
                return;
        }
        s.post("commentTagActions", obj("userId", userId, "actionType", action, "key", key, "comment", comment));
        call.json(obj("Status", 1));
    }

    private void studentCommentTags(Call call) throws IOException {
        if (wrappedUser(call) != null) {
            call.json(ok(s.data.get("studentCommentTags")));
        }
    }

    private JsonArray feedbackSent(JsonObject cls, int lessonNo) {
        JsonObject sent = cls.getAsJsonObject("feedbackSent");
        return sent != null && sent.has(String.valueOf(lessonNo)) ? sent.getAsJsonArray(String.valueOf(lessonNo)) : new JsonArray();
    }

    /** GET schoolId, classCode, lessonNo → {sendList, unsendList}: students with/without a report for that lesson. */
    private void commentStudents(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject cls = s.classOf(call.param("schoolId"), call.param("classCode"));
        if (cls == null) {
            call.json(obj("Status", 0, "Error", "没有这个班级"));
            return;
        }
        JsonArray sent = feedbackSent(cls, call.intParam("lessonNo", 0));
        JsonArray sendList = new JsonArray();
        JsonArray unsendList = new JsonArray();
        for (JsonObject m : activeMembers(cls)) {
            JsonObject student = s.student(str(m, "studentCode"));
            JsonObject row = obj("studentName", str(student, "studentName"), "studentCode", str(m, "studentCode"),
                    "schoolId", cls.get("schoolId").getAsInt(), "avatar", str(student, "avatarUrl"), "studentUserId", str(student, "userId"));
            (StandInState.contains(sent, str(m, "studentCode")) ? sendList : unsendList).add(row);
        }
        call.json(ok(obj("sendList", sendList, "unsendList", unsendList)));
    }

    // ---- homework -----------------------------------------------------------------------------------

    private JsonObject homeworkJson(JsonObject message) {
        JsonObject cls = s.classOf(str(message, "schoolId"), str(message, "classCode"));
        JsonArray pictures = message.has("Pictures") ? message.getAsJsonArray("Pictures") : new JsonArray();
        JsonObject homework = obj(
                "id", str(message, "messageId"),
                "SendTime", str(message, "SendTime"),
                "Title", str(message, "Title"),
                "SendToClassCntMsg", "发送给1个班，共" + (cls == null ? 0 : activeMembers(cls).size()) + "人",
                "Content", str(message, "Content"),
                "Pictures", pictures,
                "PicturesCount", pictures.size(),
                "IsVideoFirst", message.has("IsVideoFirst") ? message.get("IsVideoFirst").getAsInt() : 1);
        for (String part : new String[]{"Video", "Pan", "Oral", "Tps"}) {
            if (message.has(part)) {
                homework.add(part, message.get(part));
            }
        }
        return homework;
    }

    private JsonObject submission(JsonObject message, String studentCode) {
        if (message.has("submissions")) {
            for (JsonElement e : message.getAsJsonArray("submissions")) {
                if (str(e.getAsJsonObject(), "studentCode").equals(studentCode)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** POST messageId → {Status, Data:{homework}}. */
    private void homeworkMain(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject message = s.message(call.param("messageId"));
        if (message == null) {
            call.json(obj("Status", 0, "Error", "没有这份作业"));
            return;
        }
        call.json(ok(obj("homework", homeworkJson(message))));
    }

    /** POST messageId, schoolId, classCode → the homework and the class's students by submission. */
    private void homeworkStudents(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject message = s.message(call.param("messageId"));
        JsonObject cls = classFor(call, message);
        if (message == null || cls == null) {
            call.json(obj("Status", 0, "Error", "没有这份作业"));
            return;
        }
        List<JsonObject> submitted = new ArrayList<>();
        JsonArray unsubmitted = new JsonArray();
        JsonArray half = new JsonArray();
        for (JsonObject m : activeMembers(cls)) {
            JsonObject sub = submission(message, str(m, "studentCode"));
            JsonObject student = studentJson(cls, m);
            if (sub == null) {
                unsubmitted.add(student);
                continue;
            }
            for (String key : new String[]{"homeworkPostilStatus", "homeworkPostilStar", "homeworkPostilStatus2", "tpsScores", "tpsCorrectRate", "tpsTestId"}) {
                if (sub.has(key)) {
                    student.add(key, sub.get(key));
                }
            }
            LocalDateTime time = dateTime(str(sub, "submitTime"));
            if (time != null) {
                student.addProperty("tpsSubmitTime", time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            if (sub.has("half") && sub.get("half").getAsBoolean()) {
                half.add(student);
            } else {
                submitted.add(student);
            }
        }
        submitted.sort(Comparator.comparing(st -> st.has("tpsSubmitTime") ? st.get("tpsSubmitTime").getAsLong() : Long.MAX_VALUE));
        JsonArray submittedList = new JsonArray();
        for (int i = 0; i < submitted.size(); i++) {
            submitted.get(i).addProperty("tpsSubmitRank", i + 1);
            submittedList.add(submitted.get(i));
        }
        call.json(ok(obj("homework", homeworkJson(message), "submittedList", submittedList, "unSubmittedList", unsubmitted,
                "unSubmitPersonalityList", new JsonArray(), "finishHalfList", half)));
    }

    /** A student's submission of a message, by the student's user id (null if none). */
    private JsonObject submissionOf(JsonObject message, String studentUserId) {
        JsonObject student = s.studentByUserId(studentUserId);
        return message == null || student == null ? null : submission(message, str(student, "studentCode"));
    }

    /** POST messageId, studentUserId, tpsTestId → the student's answer card (as seeded with the submission). */
    private void homeworkCard(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject sub = submissionOf(s.message(call.param("messageId")), call.param("studentUserId"));
        if (sub == null || !sub.has("answerCard") || !str(sub, "tpsTestId").equals(call.param("tpsTestId", ""))) {
            call.json(obj("Status", 0, "Error", "没有这名学生的答题卡"));
            return;
        }
        call.json(ok(sub.get("answerCard")));
    }

    /** POST messageId, studentUserId → the student's answers and the teacher's comments, and the stars. */
    private void homeworkDetail(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject message = s.message(call.param("messageId"));
        JsonObject sub = submissionOf(message, call.param("studentUserId"));
        if (sub == null) {
            call.json(obj("Status", 0, "Error", "该学生还没有提交作业"));
            return;
        }
        call.json(ok(obj("homework", homeworkJson(message), "postilStar", str(sub, "homeworkPostilStar"),
                "list", sub.has("detail") ? sub.get("detail") : new JsonArray())));
    }

    /** POST messageId, schoolId, classCode → reminds the students who have not handed in. */
    private void homeworkRemind(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        JsonObject message = s.message(call.param("messageId"));
        JsonObject cls = classFor(call, message);
        if (message == null || cls == null) {
            call.json(obj("Status", 0, "Error", "没有这份作业"));
            return;
        }
        JsonArray reminded = new JsonArray();
        for (JsonObject m : activeMembers(cls)) {
            if (submission(message, str(m, "studentCode")) == null) {
                reminded.add(str(m, "studentCode"));
            }
        }
        s.post("homeworkReminders", obj("userId", userId, "messageId", str(message, "messageId"),
                "schoolId", cls.get("schoolId").getAsString(), "classCode", str(cls, "classCode"), "studentCodes", reminded));
        call.json(obj("Status", 1));
    }

    /** POST messageId, studentUserId (csv), selectComment (csv tag keys), inputComment → {Data:{id}}. */
    private void praise(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        JsonArray students = csv(call.param("studentUserId", ""));
        JsonArray tags = new JsonArray();
        JsonObject known = s.data.getAsJsonObject("homeworkPraiseTags");
        for (JsonElement key : csv(call.param("selectComment", ""))) {
            if (known.has(key.getAsString())) {
                tags.add(known.get(key.getAsString()));
            }
        }
        String comment = call.param("inputComment", "").trim();
        if (students.size() == 0) {
            call.json(obj("Status", 0, "Error", "请选择要表扬的学生"));
            return;
        }
        if (tags.size() == 0 && comment.isEmpty()) {
            call.json(obj("Status", 0, "Error", "请选择或输入评语"));
            return;
        }
        String id = s.newId();
        s.post("praises", obj("id", id, "userId", userId, "messageId", call.param("messageId"), "schoolId", call.param("schoolId"),
                "classCode", call.param("classCode"), "studentUserIds", students, "tags", tags, "inputComment", comment));
        call.json(ok(obj("id", id)));
    }

    // ---- course materials ----------------------------------------------------------------------------

    private JsonObject materialsOf(String schoolId, String classCode) {
        for (JsonElement e : s.list("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "classCode").equals(classCode) && (schoolId == null || str(m, "schoolId").equals(schoolId))) {
                return m;
            }
        }
        return null;
    }

    private JsonObject materialLesson(Call call) {
        JsonObject materials = materialsOf(call.param("schoolId"), call.param("classCode"));
        if (materials != null) {
            for (JsonElement e : materials.getAsJsonArray("lessons")) {
                JsonObject lesson = e.getAsJsonObject();
                if (str(lesson, "lessonId").equals(call.param("lessonId", ""))
                        || (call.param("lessonId", "").isEmpty() && str(lesson, "lessonNo").equals(call.param("lessonNo", "")))) {
                    return lesson;
                }
            }
        }
        return null;
    }

    private static int itemCount(JsonObject lesson) {
        int n = 0;
        for (JsonElement module : lesson.getAsJsonArray("modules")) {
            n += module.getAsJsonObject().getAsJsonArray("items").size();
        }
        return n;
    }

    /** POST schoolId, classCode → the class's lessons with materials. */
    private void materialLessons(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject materials = materialsOf(call.param("schoolId"), call.param("classCode"));
        JsonObject cls = s.classOf(call.param("schoolId"), call.param("classCode"));
        JsonArray result = new JsonArray();
        if (materials != null) {
            for (JsonElement e : materials.getAsJsonArray("lessons")) {
                JsonObject lesson = e.getAsJsonObject();
                int no = num(lesson, "lessonNo");
                boolean notStarted = cls != null && no <= s.lessonCount(cls) && s.lessonDate(cls, no).isAfter(s.today);
                int items = itemCount(lesson);
                result.add(obj("lessonNo", no, "lessonId", str(lesson, "lessonId"), "unreadCnt", num(lesson, "unreadCnt"),
                        "lessonStatus", notStarted ? 4 : items == 0 ? 1 : 2, "lessonText", str(lesson, "lessonText"),
                        "courseTitle", str(lesson, "courseTitle"), "resourceCount", items));
            }
        }
        call.json(ok(result));
    }

    /** POST schoolId, classCode, lessonId, lessonNo → the lesson's material modules. */
    private void materialModules(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject lesson = materialLesson(call);
        if (lesson == null) {
            call.json(obj("Status", 0, "Error", "没有这节课的资料"));
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : lesson.getAsJsonArray("modules")) {
            JsonObject module = e.getAsJsonObject();
            JsonArray items = module.getAsJsonArray("items");
            int sent = 0;
            for (JsonElement item : items) {
                if (!str(item.getAsJsonObject(), "messageId").isEmpty()) {
                    sent++;
                }
            }
            result.add(obj("moduleName", str(module, "moduleName"), "moduleAlias", str(module, "moduleAlias"),
                    "moduleID", str(module, "moduleID"), "moduleCode", str(module, "moduleCode"),
                    "moduleStatus", items.size() == 0 ? 1 : 2, "resourceCount", items.size(), "finishCount", sent));
        }
        call.json(ok(result));
    }

    /** POST ... moduleID → the module's items, with how many students finished each. */
    private void materialItems(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject lesson = materialLesson(call);
        JsonObject module = null;
        if (lesson != null) {
            for (JsonElement e : lesson.getAsJsonArray("modules")) {
                if (str(e.getAsJsonObject(), "moduleID").equals(call.param("moduleID", ""))) {
                    module = e.getAsJsonObject();
                }
            }
        }
        if (module == null) {
            call.json(obj("Status", 0, "Error", "没有这个资料模块"));
            return;
        }
        JsonObject cls = s.classOf(call.param("schoolId"), call.param("classCode"));
        int total = cls == null ? 0 : activeMembers(cls).size();
        JsonArray result = new JsonArray();
        for (JsonElement e : module.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject message = s.message(str(item, "messageId"));
            int finished = 0;
            if (message != null && cls != null) {
                for (JsonObject m : activeMembers(cls)) {
                    if (submission(message, str(m, "studentCode")) != null || readerProgress(message, str(m, "studentCode")) != null) {
                        finished++;
                    }
                }
            }
            item.addProperty("studentFinishedCnt", finished);
            item.addProperty("studentTotalCnt", total);
            result.add(item);
        }
        call.json(ok(result));
    }

    private JsonObject readerProgress(JsonObject message, String studentCode) {
        if (message.has("readerProgress")) {
            for (JsonElement e : message.getAsJsonArray("readerProgress")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "studentCode").equals(studentCode) && p.has("finishTime")) {
                    return p;
                }
            }
        }
        return null;
    }

    /** POST resId, messageId, sendStatus → the picture book and who has read it. */
    private void readerList(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        JsonObject message = s.message(call.param("messageId"));
        JsonObject book = s.book(call.param("resId", message == null ? "" : str(message, "resId")));
        JsonObject cls = message == null ? null : s.classOf(str(message, "schoolId"), str(message, "classCode"));
        if (message == null || book == null || cls == null) {
            call.json(obj("Status", 0, "Error", "没有这本绘本"));
            return;
        }
        JsonObject detail = book.deepCopy();
        detail.remove("resId");
        for (JsonElement chapter : detail.getAsJsonArray("chapterList")) {
            chapter.getAsJsonObject().addProperty("isFinished", 0);
        }
        List<JsonObject> submitted = new ArrayList<>();
        JsonArray unsubmitted = new JsonArray();
        for (JsonObject m : activeMembers(cls)) {
            JsonObject student = s.student(str(m, "studentCode"));
            int stages = 0;
            String finishTime = null;
            if (message.has("readerProgress")) {
                for (JsonElement e : message.getAsJsonArray("readerProgress")) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(p, "studentCode").equals(str(m, "studentCode"))) {
                        stages = num(p, "finishStageCnt");
                        finishTime = p.has("finishTime") ? str(p, "finishTime") : null;
                    }
                }
            }
            JsonObject row = obj("finishTime", finishTime, "studentUserId", str(student, "userId"), "studentCode", str(m, "studentCode"),
                    "username", str(student, "studentName"), "avatar", str(student, "avatarUrl"), "rank", 0,
                    "isLike", liked(str(message, "messageId"), str(m, "studentCode")) ? 1 : 0, "finishStageCnt", stages);
            if (finishTime != null) {
                submitted.add(row);
            } else {
                unsubmitted.add(row);
            }
        }
        submitted.sort(Comparator.comparing(r -> str(r, "finishTime")));
        JsonArray submittedList = new JsonArray();
        for (int i = 0; i < submitted.size(); i++) {
            submitted.get(i).addProperty("rank", i + 1);
            submittedList.add(submitted.get(i));
        }
        call.json(ok(obj("huibenDetail", detail, "submitTotal", submitted.size(), "studentTotal", activeMembers(cls).size(),
                "stageTotal", detail.getAsJsonArray("chapterList").size(), "submittedList", submittedList, "unSubmittedList", unsubmitted)));
    }

    private boolean liked(String messageId, String studentCode) {
        for (JsonObject like : s.posted("readerLikes")) {
            if (str(like, "messageId").equals(messageId) && str(like, "studentCode").equals(studentCode)) {
                return true;
            }
        }
        return false;
    }

    /** POST messageId, studentUserId, studentCode → the teacher likes that student's reading. */
    private void readerLike(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        if (s.message(call.param("messageId")) == null || s.student(call.param("studentCode")) == null) {
            call.json(obj("Status", 0, "Error", "没有这条阅读记录"));
            return;
        }
        if (!liked(call.param("messageId"), call.param("studentCode"))) {
            s.post("readerLikes", obj("userId", userId, "messageId", call.param("messageId"),
                    "studentCode", call.param("studentCode"), "studentUserId", call.param("studentUserId")));
        }
        call.json(obj("Status", 1, "Error", ""));
    }

    /**
     * GET schoolId, classCode → the new messages of the class's circle (likes, notices, homework
     * handed in), newest first: {Status, ReadCnt, Total, Info:[{Type, Name, Avatar, LikeTime,
     * Content, Message:{id, MsgTypeCode, IsHomework, Content, Pictures}}]}.
     */
    private void circleNotices(Call call) throws IOException {
        if (wrappedUser(call) == null) {
            return;
        }
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : s.list("circleNotices")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "schoolId").equals(call.param("schoolId", "")) && str(n, "classCode").equals(call.param("classCode", ""))) {
                notices.add(n);
            }
        }
        notices.sort(Comparator.comparing((JsonObject n) -> str(n, "LikeTime")).reversed());
        JsonArray info = new JsonArray();
        for (JsonObject n : notices) {
            JsonObject student = s.student(str(n, "studentCode"));
            JsonObject message = s.message(str(n, "messageId"));
            info.add(obj("Type", num(n, "Type"), "Name", str(student, "studentName"), "Avatar", str(student, "avatarUrl"),
                    "LikeUserId", str(student, "userId"), "StudentCode", str(n, "studentCode"), "StudentName", str(student, "studentName"),
                    "LikeTime", str(n, "LikeTime"), "Content", str(n, "Content"),
                    "Message", message == null ? null : obj("id", str(message, "messageId"), "MsgTypeCode", str(message, "msgTypeCode"),
                            "IsHomework", str(message, "isHomework"), "Content", str(message, "Title"),
                            "Pictures", message.has("Pictures") ? message.get("Pictures") : new JsonArray())));
        }
        call.json(obj("Status", 1, "ReadCnt", 0, "Total", info.size(), "Info", info));
    }

    /** POST scanConfigId, schoolId, classCode, email → the answer sheet is mailed (recorded). */
    private void printSheet(Call call) throws IOException {
        String userId = wrappedUser(call);
        if (userId == null) {
            return;
        }
        String email = call.param("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            call.json(obj("Status", 0, "Error", "邮箱地址不正确"));
            return;
        }
        s.post("printSheetEmails", obj("userId", userId, "scanConfigId", call.param("scanConfigId"),
                "schoolId", call.param("schoolId"), "classCode", call.param("classCode"), "email", email));
        call.json(obj("Status", 1));
    }

    // ---- app store and avatar ----------------------------------------------------------------------

    /** GET userId (user name), sign → {message, status, data:{company, teacher, student}}. */
    private void store(Call call) throws IOException {
        call.json(obj("message", "成功", "status", "1", "data", s.data.get("store")));
    }

    /** GET userId, size → the URL of the user's avatar image, as plain text. */
    private void avatar(Call call) throws IOException {
        call.text(200, "text/plain; charset=utf-8", s.baseUrl + "/web/img/avatar-" + call.param("userId", "0") + ".png");
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    private static JsonObject ok(Object data) {
        return obj("Status", 1, "Data", data, "Error", "");
    }

    /** A JSON object from name/value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : Call.GSON.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int num(JsonObject o, String key) {
        try {
            return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonArray csv(String text) {
        JsonArray a = new JsonArray();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                a.add(part.trim());
            }
        }
        return a;
    }

    private static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = size <= 0 ? all.size() : (int) Math.min((long) from + size, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    /** A date from "yyyy-MM-dd", "yyyyMMdd" or the start of a date-time; fallback if empty or unreadable. */
    private static LocalDate day(String text, LocalDate fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        String t = text.trim();
        try {
            if (t.matches("\\d{8}")) {
                return LocalDate.parse(t, DateTimeFormatter.BASIC_ISO_DATE);
            }
            return LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t, StandInState.DAY);
        } catch (DateTimeParseException e) {
            return fallback;
        }
    }

    private static LocalDateTime dateTime(String text) {
        try {
            return text.length() == 16 ? LocalDateTime.parse(text, MINUTE) : LocalDateTime.parse(text, StandInState.DAY_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
