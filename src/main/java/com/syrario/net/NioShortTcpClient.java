/*
 * Uploads one file over a short-lived socket channel. connect opens the channel and resets the
 * state. The first send must be the request packet followed by a 4-byte file size, and it starts a
 * daemon ReceiveThread that passes each reply frame to MessageCenter while later sends stream the
 * file content. The receiver stops after an upload or breakpoint-upload result, at end of stream
 * or on an I/O error, then clears and closes the channel. The channel field is guarded by this
 * object's lock, so either the sender or the receiver can drop it.
 */
package com.syrario.net;

import com.syrario.core.MessageCenter;
import com.syrario.util.ByteConvert;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * @ClassName: NioShortTcpClient.java
 * @Description: 上传文件用的短连接（107 到 9668，断点续传 111 到 9669）。先发送请求包（包后4字节为
 *               文件字节数），再发送文件字节；请求包发出后即接收服务器的回执（进度，最后是108/112），
 *               逐个交给 MessageCenter.handleMsg，然后关闭。包格式见 src/main/jni/syrario.c 文件头。
 */
public class NioShortTcpClient {

    /** 包头长度 */
    private static final int HEADER_LEN = 23;

    /** 包头中 command 的位置 */
    private static final int COMMAND_OFFSET = 3;

    /** 包头中 bodyLength 的位置 */
    private static final int BODY_LENGTH_OFFSET = 19;

    /** 附带的文件字节数的长度 */
    private static final int ATTACHSIZE_LEN = 4;

    /**
     * Used only to tag log lines.
     */
    private final long fileId;

    /**
     * Shared with ReceiveThread. Null means not connected or already closed, and send then returns
     * -1.
     */
    private SocketChannel channel = null;

    /** 还要发送的文件字节数，-1 表示请求包还没发 */
    private long remaining = -1;

    public NioShortTcpClient(long fileId) {
        this.fileId = fileId;
    }

    /**
     * 连接服务器
     * 
     * @return 0 成功
     */
    public int connect(String ip, int port) {
        try {
            SocketChannel ch = SocketChannel.open();
            // The channel is published before connecting, so a close from another thread can reach
            // it while connect blocks.
            synchronized (this) {
                channel = ch;
                remaining = -1;
            }
            ch.socket().connect(new InetSocketAddress(ip, port), Consts.NET_TIMEOUT);
            // Connecting uses the general network timeout, while reads by the receive thread use
            // the separate upload timeout.
            ch.socket().setSoTimeout(Consts.UPLOAD_FILE_TIMEOUT);
            return 0;
        } catch (Exception e) {
            LogUtil.e("NioShortTcpClient connect " + ip + ":" + port + " " + e.getMessage());
            return -1;
        }
    }

    /**
     * 发送数据：第一次是请求包加文件字节数，之后是文件内容
     * 
     * @return 0 成功
     */
    public int send(byte[] data) {
        SocketChannel ch;
        synchronized (this) {
            ch = channel;
        }
        if (ch == null) {
            return -1;
        }
        try {
            // SocketChannel.write may write only part of the buffer, so it loops until every byte
            // is out.
            ByteBuffer buf = ByteBuffer.wrap(data);
            while (buf.hasRemaining()) {
                ch.write(buf);
            }
        } catch (IOException e) {
            LogUtil.e("NioShortTcpClient send " + fileId + " " + e.getMessage());
            return -1;
        }
        // remaining is -1 only before the first successful send, so only that call is parsed as
        // the request packet. That call also starts the receiver, so progress replies are read
        // while file content is still being written.
        if (remaining < 0) {
            int frameLen = HEADER_LEN + ByteConvert.byteArrayToInt(data, BODY_LENGTH_OFFSET);
            // For example, a body length of 30 puts the frame end at 53, so the file size is read
            // from bytes 53 to 56 of data. Masking with 0xffffffffL reads it unsigned, so sizes
            // above 2^31-1 stay positive. data must therefore hold at least frame length plus 4
            // bytes.
            remaining = ByteConvert.byteArrayToInt(data, frameLen) & 0xffffffffL;
            // 回执（上传中的进度、最后的结果）从请求包发出起就接收
            new ReceiveThread(ch).start();
        } else {
            // Counts down the file bytes still due after each later chunk.
            remaining -= data.length;
        }
        return 0;
    }

    /**
     * 关闭连接
     */
    public void close() {
        SocketChannel ch;
        synchronized (this) {
            ch = channel;
            // Clearing the field under the lock makes later sends return -1. It also lets
            // ReceiveThread see that its channel is no longer current.
            channel = null;
        }
        if (ch != null) {
            try {
                ch.close();
            } catch (IOException e) {
                LogUtil.e("NioShortTcpClient close " + e.getMessage());
            }
        }
    }

    /**
     * 接收回执（上传中即开始），收到上传结果或服务器关闭连接后关闭
     */
    private class ReceiveThread extends Thread {
        private final SocketChannel ch;

        ReceiveThread(SocketChannel ch) {
            super("NioShortTcpClient");
            this.ch = ch;
            // Daemon, so a receive thread blocked on a read does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(ch.socket().getInputStream());
                while (true) {
                    byte[] header = new byte[HEADER_LEN];
                    // Each frame is read the same way BioTcpClient reads one: a 23-byte header,
                    // then the body length found at offset 19.
                    in.readFully(header);
                    int bodyLength = ByteConvert.byteArrayToInt(header, BODY_LENGTH_OFFSET);
                    byte[] frame = new byte[HEADER_LEN + bodyLength];
                    System.arraycopy(header, 0, frame, 0, HEADER_LEN);
                    in.readFully(frame, HEADER_LEN, bodyLength);
                    // The whole frame reaches MessageCenter before the command is checked, so the
                    // final result is handled before the loop ends.
                    MessageCenter.instance().handleMsg(frame);
                    short command = ByteConvert.byteArrayToShort(header, COMMAND_OFFSET);
                    if (command == Consts.CommandReceive.UPLOAD || command == Consts.CommandReceive.BROKENPOINT_UPLOAD) {
                        break;
                    }
                }
            } catch (EOFException e) {
                // End of stream is treated as a normal server close and only logged at verbose
                // level.
                LogUtil.v("NioShortTcpClient " + fileId + " closed by server");
            } catch (IOException e) {
                LogUtil.e("NioShortTcpClient receive " + fileId + " " + e.getMessage());
            }
            synchronized (NioShortTcpClient.this) {
                // Clears the field only if it still holds this thread's channel. After a reconnect
                // the newer channel stays in place.
                if (channel == ch) {
                    channel = null;
                }
            }
            try {
                // Closes the channel even if close() already did, since closing an already closed
                // channel has no effect.
                ch.close();
            } catch (IOException e) {
                LogUtil.e("NioShortTcpClient close " + e.getMessage());
            }
        }
    }
}
