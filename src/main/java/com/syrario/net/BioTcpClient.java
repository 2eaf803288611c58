/*
 * Blocking client for one request and one reply over a socket. connect applies the shared timeout
 * to both connecting and reading, and send writes and flushes the bytes. receive returns one whole
 * frame, and close drops the socket so connect can run again.
 */
package com.syrario.net;

import com.syrario.util.ByteConvert;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * @ClassName: BioTcpClient.java
 * @Description: 阻塞式短连接：发送一个请求，接收一个回执（一个整包：先读包头，再按 bodyLength 读包体）。
 *               包格式见 src/main/jni/syrario.c 文件头。close 之后可以再 connect 下一个地址。
 */
public class BioTcpClient {

    /** 包头长度 */
    private static final int HEADER_LEN = 23;

    /** 包头中 bodyLength 的位置 */
    private static final int BODY_LENGTH_OFFSET = 19;

    private Socket socket = null;

    /**
     * 连接服务器
     */
    public void connect(String ip, int port) throws Exception {
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), Consts.NET_TIMEOUT);
        // Reads use the same timeout as connecting, so receive throws SocketTimeoutException
        // instead of blocking forever on a silent server.
        socket.setSoTimeout(Consts.NET_TIMEOUT);
    }

    /**
     * 发送数据
     */
    public void send(byte[] data) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(data);
        out.flush();
    }

    /**
     * 接收一个整包
     */
    public byte[] receive() throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[HEADER_LEN];
        in.readFully(header);
        // For example, a body length of 40 read at offset 19 gives a 63-byte frame. readFully
        // throws EOFException if the server closes before all of it arrives.
        int bodyLength = ByteConvert.byteArrayToInt(header, BODY_LENGTH_OFFSET);
        // The header is copied into the returned frame, so callers get the complete packet
        // including its header.
        byte[] frame = new byte[HEADER_LEN + bodyLength];
        System.arraycopy(header, 0, frame, 0, HEADER_LEN);
        in.readFully(frame, HEADER_LEN, bodyLength);
        return frame;
    }

    /**
     * 关闭连接，可重复调用
     */
    public void close() {
        // Setting socket to null after closing makes a second close do nothing. send or receive
        // after close then fail on the null socket.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.e("BioTcpClient close " + e.getMessage());
            }
            socket = null;
        }
    }
}
