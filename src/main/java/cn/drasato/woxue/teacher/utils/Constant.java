package cn.drasato.woxue.teacher.utils;

/**
 * Server addresses, app ids and keys of the teacher app.
 * <p>
 * Every address is built on {@link #SERVER}. Endpoints that end with "?" take their
 * "name=value&..." parameters appended straight after them; the others are either posted to or
 * get their "?" from the caller.
 */
public class Constant {

    /**
     * The one setting that points the app at its server: the system property "woxue.server"
     * (for tests and runs, the stand-in server in stubs/), with a local default.
     */
    public static final String SERVER = System.getProperty("woxue.server", "http://localhost:8765");

    private static final String API = SERVER + "/teacher/";

    /*---------- app ids and keys (this app's own settings) ----------*/
    /** App id sent as appId to the class APIs. */
    public static final String AppId = "201";
    /** App id of the sign-on service: login "appid" and the teacher card pages' appId. */
    public static final String U2AppId = "woxue-teacher-app";
    /** Secret appended to the login sign before MD5. */
    public static final String U2AppKey = "woxue-teacher-sign-key";
    /** AES key of the login user name/password sent to the server and of the values kept in prefs. */
    public static final String U2AESKey = "woxue-teacher-aes-key";
    /** Appended to the share-link parameters before Utils.ShareMD5 makes the "s" signature. */
    public static final String U2AppShareKey = "woxue-teacher-share-key";
    /** true: the cloud-drive token exchange uses auth_type "u2"; false: "u2test". */
    public static final boolean IsRule = true;

    /*---------- version check: GetLastedVision + UpdateId + "?api_token=" + UpdateAPIToken ----------*/
    public static final String GetLastedVision = API + "GetLastedVision/";
    public static final String UpdateId = "woxue-teacher";
    public static final String UpdateAPIToken = "woxue-teacher-update";

    /*---------- web pages ----------*/
    public static final String TeacherBaseUrl = SERVER + "/web/teacher";
    public static final String TeacherCardBaseUrl = SERVER + "/web/card";
    public static final String H5BMUrl = SERVER + "/web/h5";
    public static final String StroyUrl = SERVER + "/web/story";
    public static final String SSClass = SERVER + "/web/class";
    public static final String ContinueRankUrl = SERVER + "/web/continueRank";
    public static final String SHARE_PRAISE = SERVER + "/web/sharePraise";
    /** Thumbnail image of shared links. */
    public static final String ShareImageUrl = SERVER + "/web/share.png";

    /*---------- login ----------*/
    /** POST: sign-on login (method CheckLoginV3App). */
    public static final String USERURL = API + "USERURL";
    /** POST: login / push device log. */
    public static final String AppLoginLogUrl = API + "AppLoginLogUrl";

    /*---------- teacher, classes and lessons (GET, parameters appended) ----------*/
    public static final String ClassRoomTeacherInfoUrl = API + "ClassRoomTeacherInfoUrl?";
    public static final String showContinueChange = API + "showContinueChange?";
    public static final String ClassUrl = API + "ClassUrl?";
    public static final String Lessons_month = API + "Lessons_month?";
    public static final String Lessons_date = API + "Lessons_date?";
    public static final String ClassInfoUrl = API + "ClassInfoUrl?";
    public static final String ClassRoomUrl = API + "ClassRoomUrl?";
    public static final String GetZan = API + "GetZan?";
    public static final String RecentClassUrl = API + "RecentClassUrl?";
    public static final String SchoolInfo = API + "SchoolInfo?";

    /*---------- continuation ----------*/
    public static final String ContinueUrl = API + "ContinueUrl?";
    public static final String ContinueRateRankingUrl = API + "ContinueRateRankingUrl?";
    public static final String continueRateRankingDetail = API + "continueRateRankingDetail?";
    public static final String ContinueClassesUrl = API + "ContinueClassesUrl?";
    /** POST with "u=" in the query. */
    public static final String rankingCover = API + "rankingCover?";
    /** POST multipart: accessToken and the file part "Cover". */
    public static final String uploadCover = API + "uploadCover";

    /*---------- students and phone (GET, caller adds "?") ----------*/
    public static final String PhoneCallUrl = API + "PhoneCallUrl";
    public static final String PhoneCallStudentUrl = API + "PhoneCallStudentUrl";
    public static final String GetclassViewedStudentUrl = API + "GetclassViewedStudentUrl";

    /*---------- messages / class circle ----------*/
    /** POST (form or multipart). */
    public static final String SendMessage = API + "SendMessage";
    public static final String GetSingleMessageDetail = API + "GetSingleMessageDetail";
    public static final String StudentCircleList = API + "StudentCircleList";
    public static final String RemoveMessage = API + "RemoveMessage";
    public static final String RemoveMessage3 = API + "RemoveMessage3";
    public static final String PostCommentAdd = API + "PostCommentAdd";
    public static final String GetCommentDel = API + "GetCommentDel";
    public static final String ReSend = API + "ReSend";
    public static final String GetFileInfo = API + "GetFileInfo";
    public static final String GetShareUrl = API + "GetShareUrl";
    public static final String GET_CAST_LIST = API + "GET_CAST_LIST";
    public static final String CLOSE_CAST_LIST = API + "CLOSE_CAST_LIST";

    /*---------- homework ----------*/
    public static final String HomeworkMain = API + "HomeworkMain";
    public static final String HomeWorkSendToStudent = API + "HomeWorkSendToStudent";
    public static final String submitHomeworkRemind = API + "submitHomeworkRemind";
    public static final String HOME_PRAISE_TAG = API + "HOME_PRAISE_TAG";
    public static final String HOME_PRAISE_STUDENT = API + "HOME_PRAISE_STUDENT";
    /** POST: one student's answer card of a test homework (question numbers, right or wrong). */
    public static final String HomeworkTpsCard = API + "HomeworkTpsCard";
    /** POST: one student's handed-in homework and the teacher's comments on it. */
    public static final String HomeworkDetail = API + "HomeworkDetail";
    /** The video of a message: VideoPlayUrl + its video id. */
    public static final String VideoPlayUrl = SERVER + "/web/video/";

    /*---------- class feedback ----------*/
    public static final String CLASS_COMMENT = API + "CLASS_COMMENT?";
    public static final String COMMENT_STUDENT = API + "COMMENT_STUDENT?";
    public static final String SELECT_COMMENT_STUDENT = API + "SELECT_COMMENT_STUDENT?";
    public static final String ACTION_COMMENT = API + "ACTION_COMMENT";

    /*---------- teaching material ----------*/
    public static final String MaterialLesson = API + "MaterialLesson";
    public static final String MaterialLessonDetail = API + "MaterialLessonDetail";
    public static final String MaterialList = API + "MaterialList";
    public static final String PopReaderList = API + "PopReaderList";
    public static final String PopReaderLike = API + "PopReaderLike";
    /** GET ("?" added by the caller): new messages of a class's circle (likes, notices, homework). */
    public static final String GetZanList = API + "GetZanList";

    /*---------- other ----------*/
    public static final String SuggestUrl = API + "SuggestUrl";
    public static final String ScanPrintSheet = API + "ScanPrintSheet";
}
