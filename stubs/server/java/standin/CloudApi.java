package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The cloud-drive API, at the paths the app's cloud-drive code (com.velvovik) builds after
 * "https://" + its setting velvovik.server:
 * <ul>
 * <li>sign-in: POST /oauth2/token2 with grant_type exchange_token (a teacher's access token from
 * the teacher API, or user name and Base64 password), password (MD5 hex or Base64 password) or
 * refresh_token;</li>
 * <li>the account: /1/account/info, /1/account/mount (the user's libraries), /1/account/ent;</li>
 * <li>files: /1/file/ls, /2/file/info, /1/file/del, /1/file/create_file_link (and the link's page
 * under /cloud/link/), /2/file/open (and the bytes under /cloud/file/), /2/file/create_folder,
 * /2/file/create_file (and the upload to /cloud/upload), /1/file/copy, /1/file/move,
 * /1/file/rename, /1/file/search, /2/file/history, /2/file/revert;</li>
 * <li>teams: /1/team/group_members, /1/team/update_info, /1/team/quit, /1/team/destroy, and
 * invitations: /1/account/find_member, /1/team/invite_info, /1/team/invite,
 * /1/team/invite_delete;</li>
 * <li>the web sign-in page /autologin/xdf?key=...: signing in there approves the key, which
 * /1/account/check_oauth then exchanges for tokens; /1/file/get_url_by_filehash; the web pages
 * the drive opens through /account/sso (a known token is required).</li>
 * </ul>
 *
 * <p>Data: the "cloud" part of the data file: its enterprises and libraries; a library has members
 * (userId, member_type: 0 owner ... 5 viewer) and files (a folder is an entry with "dir": 1; a
 * file's bytes are its "content" text or, without one, "filesize" bytes made from its path). Changes
 * stay in memory, in the loaded data. Every call but sign-in, file bytes, link pages and uploads
 * (which carry their own session) needs a drive token ("token"); a missing or unknown one gets HTTP
 * 401. Errors are {"error_code","error_msg"}, sign-in errors {"error","error_description"}; both as
 * the app's parsers read them. Fullpaths come in as "" (root), "a/b" or "a/b/" and go out without
 * leading or trailing "/".
 */
public class CloudApi implements StandInServer.Api {

    /** Path prefixes of this API (the server mounts each under "/"). */
    static final String[] PREFIXES = {"oauth2/", "1/", "2/", "cloud/", "autologin/", "account/", "qr/", "storage/"};

    private static final int OWNER = 0;
    private static final int VIEWER = 5;
    private static final Map<String, String> ACTS = Map.of("create", "添加", "edit", "修改", "revert", "还原");
    /** Members up to this type (owner, admin, manager) may invite and cancel invitations. */
    private static final int MANAGER = 2;
    /** The app's object a web page calls (WebAppInterface.NAME). */
    private static final String WEB_BRIDGE = "cloudClient";

    private final StandInState s;
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** File contents by hash. */
    private final Map<String, byte[]> blobs = new LinkedHashMap<>();
    /** Uploads waiting for their bytes, by session. */
    private final Map<String, JsonObject> uploads = new LinkedHashMap<>();
    /** Share links by id. */
    private final Map<String, JsonObject> links = new LinkedHashMap<>();
    /** Web sign-in keys approved on the sign-in page, by key: the user. */
    private final Map<String, String> approvedKeys = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private int nextHid = 1;

    public CloudApi(StandInState state) {
        this.s = state;
        seed = cloud().deepCopy();
        reset();
    }

    /**
     * Puts the libraries, their members and files back as the data file seeds them (sign-ins stay).
     */
    public void reset() {
        synchronized (s) {
            s.data.add("cloud", seed.deepCopy());
            blobs.clear();
            uploads.clear();
            load();
        }
    }

    private void load() {
        for (JsonElement l : libraries()) {
            for (JsonElement e : l.getAsJsonObject().getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject();
                f.addProperty("fullpath", normalize(str(f, "fullpath")));
                if (!f.has("dateline")) {
                    f.addProperty("dateline", now());
                }
                if (isDir(f)) {
                    continue;
                }
                byte[] bytes = f.has("content") ? str(f, "content").getBytes(StandardCharsets.UTF_8)
                        : madeBytes(str(f, "fullpath"), f.has("filesize") ? f.get("filesize").getAsInt() : 0);
                f.remove("content");
                String hash = sha1(bytes);
                blobs.put(hash, bytes);
                f.add("history", new JsonArray());
                addVersion(f, hash, bytes.length, str(f, "last_member_name"), f.get("dateline").getAsLong(), "create");
            }
        }
    }

    @Override
    public boolean handle(String name, Call call) throws IOException {
        switch (name) {
            case "oauth2/token2": token(call); return true;
            case "1/account/info": accountInfo(call); return true;
            case "1/account/mount": mounts(call); return true;
            case "1/account/ent": ents(call); return true;
            case "1/file/ls": list(call); return true;
            case "2/file/info": fileInfo(call); return true;
            case "1/file/del": delete(call); return true;
            case "1/file/create_file_link": createLink(call); return true;
            case "2/file/open": open(call); return true;
            case "2/file/create_folder": createFolder(call); return true;
            case "2/file/create_file": createFile(call); return true;
            case "cloud/upload": upload(call); return true;
            case "1/file/copy": copyOrMove(call, false); return true;
            case "1/file/move": copyOrMove(call, true); return true;
            case "1/file/rename": rename(call); return true;
            case "1/file/search": search(call); return true;
            case "2/file/history": history(call); return true;
            case "2/file/revert": revert(call); return true;
            case "1/team/group_members": groupMembers(call); return true;
            case "1/team/update_info": updateInfo(call); return true;
            case "1/team/quit": quit(call); return true;
            case "1/team/destroy": destroy(call); return true;
            case "1/account/check_oauth": checkOauth(call); return true;
            case "autologin/xdf": signInPage(call); return true;
            case "1/account/find_member": findMember(call); return true;
            case "1/team/invite_info": inviteInfo(call); return true;
            case "1/team/invite": invite(call); return true;
            case "1/team/invite_delete": inviteDelete(call); return true;
            case "1/file/get_url_by_filehash": urlByHash(call); return true;
            case "account/sso": sso(call); return true;
            case "qr/mobile_show_myqr":
            case "qr/mobile_showshareqr":
            case "account/mobile_find_password":
            case "storage/mobile_discuss":
            case "storage/mobile_notice":
                webPage(call, name);
                return true;
            default:
                if (name.startsWith("cloud/file/")) {
                    fileBytes(call, name.substring("cloud/file/".length()));
                    return true;
                }
                if (name.startsWith("cloud/link/")) {
                    linkPage(call, name.substring("cloud/link/".length()));
                    return true;
                }
                return false;
        }
    }

    // ---- sign-in ------------------------------------------------------------------------------

    private void token(Call call) throws IOException {
        String grant = call.param("grant_type", "");
        String userId = null;
        switch (grant) {
            case "exchange_token":
                String teacherToken = call.param("exchange_token");
                if (teacherToken != null) {
                    userId = s.userIdForToken(teacherToken);
                } else {
                    userId = passwordUser(call.param("username"), call.param("password"));
                }
                String claimed = call.param("__userId");
                if (userId != null && claimed != null && !claimed.isEmpty() && !claimed.equals(userId)) {
                    userId = null;
                }
                break;
            case "password":
                userId = passwordUser(call.param("username"), call.param("password"));
                break;
            case "refresh_token":
                userId = refreshTokens.remove(call.param("refresh_token", ""));
                break;
            default:
                call.json(400, obj("error", "unsupported_grant_type", "error_description", "不支持的授权方式"));
                return;
        }
        if (userId == null) {
            s.post("cloudFailedSignIns", obj("grant_type", grant));
            call.json(400, obj("error", "invalid_grant", "error_description", "授权无效，请重新登录"));
            return;
        }
        s.post("cloudSignIns", obj("userId", userId, "grant_type", grant));
        call.json(issueTokens(userId));
    }

    private JsonObject issueTokens(String userId) {
        String access = newToken();
        String refresh = newToken();
        tokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject reply = obj("access_token", access, "refresh_token", refresh);
        // Under OAuth 2.0, expires_in is the access token's lifetime in seconds, but this stub
        // never checks that lifetime. Each access token stays in tokens and keeps working until
        // the process ends, and reset does not clear tokens either.
        reply.addProperty("expires_in", 7200);
        return reply;
    }

    /** key: a key approved on the web sign-in page gives that user's tokens (as often as asked). */
    private void checkOauth(Call call) throws IOException {
        String userId = approvedKeys.get(call.param("key", ""));
        if (userId == null) {
            s.post("cloudFailedSignIns", obj("grant_type", "key"));
            call.json(400, obj("error", "invalid_grant", "error_description", "登录未完成，请重新登录"));
            return;
        }
        s.post("cloudSignIns", obj("userId", userId, "grant_type", "key"));
        call.json(issueTokens(userId));
    }

    /**
     * GET ?key=...: the sign-in form. POST key, username, password (as typed): a right password
     * approves the key and the page hands it to the app (gLoginByKey); a wrong one shows the form
     * again with the error.
     */
    private void signInPage(Call call) throws IOException {
        String key = call.param("key", "");
        String error = "";
        if ("POST".equals(call.method)) {
            String userName = call.param("username", "");
            String plain = call.param("password", "");
            String userId = passwordUser(userName, Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
            if (userId != null && !key.isEmpty()) {
                approvedKeys.put(key, userId);
                s.post("cloudApprovedKeys", obj("key", key, "userId", userId));
                String message = "{\"method\":\"gLoginByKey\",\"username\":\"" + escape(userName) + "\"}";
                call.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                        + "<script>" + WEB_BRIDGE + ".send('" + message + "');</script></body></html>");
                return;
            }
            error = "<p>用户名或密码错误</p>";
        }
        call.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录</title>"
                + "</head><body>" + error + "<form method=\"post\"><input type=\"hidden\" name=\"key\" value=\""
                + escape(key) + "\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">登录</button></form></body></html>");
    }

    /** The user whose name or e-mail and password (MD5 hex or Base64 of it) match, else null. */
    private String passwordUser(String userName, String password) {
        if (userName == null || password == null) {
            return null;
        }
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (userName.equalsIgnoreCase(str(u, "userName")) || userName.equalsIgnoreCase(str(u, "email"))) {
                String plain = str(u, "password");
                byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
                if (password.equalsIgnoreCase(hex("MD5", bytes)) || password.equals(Base64.getEncoder().encodeToString(bytes))) {
                    return str(u, "userId");
                }
            }
        }
        return null;
    }

    /** The user of the call's drive token; answers 401 and gives null when it has none. */
    private String user(Call call) throws IOException {
        String userId = tokens.get(call.param("token", ""));
        if (userId == null) {
            call.json(401, error(401, "登录已失效，请重新登录"));
        }
        return userId;
    }

    // ---- account --------------------------------------------------------------------------------

    private void accountInfo(Call call) throws IOException {
        String userId = user(call);
        if (userId == null) {
            return;
        }
        JsonObject u = s.user(userId);
        JsonObject reply = new JsonObject();
        reply.addProperty("member_id", Integer.parseInt(userId));
        reply.addProperty("member_name", str(u, "nickName"));
        reply.addProperty("member_email", str(u, "email"));
        reply.addProperty("photourl", "");
        call.json(reply);
    }

    private void mounts(Call call) throws IOException {
        String userId = user(call);
        if (userId == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : libraries()) {
            JsonObject member = member(e.getAsJsonObject(), userId);
            if (member != null) {
                list.add(mountEntry(e.getAsJsonObject(), member));
            }
        }
        call.json(obj("list", list));
    }

    private JsonObject mountEntry(JsonObject lib, JsonObject member) {
        long use = 0;
        for (JsonElement e : lib.getAsJsonArray("files")) {
            use += e.getAsJsonObject().has("filesize") ? e.getAsJsonObject().get("filesize").getAsLong() : 0;
        }
        JsonObject m = new JsonObject();
        m.addProperty("mount_id", lib.get("mount_id").getAsInt());
        m.addProperty("name", str(lib, "org_name"));
        m.addProperty("org_id", lib.get("org_id").getAsInt());
        m.addProperty("org_name", str(lib, "org_name"));
        m.addProperty("org_description", str(lib, "org_description"));
        m.addProperty("org_logo_url", "");
        m.addProperty("org_use", use);
        m.addProperty("org_total", lib.has("org_total") ? lib.get("org_total").getAsLong() : -1);
        m.addProperty("use", use);
        m.addProperty("total", lib.has("org_total") ? lib.get("org_total").getAsLong() : -1);
        m.addProperty("org_find", 0);
        m.addProperty("member_type", member.get("member_type").getAsInt());
        m.addProperty("org_background", "");
        m.addProperty("org_type", 0);
        m.addProperty("add_dateline", lib.has("add_dateline") ? lib.get("add_dateline").getAsLong() : 0);
        m.addProperty("ent_id", lib.has("ent_id") ? lib.get("ent_id").getAsInt() : 0);
        m.addProperty("allow_notify", !member.has("allow_notify") || member.get("allow_notify").getAsInt() == 1 ? 1 : 0);
        m.add("property", propertyOf(member));
        return m;
    }

    private void ents(Call call) throws IOException {
        String userId = user(call);
        if (userId == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : cloud().getAsJsonArray("ents")) {
            int entId = e.getAsJsonObject().get("ent_id").getAsInt();
            for (JsonElement l : libraries()) {
                JsonObject lib = l.getAsJsonObject();
                if (lib.has("ent_id") && lib.get("ent_id").getAsInt() == entId && member(lib, userId) != null) {
                    list.add(e.deepCopy());
                    break;
                }
            }
        }
        call.json(obj("list", list));
    }

    // ---- files ----------------------------------------------------------------------------------

    private void list(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        if (lib == null) {
            return;
        }
        String path = normalize(call.param("fullpath", ""));
        if (!path.isEmpty() && file(lib, path) == null) {
            call.json(404, error(40401, "文件夹不存在"));
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : lib.getAsJsonArray("files")) {
            if (parentOf(str(e.getAsJsonObject(), "fullpath")).equals(path)) {
                list.add(entry(lib, e.getAsJsonObject()));
            }
        }
        JsonObject reply = obj("fullpath", path);
        reply.addProperty("mount_id", lib.get("mount_id").getAsInt());
        reply.add("property", propertyOf(member(lib, userId)));
        reply.add("list", list);
        call.json(reply);
    }

    private void fileInfo(Call call) throws IOException {
        JsonObject[] found = existing(call);
        if (found != null) {
            call.json(entry(found[0], found[1]));
        }
    }

    /** fullpath "a|b": each must exist; folders go with everything in them. */
    private void delete(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        if (lib == null) {
            return;
        }
        String[] paths = call.param("fullpath", "").split("\\|");
        for (String p : paths) {
            if (file(lib, normalize(p)) == null) {
                call.json(404, error(40401, "文件不存在：" + normalize(p)));
                return;
            }
        }
        for (String p : paths) {
            removeTree(lib, normalize(p));
            s.post("cloudDeleted", obj("mount_id", str(lib, "mount_id"), "fullpath", normalize(p), "userId", userId));
        }
        call.json(new JsonObject());
    }

    private void createLink(Call call) throws IOException {
        JsonObject[] found = existing(call);
        if (found == null) {
            return;
        }
        String id = newToken().substring(0, 12);
        String link = call.baseUrl() + "/cloud/link/" + id;
        JsonObject record = obj("link", link, "mount_id", str(found[0], "mount_id"), "fullpath", str(found[1], "fullpath"),
                "deadline", call.param("deadline"), "day", call.param("day"), "scope", call.param("scope"),
                "auth", call.param("auth"), "password", call.param("password"));
        links.put(id, record);
        s.post("cloudLinks", record.deepCopy());
        call.json(obj("link", link));
    }

    private void linkPage(Call call, String id) throws IOException {
        JsonObject record = links.get(id);
        JsonObject lib = record == null ? null : libraryById(str(record, "mount_id"));
        JsonObject f = lib == null ? null : file(lib, str(record, "fullpath"));
        if (f == null) {
            call.text(404, "text/plain; charset=utf-8", "链接已失效");
            return;
        }
        String name = nameOf(str(f, "fullpath"));
        String body = isDir(f) ? "" : "<p><a href=\"" + fileUrl(call, str(f, "filehash"), name) + "\">下载</a></p>";
        call.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(name) + "</title></head><body><h1>" + escape(name) + "</h1>" + body + "</body></html>");
    }

    /** The download URL of a file (of the version hid, when given). */
    private void open(Call call) throws IOException {
        JsonObject[] found = existing(call);
        if (found == null) {
            return;
        }
        JsonObject f = found[1];
        if (isDir(f)) {
            call.json(400, error(40002, "文件夹不能打开"));
            return;
        }
        String hash = str(f, "filehash");
        String hid = call.param("hid", "");
        if (!hid.isEmpty()) {
            JsonObject version = version(f, hid);
            if (version == null) {
                call.json(404, error(40403, "版本不存在"));
                return;
            }
            hash = str(version, "filehash");
        }
        JsonArray urls = new JsonArray();
        urls.add(fileUrl(call, hash, nameOf(str(f, "fullpath"))));
        call.json(obj("urls", urls));
    }

    private void fileBytes(Call call, String rest) throws IOException {
        String hash = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        byte[] bytes = blobs.get(hash);
        if (bytes == null) {
            call.text(404, "text/plain; charset=utf-8", "no such file");
            return;
        }
        call.bytes(200, "application/octet-stream", bytes);
    }

    private void createFolder(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        if (lib == null) {
            return;
        }
        String path = normalize(call.param("fullpath", ""));
        JsonObject f = file(lib, path);
        if (path.isEmpty() || (f != null && !isDir(f))) {
            call.json(409, error(40901, "已有同名文件"));
            return;
        }
        makeFolders(lib, path, userId);
        call.json(obj("state", 1));
    }

    /**
     * Content the server has (by hash) makes the file at once; other content is asked for: the
     * client sends the bytes to upload_server with the session.
     */
    private void createFile(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        if (lib == null) {
            return;
        }
        String path = normalize(call.param("fullpath", ""));
        JsonObject f = file(lib, path);
        if (path.isEmpty() || isDir(f)) {
            call.json(409, error(40901, "已有同名文件夹"));
            return;
        }
        String hash = call.param("filehash", "");
        if (blobs.containsKey(hash)) {
            JsonObject version = putFile(lib, path, hash, blobs.get(hash).length, userId);
            JsonObject reply = obj("state", 1);
            reply.addProperty("hid", str(version, "hid"));
            call.json(reply);
            return;
        }
        String session = newToken();
        uploads.put(session, obj("mount_id", str(lib, "mount_id"), "fullpath", path, "filehash", hash, "userId", userId));
        JsonObject reply = obj("state", 0);
        reply.addProperty("upload_server", call.baseUrl() + "/cloud/upload");
        reply.addProperty("session", session);
        call.json(reply);
    }

    /** POST ?session=...: the raw bytes of a file create_file asked for. */
    private void upload(Call call) throws IOException {
        JsonObject pending = uploads.remove(call.param("session", ""));
        JsonObject lib = pending == null ? null : libraryById(str(pending, "mount_id"));
        if (lib == null) {
            call.json(404, error(40404, "上传会话不存在"));
            return;
        }
        String hash = str(pending, "filehash");
        blobs.put(hash, call.body);
        putFile(lib, str(pending, "fullpath"), hash, call.body.length, str(pending, "userId"));
        s.post("cloudUploads", obj("mount_id", str(lib, "mount_id"), "fullpath", str(pending, "fullpath"),
                "filesize", String.valueOf(call.body.length)));
        call.json(new JsonObject());
    }

    /** fullpaths "a|b" of mount_id into dest_fullpath of dest_mount_id. */
    private void copyOrMove(Call call, boolean move) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        JsonObject dest = lib == null ? null : library(call, userId, "dest_mount_id");
        if (dest == null) {
            return;
        }
        String destDir = normalize(call.param("dest_fullpath", ""));
        if (!destDir.isEmpty() && !isDir(file(dest, destDir))) {
            call.json(404, error(40401, "目标文件夹不存在"));
            return;
        }
        String[] paths = call.param("fullpaths", "").split("\\|");
        for (String p : paths) {
            String path = normalize(p);
            String target = join(destDir, nameOf(path));
            if (file(lib, path) == null) {
                call.json(404, error(40401, "文件不存在：" + path));
                return;
            }
            if (dest == lib && (destDir + "/").startsWith(path + "/")) {
                call.json(400, error(40003, "不能放到它自己里面：" + path));
                return;
            }
            if (file(dest, target) != null) {
                call.json(409, error(40901, "目标位置已有同名文件：" + target));
                return;
            }
        }
        for (String p : paths) {
            String path = normalize(p);
            String target = join(destDir, nameOf(path));
            for (JsonObject f : tree(lib, path)) {
                JsonObject copy = f.deepCopy();
                copy.addProperty("fullpath", target + str(f, "fullpath").substring(path.length()));
                copy.addProperty("last_member_name", str(s.user(userId), "nickName"));
                dest.getAsJsonArray("files").add(copy);
            }
            if (move) {
                removeTree(lib, path);
            }
        }
        call.json(new JsonObject());
    }

    private void rename(Call call) throws IOException {
        JsonObject[] found = existing(call);
        if (found == null) {
            return;
        }
        JsonObject lib = found[0];
        String path = str(found[1], "fullpath");
        String name = call.param("newname", "").trim();
        String target = join(parentOf(path), name);
        if (name.isEmpty() || name.contains("/")) {
            call.json(400, error(40001, "文件名无效"));
            return;
        }
        if (file(lib, target) != null) {
            call.json(409, error(40901, "已有同名文件：" + target));
            return;
        }
        for (JsonObject f : tree(lib, path)) {
            f.addProperty("fullpath", target + str(f, "fullpath").substring(path.length()));
        }
        found[1].addProperty("commit_hash", newToken());
        call.json(entry(lib, found[1]));
    }

    /** keywords: the app's condition {"include":{"keywords":...}} or plain text; matches names. */
    private void search(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        if (lib == null) {
            return;
        }
        String keywords = call.param("keywords", "");
        try {
            JsonElement include = JsonParser.parseString(keywords).getAsJsonObject().getAsJsonObject("include").get("keywords");
            keywords = include.isJsonArray() ? include.getAsJsonArray().get(0).getAsString() : include.getAsString();
        } catch (RuntimeException notCondition) {
            // plain text
        }
        String needle = keywords.trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonElement e : lib.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (!needle.isEmpty() && nameOf(str(f, "fullpath")).toLowerCase(Locale.ROOT).contains(needle)) {
                list.add(entry(lib, f));
            }
        }
        call.json(obj("list", list));
    }

    /** The versions of a file, newest first. */
    private void history(Call call) throws IOException {
        JsonObject[] found = existing(call);
        if (found == null) {
            return;
        }
        JsonArray list = new JsonArray();
        JsonArray history = found[1].has("history") ? found[1].getAsJsonArray("history") : new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject v = history.get(i).getAsJsonObject();
            JsonObject e = entry(found[0], found[1]);
            for (String key : new String[]{"hid", "filehash", "filesize", "dateline", "last_member_name"}) {
                e.add(key, v.get(key));
            }
            // What was done, in the words the version list shows.
            e.addProperty("act", ACTS.getOrDefault(str(v, "act"), str(v, "act")));
            e.addProperty("member_name", str(v, "last_member_name"));
            list.add(e);
        }
        call.json(obj("list", list));
    }

    /** Makes version history_id the file's content again (as a new version). */
    private void revert(Call call) throws IOException {
        JsonObject[] found = existing(call);
        if (found == null) {
            return;
        }
        JsonObject version = version(found[1], call.param("history_id", ""));
        if (version == null) {
            call.json(404, error(40403, "版本不存在"));
            return;
        }
        String userId = tokens.get(call.param("token"));
        putFile(found[0], str(found[1], "fullpath"), str(version, "filehash"), version.get("filesize").getAsLong(), userId)
                .addProperty("act", "revert");
        call.json(new JsonObject());
    }

    // ---- teams ----------------------------------------------------------------------------------

    private void groupMembers(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : lib.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = s.user(str(m, "userId"));
            JsonObject entry = new JsonObject();
            entry.addProperty("member_id", Integer.parseInt(str(m, "userId")));
            entry.addProperty("name", str(u, "nickName"));
            entry.addProperty("username", str(u, "userName"));
            entry.addProperty("email", str(u, "email"));
            entry.addProperty("phone", str(u, "mobile"));
            entry.addProperty("logo_url", "");
            entry.addProperty("member_type", m.get("member_type").getAsInt());
            entry.addProperty("role_ids", "");
            entry.addProperty("invited", 0);
            entry.addProperty("guid", str(m, "userId"));
            list.add(entry);
        }
        if (call.intParam("invite", 0) == 1 && lib.has("invites")) {
            for (JsonElement e : lib.getAsJsonArray("invites")) {
                JsonObject invitation = e.getAsJsonObject();
                list.add(memberEntry(s.user(str(invitation, "userId")), invitation.get("member_type").getAsInt(), true,
                        str(invitation, "guid")));
            }
        }
        call.json(obj("list", list));
    }

    /** is_push 1/0: whether the member is told of the library's changes. */
    private void updateInfo(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        JsonObject member = member(lib, userId);
        member.addProperty("allow_notify", call.intParam("is_push", 1) == 1 ? 1 : 0);
        call.json(mountEntry(lib, member));
    }

    private void quit(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        JsonObject member = member(lib, userId);
        if (member.get("member_type").getAsInt() == OWNER) {
            call.json(403, error(40301, "库的拥有者不能退出库"));
            return;
        }
        lib.getAsJsonArray("members").remove(member);
        s.post("cloudQuits", obj("org_id", str(lib, "org_id"), "userId", userId));
        call.json(new JsonObject());
    }

    private void destroy(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        if (member(lib, userId).get("member_type").getAsInt() != OWNER) {
            call.json(403, error(40302, "只有库的拥有者能删除库"));
            return;
        }
        libraries().remove(lib);
        s.post("cloudDestroyed", obj("org_id", str(lib, "org_id"), "userId", userId));
        call.json(new JsonObject());
    }

    /** email, org_id: the users whose e-mail holds the text (members of the library included). */
    private void findMember(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        String text = call.param("email", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!text.isEmpty() && str(u, "email").toLowerCase(Locale.ROOT).contains(text)) {
                JsonObject m = member(lib, str(u, "userId"));
                found.add(memberEntry(u, m == null ? -1 : m.get("member_type").getAsInt(), false, str(u, "userId")));
            }
        }
        call.json(found);
    }

    private JsonObject memberEntry(JsonObject u, int memberType, boolean invited, String guid) {
        JsonObject entry = new JsonObject();
        entry.addProperty("member_id", Integer.parseInt(str(u, "userId")));
        entry.addProperty("name", str(u, "nickName"));
        entry.addProperty("username", str(u, "userName"));
        entry.addProperty("email", str(u, "email"));
        entry.addProperty("phone", str(u, "mobile"));
        entry.addProperty("logo_url", "");
        entry.addProperty("member_type", memberType);
        entry.addProperty("role_ids", "");
        entry.addProperty("invited", invited ? 1 : 0);
        entry.addProperty("guid", guid);
        return entry;
    }

    /** option (0 SMS, 1 e-mail, 2 WeChat), org_id: the invitation text and the link to join. */
    private void inviteInfo(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        call.json(obj("info", str(s.user(userId), "nickName") + "邀请你加入“" + str(lib, "org_name") + "”：",
                "url", call.baseUrl() + "/cloud/join/" + str(lib, "org_id")));
    }

    /** emails ("a,b"), org_id, repo_permission (the member type offered): owners, admins and managers invite. */
    private void invite(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        if (member(lib, userId).get("member_type").getAsInt() > MANAGER) {
            call.json(403, error(40303, "你没有邀请成员的权限"));
            return;
        }
        int type = call.intParam("repo_permission", 5);
        for (String email : call.param("emails", "").split(",")) {
            JsonObject u = userByEmail(email.trim());
            if (u == null) {
                call.json(404, error(40405, "用户不存在：" + email.trim()));
                return;
            }
            if (member(lib, str(u, "userId")) != null) {
                call.json(409, error(40902, str(u, "nickName") + "已经是库的成员"));
                return;
            }
        }
        if (!lib.has("invites")) {
            lib.add("invites", new JsonArray());
        }
        for (String email : call.param("emails", "").split(",")) {
            JsonObject invitation = obj("guid", "inv" + newToken().substring(0, 8), "userId", str(userByEmail(email.trim()), "userId"));
            invitation.addProperty("member_type", type);
            lib.getAsJsonArray("invites").add(invitation);
            s.post("cloudInvites", obj("org_id", str(lib, "org_id"), "email", email.trim(), "member_type", String.valueOf(type)));
        }
        call.json(new JsonObject());
    }

    /** id (the invitation's guid), org_id. */
    private void inviteDelete(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : libraryOfOrg(call, userId);
        if (lib == null) {
            return;
        }
        if (member(lib, userId).get("member_type").getAsInt() > MANAGER) {
            call.json(403, error(40304, "你没有取消邀请的权限"));
            return;
        }
        JsonArray invites = lib.has("invites") ? lib.getAsJsonArray("invites") : new JsonArray();
        for (JsonElement e : invites) {
            if (str(e.getAsJsonObject(), "guid").equals(call.param("id", ""))) {
                invites.remove(e);
                s.post("cloudInviteDeletes", obj("org_id", str(lib, "org_id"), "id", call.param("id")));
                call.json(new JsonObject());
                return;
            }
        }
        call.json(404, error(40406, "邀请不存在"));
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : s.list("users")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** mount_id, filehash: the address of that content, as plain text, if the library has it. */
    private void urlByHash(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        if (lib == null) {
            return;
        }
        String hash = call.param("filehash", "");
        for (JsonElement e : lib.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (hash.equals(str(f, "filehash")) || hasVersionHash(f, hash)) {
                call.text(200, "text/plain; charset=utf-8", fileUrl(call, hash, nameOf(str(f, "fullpath"))));
                return;
            }
        }
        call.json(404, error(40401, "文件不存在"));
    }

    private static boolean hasVersionHash(JsonObject f, String hash) {
        if (f.has("history")) {
            for (JsonElement v : f.getAsJsonArray("history")) {
                if (str(v.getAsJsonObject(), "filehash").equals(hash)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** url, token, t, n, sign: a known token passes the user on to the page url. */
    private void sso(Call call) throws IOException {
        if (!tokens.containsKey(call.param("token", ""))) {
            call.text(401, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                    + "<body><p>登录已失效，请重新登录</p></body></html>");
            return;
        }
        String url = call.param("url", "");
        String target = url.startsWith("http") ? url : call.baseUrl() + url;
        call.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta http-equiv=\"refresh\" content=\"0;url=" + escape(target) + "\"></head><body></body></html>");
    }

    /** The drive's small web pages: their name and what they were asked about. */
    private void webPage(Call call, String name) throws IOException {
        String path = call.param("fullpath", "");
        call.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(name) + "</title></head><body><h1>" + escape(name) + "</h1>"
                + (path.isEmpty() ? "" : "<p>" + escape(path) + "</p>") + "</body></html>");
    }

    // ---- look-ups -------------------------------------------------------------------------------

    private JsonObject cloud() {
        if (!s.data.has("cloud")) {
            JsonObject cloud = new JsonObject();
            cloud.add("ents", new JsonArray());
            cloud.add("libraries", new JsonArray());
            s.data.add("cloud", cloud);
        }
        return s.data.getAsJsonObject("cloud");
    }

    private JsonArray libraries() {
        return cloud().getAsJsonArray("libraries");
    }

    private JsonObject libraryById(String mountId) {
        for (JsonElement e : libraries()) {
            if (str(e.getAsJsonObject(), "mount_id").equals(mountId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The library named by the parameter, if the user is a member; answers 404 and gives null if not. */
    private JsonObject library(Call call, String userId, String param) throws IOException {
        JsonObject lib = libraryById(call.param(param, ""));
        if (lib == null || member(lib, userId) == null) {
            call.json(404, error(40402, "库不存在或无权访问"));
            return null;
        }
        return lib;
    }

    private JsonObject libraryOfOrg(Call call, String userId) throws IOException {
        for (JsonElement e : libraries()) {
            JsonObject lib = e.getAsJsonObject();
            if (str(lib, "org_id").equals(call.param("org_id", "")) && member(lib, userId) != null) {
                return lib;
            }
        }
        call.json(404, error(40402, "库不存在或无权访问"));
        return null;
    }

    /** What a member may do in the library: a viewer (member_type 5) may not write; the rest is allowed. */
    private static JsonObject propertyOf(JsonObject member) {
        JsonObject property = new JsonObject();
        if (member.get("member_type").getAsInt() == VIEWER) {
            property.addProperty("file_write", false);
        }
        return property;
    }

    private static JsonObject member(JsonObject lib, String userId) {
        for (JsonElement e : lib.getAsJsonArray("members")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {library, file} of the call's mount_id and fullpath; answers the error and gives null if there is none. */
    private JsonObject[] existing(Call call) throws IOException {
        String userId = user(call);
        JsonObject lib = userId == null ? null : library(call, userId, "mount_id");
        if (lib == null) {
            return null;
        }
        JsonObject f = file(lib, normalize(call.param("fullpath", "")));
        if (f == null) {
            call.json(404, error(40401, "文件不存在"));
            return null;
        }
        return new JsonObject[]{lib, f};
    }

    private static JsonObject file(JsonObject lib, String path) {
        for (JsonElement e : lib.getAsJsonArray("files")) {
            if (str(e.getAsJsonObject(), "fullpath").equals(path)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entry at path and, for a folder, everything in it. */
    private static List<JsonObject> tree(JsonObject lib, String path) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : lib.getAsJsonArray("files")) {
            String p = str(e.getAsJsonObject(), "fullpath");
            if (p.equals(path) || p.startsWith(path + "/")) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private static void removeTree(JsonObject lib, String path) {
        for (JsonObject f : tree(lib, path)) {
            lib.getAsJsonArray("files").remove(f);
        }
    }

    private static JsonObject version(JsonObject f, String hid) {
        if (f.has("history")) {
            for (JsonElement e : f.getAsJsonArray("history")) {
                if (str(e.getAsJsonObject(), "hid").equals(hid)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- changes --------------------------------------------------------------------------------

    private void makeFolders(JsonObject lib, String path, String userId) {
        if (path.isEmpty() || file(lib, path) != null) {
            return;
        }
        makeFolders(lib, parentOf(path), userId);
        JsonObject folder = obj("fullpath", path, "last_member_name", str(s.user(userId), "nickName"));
        folder.addProperty("dir", 1);
        folder.addProperty("dateline", now());
        lib.getAsJsonArray("files").add(folder);
    }

    /** Gives path the content hash (a new file, or a new version of the file); returns the version. */
    private JsonObject putFile(JsonObject lib, String path, String hash, long size, String userId) {
        makeFolders(lib, parentOf(path), userId);
        JsonObject f = file(lib, path);
        String act = "edit";
        if (f == null) {
            f = obj("fullpath", path);
            f.add("history", new JsonArray());
            lib.getAsJsonArray("files").add(f);
            act = "create";
        }
        return addVersion(f, hash, size, str(s.user(userId), "nickName"), now(), act);
    }

    private JsonObject addVersion(JsonObject f, String hash, long size, String memberName, long dateline, String act) {
        String hid = "h" + (nextHid++);
        f.addProperty("filehash", hash);
        f.addProperty("filesize", size);
        f.addProperty("dateline", dateline);
        f.addProperty("last_member_name", memberName);
        f.addProperty("hid", hid);
        JsonObject version = obj("hid", hid, "filehash", hash, "last_member_name", memberName, "act", act);
        version.addProperty("filesize", size);
        version.addProperty("dateline", dateline);
        f.getAsJsonArray("history").add(version);
        return version;
    }

    // ---- replies --------------------------------------------------------------------------------

    /** A file entry as the app reads it. */
    private JsonObject entry(JsonObject lib, JsonObject f) {
        String path = str(f, "fullpath");
        JsonObject e = new JsonObject();
        e.addProperty("fullpath", path);
        e.addProperty("filename", nameOf(path));
        e.addProperty("filehash", str(f, "filehash"));
        e.addProperty("filesize", f.has("filesize") ? f.get("filesize").getAsLong() : 0);
        e.addProperty("dir", isDir(f) ? 1 : 0);
        e.addProperty("dateline", f.get("dateline").getAsLong());
        e.addProperty("hid", str(f, "hid"));
        e.addProperty("uuidhash", sha1((str(lib, "mount_id") + "/" + path).getBytes(StandardCharsets.UTF_8)));
        e.addProperty("last_member_name", str(f, "last_member_name"));
        e.addProperty("mount_id", lib.get("mount_id").getAsInt());
        e.addProperty("lock", 0);
        e.addProperty("commit_hash", str(f, "commit_hash"));
        e.add("property", new JsonObject());
        return e;
    }

    private static String fileUrl(Call call, String hash, String name) throws IOException {
        return call.baseUrl() + "/cloud/file/" + hash + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error_code", code);
        e.addProperty("error_msg", message);
        return e;
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** "/a/b/" and "a/b" give "a/b"; "" and "/" give "". */
    static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static String parentOf(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    private static String nameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String join(String folder, String name) {
        return folder.isEmpty() ? name : folder + "/" + name;
    }

    private static boolean isDir(JsonObject f) {
        return f != null && f.has("dir") && f.get("dir").getAsInt() == 1;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** size bytes of the path's text repeated (a seeded file without "content"). */
    private static byte[] madeBytes(String path, int size) {
        byte[] line = (path + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = line[i % line.length];
        }
        return bytes;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    static String sha1(byte[] bytes) {
        return hex("SHA-1", bytes);
    }

    private static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) keyValues[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) keyValues[i], (Number) v);
            } else {
                o.addProperty((String) keyValues[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }
}
