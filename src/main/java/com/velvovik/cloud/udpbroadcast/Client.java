/*
 * Listens on UDP port 8080 for JSON datagrams from peers and acts on the actor field. A
 * "broadcast" discovery packet gets an immediate "receive" reply, sent back to port 8080 on the
 * sender. A "send" packet is passed to the listener. start stores the listener, builds a Handler
 * on the calling thread and launches a background receive loop, so listener callbacks run on the
 * thread that called start. The port-8080 socket is static and shared with Server's receive loop;
 * destroy stops the loop and closes that socket.
 */
package com.velvovik.cloud.udpbroadcast;

import android.os.Handler;
import android.os.Message;

import com.velvovik.library.Config;
import com.velvovik.library.data.SendData;
import com.velvovik.library.data.UdpData;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Client {

    private static final String LOG_TAG = "UdpbroadcastClient";

    private Handler mHandler;
    private static final int MSG_SEND_DATA = 1;
    private UdpClientDataListener mlistener;
    /**
     * Static, so every Client receive loop and every Server receive loop share this one socket
     * bound to port 8080; getReceiveSocket creates it lazily.
     */
    private static DatagramSocket mReceiveSocket;
    /**
     * Identity token for the receive loop: the running thread keeps going only while it still
     * equals this value. Either destroy (setting null) or a second start (replacing it) ends the
     * older loop once its current receive returns or fails.
     */
    private volatile Thread mReceiveThread;

    /**
     * 启动接收服务
     */
    public void start(UdpClientDataListener listener) {
        mlistener = listener;

        // A Handler built with no Looper argument binds to the calling thread's Looper, so start
        // must run on a thread that has one; its messages carry the parsed UdpData as obj.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SEND_DATA:
                        if (mlistener != null) {
                            mlistener.onUdpClientReceivedData(msg.obj);
                        }
                        break;
                }
            }
        };

        Thread t = new Thread(mRunnable);
        mReceiveThread = t;
        t.start();
    }

    Runnable mRunnable = new Runnable() {

        public void run() {
            while (Thread.currentThread() == mReceiveThread) {
                try {
                    DatagramSocket receivePacket = getReceiveSocket();
                    // Datagrams longer than 1024 bytes are cut to the buffer length and the rest
                    // of the payload is discarded.
                    byte[] receivebuf = new byte[1024];
                    //接收端
                    DatagramPacket dp = new DatagramPacket(receivebuf, receivebuf.length);
                    // Blocks until a packet arrives; when destroy closes the socket this throws,
                    // the catch logs it, and the loop condition then ends the thread.
                    receivePacket.receive(dp);
                    final String sendHost = dp.getAddress().getHostAddress();
                    if (sendHost.equals(Util.intToIp(Util.getWifiIp()))) {
                        continue;//过滤掉自己本地socket发出去的信息
                    }
                    String data = new String(dp.getData(), 0, dp.getLength());
                    UdpData udpData = UdpData.create(data, sendHost);
                    String actor = udpData.getActor();
                    // Only the "broadcast" and "send" actors are handled; any other actor, such as
                    // a "receive" reply from another device, is dropped by this loop.
                    if (actor.equals("broadcast")) {
                        DebugFlag.logInfo(LOG_TAG, "ACTOR_BROADCAST\n" + udpData.toString());
                        InetAddress serverAddress = InetAddress.getByName(sendHost);
                        // The reply leaves from the same port-8080 socket for port 8080 on the
                        // broadcasting host, where Server's loop reads it as a "receive" packet.
                        SendData sendData = new SendData("receive", 8080, Config.getPhoneName(), 22579);
                        Gson gson = new Gson();
                        String json = gson.toJson(sendData);
                        byte[] buf = json.getBytes();
                        DatagramPacket dpReceive = new DatagramPacket(buf, buf.length, serverAddress, 8080);
                        receivePacket.send(dpReceive);
                    } else if (actor.equals("send")) {
                        DebugFlag.logInfo(LOG_TAG, "ACTOR_SEND\n" + udpData.toString());
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = MSG_SEND_DATA;
                            msg.obj = udpData;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    DebugFlag.logException(LOG_TAG, "receive: error:" + e.toString());
                }
            }
        }
    };

    public void destroy() {
        mlistener = null;
        // Clearing the token before closing the socket means the failed receive finds the loop
        // condition already false, so the thread exits instead of opening a new socket.
        mReceiveThread = null;

        if (mHandler != null) {
            // Drops "send" packets queued on the Handler but not yet delivered.
            mHandler.removeMessages(MSG_SEND_DATA);
        }

        if (mReceiveSocket != null) {
            mReceiveSocket.close();
            mReceiveSocket = null;
        }
    }

    /**
     * Creates the shared port-8080 socket on first use. If binding fails, the error is logged and
     * null is returned; the caller's receive then throws, is logged, and the loop tries again on
     * its next pass.
     */
    public static DatagramSocket getReceiveSocket() {
        if (mReceiveSocket == null) {
            try {
                mReceiveSocket = new DatagramSocket(8080);
            } catch (Exception e) {
                DebugFlag.logException(LOG_TAG, "error:" + e.toString());
            }
        }

        return mReceiveSocket;
    }

    public interface UdpClientDataListener {
        /**
         * Called on the Handler's thread with the UdpData of each "send" packet, typed as Object.
         */
        void onUdpClientReceivedData(Object object);
    }
}
