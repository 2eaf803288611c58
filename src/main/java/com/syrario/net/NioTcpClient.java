/*
 * Keeps one long-lived TCP connection to the current server. connnect or reconnect starts a
 * ConnectThread that connects, publishes the channel, calls longConnectComfirm, and then splits
 * the bytes it reads into whole packets for MessageCenter. Sends are written at once only after
 * connectSuccess marks the link confirmed; before that, packets sent with resend true wait in
 * waitingData, and connectSuccess flushes them in order. All connection state is guarded by lock,
 * and a generation counter bumped by dropChannel lets threads that were replaced notice this and
 * exit. Write failures, the end of the read loop and heartbeat timeouts drop the channel; a
 * reconnect follows only while logged in and not closed.
 */
package com.syrario.net;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NioTcpClient.java
 * @Description: 长连接（端口 Consts.SERVER_PORT）。连上后发送长连接验证(19)，一个读线程按包头的
 *               bodyLength 把收到的字节拆成整包交给 MessageCenter.handleMsg；登录状态下断线后自行延时重连。
 *               包格式见 src/main/jni/syrario.c 文件头。
 */
public class NioTcpClient {

    /** 包头长度 */
    private static final int HEADER_LEN = 23;

    /** 包头中 bodyLength 的位置 */
    private static final int BODY_LENGTH_OFFSET = 19;

    /** 断线重连的延时(ms) */
    private static final int RECONNECT_DELAY = 5000;

    /** 当前长连接服务器地址，短连接和上传也用它 */
    private static volatile String currentServerIp = null;

    /**
     * Guards channel, generation, confirmed, connecting, closed and waitingData; currentServerIp
     * is written under it in connnect but read without it, which its volatile modifier allows.
     */
    private final Object lock = new Object();

    /**
     * Kept separate from lock so a slow socket write never blocks state changes such as close or
     * lost.
     */
    private final Object writeLock = new Object();

    /**
     * Set only by a ConnectThread whose generation is still current, and cleared only by
     * dropChannel.
     */
    private SocketChannel channel = null;

    /** 每次建立或丢弃连接加一，旧线程据此退出 */
    private int generation = 0;

    /** 已收到长连接验证成功(20) */
    private boolean confirmed = false;

    /** 正在连接或等待重连 */
    private boolean connecting = false;

    /** close()之后不再重连，直到下一次 connnect */
    private boolean closed = false;

    /** 验证成功前要发送的数据 */
    private final List<byte[]> waitingData = new ArrayList<byte[]>();

    /**
     * 获取当前长连接服务器地址
     */
    public static String getCurrentServerIp() {
        return currentServerIp;
    }

    /**
     * 连接长连接服务器
     * 
     * @param ip
     */
    public void connnect(String ip) {
        // Under lock, closed is cleared and the old channel dropped, so the generation captured
        // here belongs only to the new thread; connecting stays true so reconnect cannot start a
        // second thread meanwhile.
        int gen;
        synchronized (lock) {
            closed = false;
            currentServerIp = ip;
            dropChannel();
            connecting = true;
            gen = generation;
        }
        new ConnectThread(ip, 0, gen).start();
    }

    /**
     * 在还未验证的连接上发送长连接验证
     */
    public void sendConnectConfirmMsg(byte[] data) {
        // Only the channel is needed, not confirmed, since this packet goes out on a link that is
        // not yet confirmed; the write itself happens outside lock.
        SocketChannel ch;
        synchronized (lock) {
            ch = channel;
        }
        if (ch == null) {
            LogUtil.e("sendConnectConfirmMsg: not connected");
            return;
        }
        write(ch, data);
    }

    /**
     * 长连接发送
     * 
     * @param data
     * @param resend 连接未验证时是否保留，等验证成功后再发（离线消息请求105为false，它会定时重发）
     */
    public void send(byte[] data, boolean resend) {
        // Only a confirmed channel is written to; otherwise the packet is queued when resend is
        // true and dropped when it is false. The reconnect in the else branch returns at once
        // while a channel exists or a connect is pending, so on a connected but unconfirmed link
        // the call only queues.
        SocketChannel ch = null;
        synchronized (lock) {
            if (channel != null && confirmed) {
                ch = channel;
            } else if (resend) {
                waitingData.add(data);
            }
        }
        if (ch != null) {
            write(ch, data);
        } else {
            reconnect(RECONNECT_DELAY);
        }
    }

