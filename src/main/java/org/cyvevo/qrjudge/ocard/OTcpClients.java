/*
 * Connects to a TCP server on a background thread, then hands the socket to an OSocketTransceiver.
 * The transceiver's callbacks are forwarded to this class's abstract methods. The order is
 * connect, then onConnect, then the transceiver loop. After that, onReceive and the send callbacks
 * arrive from the transceiver's threads until disConnected stops it.
 */
package org.cyvevo.qrjudge.ocard;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * TCP异步客户端
 */
public abstract class OTcpClients implements Runnable {
    private Socket socket;
    private String IP;
    private int port;
    private OSocketTransceiver transceiver;

    /**
     * It is set only after a successful connect and cleared only by disConnected. It is not
     * volatile and is written on the connect thread.
     */
    boolean connect = false;

    public OTcpClients() {

    }

    /**
     * 连接服务器
     */
    public void connect(String IP, int port) {
        // Returns at once; the connection attempt runs on a new thread.
        this.IP = IP;
        this.port = port;
        Thread th = new Thread(this);
        th.start();
    }

    @Override
    public void run() {

        try {
            // A break from the transceiver is forwarded with a fixed text, not a reason.
            this.transceiver = new OSocketTransceiver() {

                @Override
                public void onReceive(String s) {
                    OTcpClients.this.onReceive(s);

                }

                @Override
                public void onConnectBreak() {
                    OTcpClients.this.onConnectBreak("conncet break");
                }

                @Override
                public void onSendSuccess(String s) {
                    OTcpClients.this.onSendSuccess(s);

                }

                @Override
                public void onConnectFalied(String e) {
                    OTcpClients.this.onConnectFalied(e);
                }

            };
// Create an unbound socket
            this.socket = new Socket();

// This method will block no more than timeoutMs.
// If the timeout occurs, SocketTimeoutException is thrown.
            int timeoutMs = 5000;   // 5 seconds
            SocketAddress s = new InetSocketAddress(this.IP, this.port);
            socket.connect(s, timeoutMs);

            // onConnect runs before transceiver.start, so it comes before any onReceive.
            connect = true;
            OTcpClients.this.onConnect("connect success");
            transceiver.start(socket);


        } catch (IOException e) {
            // On failure the transceiver has been built but not started, so no break callback
            // follows.
            onConnectFalied(e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            onConnectFalied(e.toString());
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return connect;
    }

    public void disConnected() {
        connect = false;
        if (this.transceiver != null) {
            // stop ends the read loop, which then reports a break and closes the socket.
            // getTransceiver returns null after this, and also before the connect thread has built
            // one.
            this.transceiver.stop();
            this.transceiver = null;
        }

    }

    public OSocketTransceiver getTransceiver() {
        return this.transceiver;
    }

    public abstract void onReceive(String s);

    public abstract void onConnectBreak(String o);

    public abstract void onSendSuccess(String s);

    public abstract void onConnectFalied(String e);

    public abstract void onConnect(String e);
}
