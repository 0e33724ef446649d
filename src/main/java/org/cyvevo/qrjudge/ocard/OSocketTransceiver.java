/*
 * Runs a TCP socket's receive loop on its own thread, and sends text plus optional raw bytes on a
 * new thread per call. start must be called first, because it supplies the socket and launches
 * run. Incoming data goes to onReceive. When the loop ends, onConnectBreak fires and the socket is
 * closed. Send results come back through onSendSuccess or onConnectFalied. None of the callbacks
 * run on the caller's thread.
 */
package org.cyvevo.qrjudge.ocard;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Socket数据收发器
 */
public abstract class OSocketTransceiver implements Runnable {
    /**
     * This is null until start is called; the reader and sender threads share it.
     */
    private Socket clientSocket;
    /**
     * It is volatile because stop writes it on one thread while run reads it on the reader thread.
     */
    private volatile boolean runFlag = false;

    public OSocketTransceiver() {

    }

    /**
     * 取得客户端Socket连接
     */
    public Socket getClientSocket() {
        return clientSocket;
    }

    /**
     * 开始监听消息
     */
    public void start(Socket clientSocket) {
        // The socket and the flag are set before the thread starts, so the loop sees true on
        // entry. Each call starts one more reader thread.
        this.clientSocket = clientSocket;
        runFlag = true;
        Thread th = new Thread(this);
        th.start();
    }

    /**
     * 停止监听
     */
    public void stop() {
        // Clears the flag and shuts the input, so a read waiting for data returns at once. The
        // read loop then ends, reports the break, and closes the socket.
        runFlag = false;
        try {
            if (clientSocket != null && !clientSocket.isInputShutdown()) {
                clientSocket.shutdownInput();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭操作
     */
    public void stopOperate() {

        try {
            // Shuts input only if that has not already happened, then closes the socket. The
            // socket close also ends its output.
            if (!clientSocket.isInputShutdown()) {
                clientSocket.shutdownInput();
            }
            clientSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        // This loop waits for at least one byte, then takes whatever else is already available.
        // It runs until stop() is called or the server closes the stream.
        while (runFlag) {
            try {
                if (clientSocket.isConnected() && !clientSocket.isClosed()) {
                    InputStream isRead = clientSocket.getInputStream();
                    int first = isRead.read();
                    if (first < 0) {
                        // A negative first byte means the peer closed the stream. The loop ends
                        // without calling onReceive.
                        break;
                    }
                    // Example: after the first byte, available() reports 4, so the buffer holds 5.
                    // The read fills slots 1–4 and len is 5. If that read returns -1, the max
                    // keeps len at 1.
                    byte[] bData = new byte[isRead.available() + 1];
                    bData[0] = (byte) first;
                    int len = 1 + Math.max(isRead.read(bData, 1, bData.length - 1), 0);
                    // This decodes with the platform default charset. Chunks follow what has
                    // arrived, not message borders, so one message can span calls or share one.
                    String sMsg = new String(bData, 0, len);
                    if (!TextUtils.isEmpty(sMsg)) {
                        onReceive(sMsg);
                    }
                } else {
                    Log.e("judge",
                            "isConnected:" + clientSocket.isConnected() + ",isClosed:" + !clientSocket.isClosed());
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Read errors are printed and the loop tries again while runFlag is still true.
                // This includes the timeout that sendMSG sets on this same socket, which fires
                // after 5 s with no data.
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs once per loop exit, whether caused by stop or by end of stream. It comes
        // before the socket is closed.
        onConnectBreak();
        stopOperate();

    }

    /**
     * 异步提供msg数据收发机制
     *
     * @param s msg封装于字符串
     */
    public void sendMSG(final String s, final byte[] imgArr) {
        // A socket that exists but never connected reports a break instead of starting a send.
        if (clientSocket != null && !clientSocket.isConnected()) {
            onConnectBreak();
            return;
        }

        // Every call uses a fresh thread, so this method sets no order between separate sends.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Both options act on the shared socket. The 5 s timeout also limits the
                    // reader's blocking read, and linger lets close wait up to 30 s for unsent
                    // data.
                    clientSocket.setSoTimeout(5000);
                    clientSocket.setSoLinger(true, 30);

                    OutputStream osSend = clientSocket.getOutputStream();
                    System.out.println("osSend to s:" + s);
                    // The text is written in the default charset, and then the raw bytes. No
                    // length or separator is written between them.
                    osSend.write(s.getBytes());
                    if (imgArr != null) {
                        System.out.println("osSend to imgArr:" + imgArr.length);
                        osSend.write(imgArr);
                    }
                    osSend.flush();
                    // This is called on the sending thread after flush succeeds.
                    onSendSuccess(s);

                } catch (UnknownHostException e) {
                    // The prefixes ost1, ost2 and ost3 show which catch produced the failure.
                    onConnectFalied("ost1," + e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    onConnectFalied("ost2," + e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    onConnectFalied("ost3," + e.toString());
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 数据接收 回调
     */
    public abstract void onReceive(String s);

    /**
     * 连接断开 回调
     */
    public abstract void onConnectBreak();

    /**
     * 消息发送成功 回调
     */
    public abstract void onSendSuccess(String s);

    /**
     * 网络连接失败 回调
     */
    public abstract void onConnectFalied(String e);

}