    /**
     * 长连接验证成功
     */
    public void connectSuccess() {
        SocketChannel ch;
        List<byte[]> list;
        synchronized (lock) {
            // With no channel, the confirmation belongs to a link already dropped, and queued
            // packets stay for the next one.
            if (channel == null) {
                return;
            }
            confirmed = true;
            connecting = false;
            ch = channel;
            // The queue is copied and cleared under lock, then written outside it in the order
            // send added the packets; if a write fails, lost drops the channel and the rest of
            // this copy is not queued again.
            list = new ArrayList<byte[]>(waitingData);
            waitingData.clear();
        }
        LogUtil.v("long connection confirmed " + currentServerIp);
        for (byte[] data : list) {
            write(ch, data);
        }
    }

    /**
     * 心跳超时：断开并重连
     */
    public void reconnectFomTimeout() {
        LogUtil.v("long connection heart timeout");
        synchronized (lock) {
            dropChannel();
            // connecting is cleared so that reconnect(0) is not blocked by a thread still sleeping
            // or connecting; that thread's generation is now stale, so it exits on its own.
            connecting = false;
        }
        reconnect(0);
    }

    /**
     * 关闭长连接
     */
    public void close() {
        synchronized (lock) {
            // closed stops reconnect and makes pending ConnectThreads exit at their next
            // generation check. Closing the channel also ends the reader's blocking read, and its
            // later lost call finds the channel already gone.
            closed = true;
            connecting = false;
            dropChannel();
            waitingData.clear();
        }
    }

    /**
     * 把整包交给消息中心
     */
    void handleFrame(byte[] frame) {
        // Runs on the reader thread with one whole packet, header included.
        MessageCenter.instance().handleMsg(frame);
    }

    /**
     * 取出缓冲区中所有的整包（buf 处于写模式），剩下的半包留在缓冲区中
     * 
     * @return 继续接收用的缓冲区（半包比缓冲区大时换成更大的）
     */
    ByteBuffer readFrames(ByteBuffer buf) {
        // Each pass reads bodyLength as a big-endian int at offset 19 of the current packet
        // without moving the position, so a packet spans HEADER_LEN plus that length. Example: 30
        // buffered bytes with bodyLength 10 need 33, so the loop stops and compact keeps all 30
        // for the next read.
        buf.flip();
        int need = HEADER_LEN;
        while (buf.remaining() >= HEADER_LEN) {
            need = HEADER_LEN + buf.getInt(buf.position() + BODY_LENGTH_OFFSET);
            if (buf.remaining() < need) {
                break;
            }
            byte[] frame = new byte[need];
            buf.get(frame);
            handleFrame(frame);
            need = HEADER_LEN;
        }
        buf.compact();
        // need is the size of the incomplete packet, or 23 when less than a header remains.
        // Example: bodyLength 20000 needs 20023 bytes, more than the 8192 start size, so the kept
        // bytes move into a 20023-byte buffer left in write mode.
        if (need > buf.capacity()) {
            ByteBuffer bigger = ByteBuffer.allocate(need);
            buf.flip();
            bigger.put(buf);
            return bigger;
        }
        return buf;
    }

