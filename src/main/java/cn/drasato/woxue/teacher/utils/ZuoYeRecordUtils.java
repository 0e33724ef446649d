/*
 * Records microphone audio as AMR-NB files under a cache folder through one shared instance.
 * startRecord creates a file named by the millisecond clock and starts a MediaRecorder. stopRecord
 * stops and releases the recorder but keeps the current path, so callers can read it through
 * getRecordPath or getRecordFullPath afterwards. clearRecordResources forgets that path. delRecord
 * and renameRecordFile work on any path the caller passes in.
 */
package cn.drasato.woxue.teacher.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ZuoYeRecordUtils {

    private MediaRecorder mediaRecorder;
    private File soundFile;
    private String studentCode = "stuCode";
    /**
     * Empty until startRecord runs; clearRecordResources or a failed start resets it to empty.
     */
    private String recordFullPath = "";
    private static ZuoYeRecordUtils zuoYeRecordUtils;


    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public final static String ZUOYE_RECORD_PATH_A = MyConfig.DISKCACHEPATH + File.separator + "ZYAudio" + File.separator;


    private ZuoYeRecordUtils() {
    }

    /**
     * 设置学号
     */
    public void setStudentCode(String _sCode) {
        studentCode = _sCode;
    }


    public String getRecordFullPath(){
        return  recordFullPath;
    }


    /**
     * Lazily creates the single shared instance. All callers share one recorder and one current
     * file.
     */
    public static ZuoYeRecordUtils getInstances() {
        if (zuoYeRecordUtils == null) {
            zuoYeRecordUtils = new ZuoYeRecordUtils();
        }
        return zuoYeRecordUtils;
    }


    /**
     * 创建文件夹
     */
    public void mkdirs() {
        try {
            File zy_record_path = new File(ZUOYE_RECORD_PATH_A);
            if (zy_record_path != null && !zy_record_path.exists()) {
                zy_record_path.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 开始录音
     */
    public void startRecord() {

        Log.i("woxueTea","ZuoYeRecordUtils startRecord...");

        // One file per call, named <millis>.amr inside ZUOYE_RECORD_PATH_A.
        recordFullPath = ZUOYE_RECORD_PATH_A + System.currentTimeMillis() + ".amr";

        soundFile = new File(recordFullPath);


        if (!soundFile.getParentFile().exists()) {
            soundFile.getParentFile().mkdirs();// 如果音频文件所在的文件夹不存在，则创建该文件夹。
        }
        try {
            soundFile.createNewFile();// 创建音频文件
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reused only if still held. stopRecord and a failed start release it and set it to null,
        // so a fresh recorder is normally built here.
        if (null == mediaRecorder) {
            mediaRecorder = new MediaRecorder();
        }

        // 音频源需要放在setOutputFormat之前
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        // 这两项需要放在setOutputFormat之后
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // Mono, matching AMR-NB, which is a single-channel codec.
        mediaRecorder.setAudioChannels(1);

        // 设置输出文件
        mediaRecorder.setOutputFile(soundFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the recorder is released, the empty file deleted and the path fields
            // cleared. Afterwards getRecordFullPath returns "" and getRecordPath returns null.
            mediaRecorder.release();
            mediaRecorder = null;
            soundFile.delete();
            clearRecordResources();
        }

    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        try {
            // Does nothing unless the current file exists. stop() can throw RuntimeException, for
            // example right after start, and catching it lets release still run.
            if ((null != soundFile) && soundFile.exists()) {
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    mediaRecorder.release();
                    mediaRecorder = null;
                    Log.i("woxueTea","停止录制了.");
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理录音文件相关资源
     */
    public void clearRecordResources() {
        recordFullPath = "";
        soundFile = null;
    }

    /**
     * 获得录音文件的全路径
     */
    public String getRecordPath() {
        String recordPath = null;
        try {
            // soundFile is null before any recording and after clearing; the resulting exception
            // is caught and null is returned.
            recordPath = soundFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordPath;
    }

    /**
     * 删除录音文件
     */
    public boolean delRecord(String fullPath) {
        // Returns true only when the file existed and was deleted. A null path fails inside the
        // File constructor, and the method then returns false.
        try {
            File file = new File(fullPath);
            if (file.exists()) {
                return file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * 录音文件重命名
     */
    public boolean renameRecordFile(String sourceFilePath, String destFileName, String studentCode) {
        // Keeps the source directory, drops destFileName's extension and appends studentCode.
        // Source "/x/ZYAudio/1.amr" with "a.amr" and "42" becomes "//x/ZYAudio/a42", which File
        // normalizes, and the new name has no extension. A destFileName without '.' makes
        // substring throw, so the result is false.
        Log.i("woxueTea", "sourceFilePath:" + sourceFilePath + " , destFileName:" + destFileName);
        boolean mIsRenameOk = false;
        try {
            File sourceF = new File(sourceFilePath);
            //重新添加为destFile路径
            String pre = sourceFilePath.substring(0, sourceFilePath.lastIndexOf("/"));//取出源路径名称
            String destFilePath = File.separator + pre + File.separator + destFileName.substring(0, destFileName.lastIndexOf(".")) + studentCode;//生成目标路径名称
            Log.i("woxueTea", "destFilePath:" + destFilePath);
            mIsRenameOk = sourceF.renameTo(new File(destFilePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsRenameOk;
    }


    /**
     * A non-static inner class, so each instance needs an enclosing ZuoYeRecordUtils.
     */
    public class StudentCodeNullException extends Exception {
        public StudentCodeNullException(String msg) {
            super(msg);
        }
    }
}
