/*
 * Callbacks through which a capture task reports a saved file, its bytes, or a failure.
 */
package org.cyvevo.qrjudge.qr;

public interface ICameraResult {
    public void judgeCardFinish(String filepath);

    public void judgeCardFinishForByteArray(byte[] buff, String filepath);

    public void judgeCardFail(String e);
}