    /** 丢弃当前连接（持有 lock 时调用） */
    private void dropChannel() {
        // The generation goes up even when no channel exists, so any thread started before this
        // call fails its checks; clearing confirmed makes send queue until the next
        // connectSuccess.
        generation++;
        confirmed = false;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                LogUtil.e("NioTcpClient close " + e.getMessage());
            }
            channel = null;
        }
    }

    /** 写出失败时按断线处理 */
    private void write(SocketChannel ch, byte[] data) {
        try {
            // writeLock keeps packets from different threads from mixing their bytes, and the loop
            // repeats because a single write call may take only part of the buffer.
            synchronized (writeLock) {
                ByteBuffer buf = ByteBuffer.wrap(data);
                while (buf.hasRemaining()) {
                    ch.write(buf);
                }
            }
        } catch (IOException e) {
            LogUtil.e("NioTcpClient write " + e.getMessage());
            lost(ch);
        }
    }

    /** 连接断开 */
    private void lost(SocketChannel ch) {
        synchronized (lock) {
            // Only the channel that is still current is dropped; a failure on an older one, such
            // as the reader of a link already replaced or closed, does nothing and so cannot tear
            // down the newer link.
            if (ch != channel) {
                return;
            }
            dropChannel();
            connecting = false;
        }
        reconnect(RECONNECT_DELAY);
    }

    /**
     * 登录状态下重连：知道地址就直接连，不知道就向登录服务器要（回执18会调用 connnect）
     */
    private void reconnect(int delay) {
        int gen;
        synchronized (lock) {
            // Does nothing after close, while a connect or wait is pending, while a channel
            // exists, or when not logged in. currentServerIp may be null here, and ConnectThread
            // then asks for the address instead of connecting.
            if (closed || connecting || channel != null) {
                return;
            }
            if (!PacketDigest.instance().isLogined()) {
                return;
            }
            connecting = true;
            gen = generation;
        }
        new ConnectThread(currentServerIp, delay, gen).start();
    }

    /** 连接失败后重试 */
    private void connectFailed(int gen) {
        synchronized (lock) {
            // A failure reported by a superseded thread is ignored; otherwise connecting is
            // cleared so the delayed retry can start.
            if (gen != generation) {
                return;
            }
            connecting = false;
        }
        reconnect(RECONNECT_DELAY);
    }

    /**
     * 连接并接收
     */
    private class ConnectThread extends Thread {
        private final String ip;
        private final int delay;
        /**
         * The generation when this thread was started; it stays current only until the next
         * dropChannel.
         */
        private final int gen;

        ConnectThread(String ip, int delay, int gen) {
            super("NioTcpClient");
            this.ip = ip;
            this.delay = delay;
            this.gen = gen;
            // Daemon, so a thread that is sleeping or blocked in read does not keep the process
            // alive.
            setDaemon(true);
        }

        private boolean isCurrent() {
            synchronized (lock) {
                return gen == generation && !closed;
            }
        }

        @Override
        public void run() {
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // Checked after the delay because connnect, close or a drop may have happened
            // meanwhile.
            if (!isCurrent()) {
                return;
            }
            // With no address, a nonzero result from getLongConnectIp counts as a failure and
            // schedules a retry. A zero result leaves connecting set, so later reconnect calls do
            // nothing until connnect supplies the address.
            if (ip == null || ip.length() == 0) {
                // 不知道长连接地址，向登录服务器获取
                if (MessageCenter.instance().getLongConnectIp() != 0) {
                    connectFailed(gen);
                }
                return;
            }
            SocketChannel ch = null;
            try {
                ch = SocketChannel.open();
                // The blocking connect is bounded by Consts.NET_TIMEOUT; on failure the half-open
                // channel is closed and connectFailed decides whether to retry.
                ch.socket().connect(new InetSocketAddress(ip, Consts.SERVER_PORT), Consts.NET_TIMEOUT);
            } catch (IOException e) {
                LogUtil.e("NioTcpClient connect " + ip + " " + e.getMessage());
                closeQuietly(ch);
                connectFailed(gen);
                return;
            }
            synchronized (lock) {
                // Checked again because the connect can take up to the timeout; a channel opened
                // for a superseded request is closed rather than published.
                if (gen != generation || closed) {
                    closeQuietly(ch);
                    return;
                }
                channel = ch;
            }
            LogUtil.v("long connection connected " + ip);
            // Called only after channel is set, so a packet sent through sendConnectConfirmMsg
            // from here can find it.
            MessageCenter.instance().longConnectComfirm();

            ByteBuffer buf = ByteBuffer.allocate(8192);
            try {
                // read returns -1 at end of stream, which ends the loop; readFrames may return a
                // larger buffer, so buf is reassigned on each pass.
                while (ch.read(buf) >= 0) {
                    buf = readFrames(buf);
                }
                LogUtil.v("long connection closed by server");
            } catch (IOException e) {
                LogUtil.v("long connection read " + e.getMessage());
            }
            // Reached both when the server closes and on a read error; lost ignores it when close
            // or a newer connect has already replaced the channel.
            lost(ch);
        }

        private void closeQuietly(SocketChannel ch) {
            if (ch != null) {
                try {
                    ch.close();
                } catch (IOException e) {
                    LogUtil.e("NioTcpClient close " + e.getMessage());
                }
            }
        }
    }
}
