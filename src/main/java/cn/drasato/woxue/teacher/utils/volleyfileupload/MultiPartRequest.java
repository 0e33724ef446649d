/*
 * Contract for a multipart upload: string fields and files are added under parameter names and
 * read back as maps.
 */
package cn.drasato.woxue.teacher.utils.volleyfileupload;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

    public Map<String, String> getStringUploads();

    public Map<String, File> getFileUploads();

    public void addStringUpload(String param, String content);

    public void addFileUpload(String param, File f);

}
