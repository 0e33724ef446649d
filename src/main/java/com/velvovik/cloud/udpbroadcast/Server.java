package com.velvovik.cloud.udpbroadcast;

import android.os.AsyncTask;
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
import java.util.Timer;
import java.util.TimerTask;

public class Server {

    private static final String LOG_TAG = "UdpbroadcastService";

    /**
     * Static, so it is shared by all Server instances rather than owned by one.
     */
    private static Timer mTimer;
    private static final String SOCKET_HOST = "255.255.255.255";
    private Handler mHandler;
    private static final int MSG_RECEIVE_DATA = 1;
    private UdpServerDataListener mlistener;
    private static DatagramSocket mBroadcastSocket;
    private static DatagramSocket mReceiveSocket;
    /**
     * Same loop token as in Client: the receive thread runs only while it equals this value.
     */
    private volatile Thread mReceiveThread;

    /**
     * 只发现其他客户端，不接受链接
     */
    public void start(UdpServerDataListener listener) {
        mlistener = listener;

        // Needs the calling thread's Looper, so listener callbacks run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RECEIVE_DATA:
                        if (mlistener != null) {
                            mlistener.onUdpServerReceivedData(msg.obj);
                        }
                        break;
                }
            }
        };
        mTimer = new Timer();
        // First broadcast after 1000 ms, then one every 10000 ms until destroy cancels the timer.
        mTimer.schedule(new SendTask(), 1000, 10000);
        Thread t = new Thread(mRunnable);
        mReceiveThread = t;
        t.start();
    }

    public void send(final String ip) {
        // Sends off the calling thread, because Android rejects network I/O on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    DatagramSocket socket = getBroadcastSocket();
                    // Same fields as the periodic broadcast but with actor "send", which Client
                    // forwards to its listener instead of replying.
                    SendData sendData = new SendData("send", 8080, Config.getPhoneName(), 22579);
                    // Accepts a literal address or a host name; a failed lookup is caught and
                    // logged like any other send error.
                    InetAddress serverAddress = InetAddress.getByName(ip);
                    Gson gson = new Gson();
                    String json = gson.toJson(sendData);
                    byte[] buf = json.getBytes();
                    DatagramPacket dp = new DatagramPacket(buf, buf.length, serverAddress, 8080);
                    socket.send(dp);
                } catch (Exception e) {
                    DebugFlag.logException(LOG_TAG, "send: error:" + e.toString());
                }
                return null;
            }
        }.execute();
    }

    Runnable mRunnable = new Runnable() {

        public void run() {
            while (Thread.currentThread() == mReceiveThread) {
                try {
                    // Reads from Client's static port-8080 socket rather than a socket of its own,
                    // so a Client and a Server in one process share one bound port.
                    DatagramSocket receivePacket = Client.getReceiveSocket();
                    byte[] receivebuf = new byte[1024];
                    //接收端
                    DatagramPacket dp = new DatagramPacket(receivebuf, receivebuf.length);
                    receivePacket.receive(dp);
                    final String sendHost = dp.getAddress().getHostAddress();
                    if (sendHost.equals(Util.intToIp(Util.getWifiIp()))) {
                        continue;//过滤掉自己本地socket发出去的信息
                    }
                    String data = new String(dp.getData(), 0, dp.getLength());
                    UdpData udpData = UdpData.create(data, sendHost);
                    String actor = udpData.getActor();
                    // Only "receive" replies reach the listener; "broadcast" and "send" packets
                    // seen on the shared socket are ignored here.
                    if (actor.equals("receive")) {
                        DebugFlag.logInfo(LOG_TAG, "ACTOR_RECEIVE\n" + udpData.toString());
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = MSG_RECEIVE_DATA;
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
        // Clearing the token first lets the receive thread exit once its blocked call returns or
        // fails.
        mReceiveThread = null;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RECEIVE_DATA);
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The socket is set to null after closing, so the next getBroadcastSocket call creates a
        // fresh one.
        if (mBroadcastSocket != null) {
            mBroadcastSocket.close();
            mBroadcastSocket = null;
        }
        if (mReceiveSocket != null) {
            mReceiveSocket.close();
            mReceiveSocket = null;
        }
    }

    static class SendTask extends TimerTask {
        public void run() {
            // Each tick builds a throwaway Server just to call broadcastData, which touches only
            // the static broadcast socket, so the tick needs no reference to the Server that
            // scheduled it.
            Server server = new Server();
            try {
                server.broadcastData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized because timer and AsyncTask threads may ask for the socket at the same time. A
     * creation error is swallowed and null is returned, so the caller's send throws into its own
     * catch.
     */
    private static synchronized DatagramSocket getBroadcastSocket() {
        if (mBroadcastSocket == null) {
            try {
                mBroadcastSocket = new DatagramSocket();
            } catch (Exception e) {
            }
        }

        return mBroadcastSocket;
    }

    public void broadcastData() {
        try {
            DatagramSocket broadcast = getBroadcastSocket();
            SendData sendData = new SendData("broadcast", 8080, Config.getPhoneName(), 22579);
            InetAddress serverAddress = InetAddress.getByName(SOCKET_HOST);
            Gson gson = new Gson();
            String json = gson.toJson(sendData);
            byte[] buf = json.getBytes();
            DatagramPacket dp = new DatagramPacket(buf, buf.length, serverAddress, 8080);
            // The limited broadcast address needs SO_BROADCAST enabled on the socket before
            // sending.
            broadcast.setBroadcast(true);
            broadcast.send(dp);
            DebugFlag.logInfo(LOG_TAG, "ACTOR_BROADCAST");
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "broadcastData: error:" + e.toString());
        }
    }

    public interface UdpServerDataListener {
        /**
         * Called on the Handler's thread with the UdpData of each "receive" reply.
         */
        void onUdpServerReceivedData(Object object);
    }
}
