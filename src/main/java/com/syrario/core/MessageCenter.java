/*
 * Routes the app's outgoing messages and incoming packets for its server link. Each outgoing
 * message gets the user id and a time-based id. PacketDigest then encodes it and a 4-byte trailer
 * is appended. By message type it goes over the long-lived NioTcpClient or over a one-off short
 * TCP connection, and uploads stream file bytes on the short connection after the request.
 * Messages waiting on an upload sit in UPLOAD_FILE_MAP under their fileId until sendUploadedMsg
 * sends them with the server URL. Incoming bytes are decoded, parsed and handed to CmdServerHelper
 * on worker threads, while a HeartManager thread started by start() keeps the link alive.
 */
package com.syrario.core;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.syrario.activity.room.RoomManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.enumeration.EncryptTypes;
import com.syrario.exception.DonguaFileErrException;
import com.syrario.file.UploadProgress;
import com.syrario.net.BioTcpClient;
import com.syrario.net.NioShortTcpClient;
import com.syrario.net.NioTcpClient;
import com.syrario.packet.BrokenpointFile;
import com.syrario.packet.BrokenpoitMessage;
import com.syrario.packet.DefaultEncryptMessage;
import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.Message;
import com.syrario.packet.NeedBorokenpointUploadFileMessage;
import com.syrario.packet.NeedUploadFileMessage;
import com.syrario.packet.TcpShortConnMessage;
import com.syrario.packet.client.BrokenpointUploadReqMsg;
import com.syrario.packet.client.FileUploadReqMsg;
import com.syrario.packet.client.HeartReqMsg;
import com.syrario.packet.client.OfflineReqMsg;
import com.syrario.packet.client.ServerConnectReqMsg;
import com.syrario.packet.client.ServerInfoReqMsg;
import com.syrario.packet.parser.MsgParser;
import com.syrario.packet.parser.MsgParserFactory;
import com.syrario.service.PtyService;
import com.syrario.share.ShareUpload;
import com.syrario.util.AndroidUtil;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @ClassName: MessageCenter.java
 * @Description: 消息中心，运行整个应用程序的心脏
 */
@SuppressLint("DefaultLocale")
public final class MessageCenter {

    /**
     * Built lazily by instance() and set back to null by stop(), so the next instance() call
     * creates a fresh center with a new NioTcpClient.
     */
    private static MessageCenter messageCenter = null;

    /**
     * Zero-length array used only as the monitor for building the singleton.
     */
    private static byte[] messageCenterLock = new byte[0];

    /**
     * 上传文件 用于TCP
     */
    public static Map<Long, Message> UPLOAD_FILE_MAP = new HashMap<Long, Message>();

    /** TCP短连接发送用的暂时附带字段 */
    private static final byte[] TCP_ATTACHSIZE = new byte[4];

    /**
     * 心跳维护类
     */
    private HeartManager heartManager = null;

    /**
     * Long-lived connection for every message that is not sent on a short connection; closed by
     * stop().
     */
    private NioTcpClient nioTcpClient = new NioTcpClient();

    /**
     * 构造函数
     */
    private MessageCenter() {
    }

    /**
     * 获取MessageCenter对象
     */
    public static MessageCenter instance() {
        // The outer test skips locking once the singleton exists. The inner test stops two threads
        // that both saw null from each building one.
        if (messageCenter == null) {
            synchronized (messageCenterLock) {
                if (messageCenter == null) {
                    messageCenter = new MessageCenter();
                }
            }
        }
        return messageCenter;
    }

    /**
     * 生成消息随机码
     * 
     * @return
     */
    private int genMessageRndId() {
        // Keeps only the low 32 bits of the millisecond clock, so two messages built in the same
        // millisecond get the same id.
        return (int)(System.currentTimeMillis());
    }

    /**
     * 发送消息
     * 
     * @param message
     */
    public int send(Message message) {
        // A thrown exception gives -1. No file path is passed, so no file check runs here.
        int result = -1;
        try {
            result = send(message, null, 0);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 发送文件离线消息 先上传文件
     * 
     * @param message
     * @param filePath
     * @param fileId
     * @throws DonguaFileErrException
     */
    public int sendFile(Message message, String filePath, long fileId) throws DonguaFileErrException {
        // With a non-empty path the message is parked under fileId and an upload request is sent
        // in its place. An empty path sends the message directly.
        return send(message, filePath, fileId);
    }

    /**
     * 上传文件上传好了 fileId是进度与消息的匹配ID
     * 
     * @param fileId
     */
    public int sendUploadedMsg(long fileId, String fileUrl) {
        int result = 0;
        // The entry is removed before sending, so a second call with the same fileId finds nothing
        // and returns 0 without sending.
        Message msg = UPLOAD_FILE_MAP.get(fileId);
        UPLOAD_FILE_MAP.remove(fileId);
        if (msg == null) {
            return result;
        }
        // A message that cannot take a URL is still sent, only without one, after logging.
        if (msg instanceof NeedUploadFileMessage) {
            NeedUploadFileMessage uploadMsg = (NeedUploadFileMessage)msg;
            uploadMsg.setServerFileUrl(fileUrl);
        } else {
            LogUtil.e("message not implement NeedUploadFileMessage");
        }
        result = send(msg);
        return result;
    }

    /**
     * 上传文件上传好了 fileId是进度与消息的匹配ID
     * 
     * @param fileId
     */
    public int sendUploadedMsg(long fileId, List<String> fileUrl) {
        int result = 0;
        Message msg = UPLOAD_FILE_MAP.get(fileId);
        UPLOAD_FILE_MAP.remove(fileId);
        // BrokenpoitMessage entries are placeholders stored by sendBrokenpointFile to carry a
        // command for upload progress. They have nothing to forward, so 0 is returned.
        if (msg == null || msg instanceof BrokenpoitMessage) {
            return result;
        }
        if (msg instanceof NeedBorokenpointUploadFileMessage) {
            NeedBorokenpointUploadFileMessage uploadMsg = (NeedBorokenpointUploadFileMessage)msg;
            uploadMsg.setServerFileUrl(fileUrl);
        } else {
            LogUtil.e("message not implement NeedBorokenpointUploadFileMessage");
        }
        result = send(msg);
        return result;
    }

    /**
     * 发消息
     * 
     * @param message
     */
    private int send(Message message, String filePath, long fileId) throws DonguaFileErrException {
        Message msg = null;
        if (StringUtils.isEmpty(filePath)) {
            msg = message;
        } else {
            // Stored first so tcpShortConnSend can read its command for UploadProgress and
            // sendUploadedMsg can send it once the URL is known.
            UPLOAD_FILE_MAP.put(fileId, message);
            byte fileType = 2;
            int dotIndex = filePath.lastIndexOf(".");
            // The extension keeps the dot and is lower-cased, e.g. "/sd/a/Photo.JPG" gives ".jpg";
            // a path with no dot gives "".
            String fileExt = dotIndex < 0 ? "" : filePath.substring(dotIndex).toLowerCase();
            msg = new FileUploadReqMsg(fileId, fileType, fileExt);
            msg.setCommand(107);
            LogUtil.v(107 + " sendMsg : " + msg.toString() + filePath);
        }
        // Both id parts must be set before toByteArray and encode, because encode receives them
        // separately from the body.
        msg.setMsgIdUserId(PacketDigest.instance().getUserId());
        msg.setMsgIdRndId(genMessageRndId());
        byte[] data = msg.toByteArray();
        // DES is the default; DefaultEncryptMessage types switch to DEFAULT_DES.
        EncryptTypes encryptType = EncryptTypes.DES;
        if (msg instanceof DefaultEncryptMessage) {
            encryptType = EncryptTypes.DEFAULT_DES;
        }
        byte[] edata =
            PacketDigest.instance().encode(encryptType.getValue(), (short)msg.getCommand(), msg.getMsgIdUserId(),
                msg.getMsgIdRndId(), data);
        // A null or empty encoding means nothing is sent and -1 is returned.
        if (edata == null || edata.length == 0) {
            return -1;
        }
        // Appends a 4-byte trailer that starts as zeros. For uploads, tcpShortConnSend overwrites
        // it with the byte count still to send.
        byte[] sdata = ByteUtil.add(edata, TCP_ATTACHSIZE);
        // Routing tests msg, which is the FileUploadReqMsg when a path was given. The order is
        // login, short connection, connect confirm, then long connection. Login goes to the login
        // servers in shuffled order on port 9667, using the first that connects.
        if (msg instanceof LoginServerMessage) {
            // 直接用短连接发送
            return tcpShortConnSend(sdata, randomizeInPlace(), 9667);
        }
        if (msg instanceof TcpShortConnMessage) {
            // 直接用短连接发送
            if (StringUtils.isEmpty(filePath)) {
                // Without a file the request goes to the current long-connection server on port
                // 9668, and any reply goes through handleMsg.
                return tcpShortConnSend(sdata, new String[] {NioTcpClient.getCurrentServerIp()}, 9668);
            }
            File file = new File(filePath);
            // The file is checked for existence only on this short-connection route.
            if (!file.exists()) {
                throw new DonguaFileErrException();
            }
            return tcpShortConnSend(sdata, fileId, new File[] {file}, 0,
                new String[] {NioTcpClient.getCurrentServerIp()}, 9668, null);
        }
        // The OfflineReqMsg test below looks at the original message, not msg.
        if (msg instanceof ServerConnectReqMsg) {
            // 发送长连接验证
            nioTcpClient.sendConnectConfirmMsg(sdata);
        } else {
            // 长连接发送
            nioTcpClient.send(sdata, !(message instanceof OfflineReqMsg));
        }
        // Long-connection sends return 0 whatever NioTcpClient does with the bytes.
        return 0;
    }

    /**
     * 发送断点续传文件
     * 
     * @param cmd
     * @param fileId
     * @param firstTime
     * @param retryIndex
     * @param filePath
     * @param fileType
     * @param controller
     * @return
     * @throws DonguaFileErrException
     */
    public int sendBrokenpointFile(int cmd, long fileId, long firstTime, int retryIndex, String[] filePath,
        byte[] fileType, UploadController controller) throws DonguaFileErrException {
        // Requires at least one path and exactly one type byte per path.
        if (filePath == null || fileType == null || filePath.length < 1 || filePath.length != fileType.length) {
            throw new DonguaFileErrException();
        }
        BrokenpoitMessage message = new BrokenpoitMessage();
        message.setCommand(cmd);
        // The placeholder supplies the command that tcpShortConnSend passes to UploadProgress. A
        // missing file below throws after it is already stored.
        UPLOAD_FILE_MAP.put(fileId, message);
        List<BrokenpointFile> fileList = new ArrayList<BrokenpointFile>();
        File[] fileArr = new File[filePath.length];
        for (int i = 0; i < filePath.length; i++) {
            String path = filePath[i];
            File file = new File(path);
            fileArr[i] = file;
            if (!file.exists()) {
                throw new DonguaFileErrException();
            }
            BrokenpointFile bpfile = new BrokenpointFile();
            int dotIndex = path.lastIndexOf(".");
            bpfile.setFileExt(dotIndex < 0 ? "" : path.substring(dotIndex).toLowerCase());
            // Size is cast to int for the request entry.
            bpfile.setFileSize((int)file.length());
            bpfile.setFileType(fileType[i]);
            fileList.add(bpfile);
        }
        BrokenpointUploadReqMsg msg = new BrokenpointUploadReqMsg();
        msg.setCommand(111);
        msg.setMsgIdUserId(PacketDigest.instance().getUserId());
        msg.setMsgIdRndId(genMessageRndId());
        msg.setFileId(fileId);
        msg.setFileNum(filePath.length);
        msg.setFirstTime(firstTime);
        // retryIndex is also the byte offset, across all files joined end to end, where
        // tcpShortConnSend resumes.
        msg.setRetryIndex(retryIndex);
        msg.setFileList(fileList);
        byte[] data = msg.toByteArray();
        // Encoded as PLAIN, unlike send, which uses DES.
        byte[] edata =
            PacketDigest.instance().encode(EncryptTypes.PLAIN.getValue(), (short)msg.getCommand(),
                msg.getMsgIdUserId(), msg.getMsgIdRndId(), data);
        if (edata == null || edata.length == 0) {
            return -1;
        }
        byte[] sdata = ByteUtil.add(edata, TCP_ATTACHSIZE);
        // Uploads go to the current long-connection server on port 9669.
        return tcpShortConnSend(sdata, fileId, fileArr, retryIndex, new String[] {NioTcpClient.getCurrentServerIp()},
            9669, controller);
    }

    /**
     * 心跳启动
     */
    public void start() {
        LogUtil.v("center start");
        // Runs only when logged in and no heartbeat thread exists, so repeated calls never start a
        // second one.
        if (PacketDigest.instance().isLogined() && heartManager == null) {
            heartManager = new HeartManager();
            heartManager.start();
        }
    }

    /**
     * 关闭全局使用的对象
     */
    public void stop() {
        LogUtil.v("center stop");
        // close only clears the flag; the thread ends after its current one-second sleep.
        if (heartManager != null) {
            heartManager.close();
            heartManager = null;
        }
        if (nioTcpClient != null) {
            nioTcpClient.close();
        }
        ShareUpload.stop();
        UPLOAD_FILE_MAP.clear();
        // Clearing the singleton makes the next instance() build a new center.
        messageCenter = null;
    }

    public static boolean isStart() {
        // True only while a center exists and its heartbeat thread is set.
        return (messageCenter != null && messageCenter.heartManager != null);
    }

    /**
     * 长连接开始
     * 
     * @param ip
     */
    public void longConnect(String ip) {
        if (StringUtils.isNotEmpty("")) {
            ip = "";
        }
        nioTcpClient.connnect(ip);
    }

    /**
     * 获取长连接ip
     */
    public int getLongConnectIp() {
        ServerInfoReqMsg msg = new ServerInfoReqMsg();
        // Command 17 takes the normal send path, so it goes on the long connection unless its type
        // matches a short-connection route.
        msg.setCommand(17);
        return send(msg);
    }

    /**
     * 发送长连接验证
     */
    public int longConnectComfirm() {
        ServerConnectReqMsg msg = new ServerConnectReqMsg();
        // Command 19; being a ServerConnectReqMsg, it goes through sendConnectConfirmMsg rather
        // than the plain long-connection send.
        msg.setCommand(19);
        return send(msg);
    }

    /**
     * 长连接成功
     */
    public void longConnectSuccess() {
        // Marks the connection ready first; start() still requires a logged-in state before the
        // heartbeat runs.
        nioTcpClient.connectSuccess();
        // 心跳开启
        start();
    }

    /**
     * 处理消息
     * 
     * @param data
     */
    public void handleMsg(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // Decoding runs on a new thread per received array, so handling order across messages is
        // not guaranteed.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Packet packet = PacketDigest.instance().decode(data);
                if (packet == null) {
                    LogUtil.v(" Packet is null !!!!!!!!!!!!!!!!!!! ");
                } else {
                    LogUtil.v(" COMMAND: " + String.valueOf(packet.command));
                    try {
                        // The parser is chosen by command; unknown commands or unparsable bodies
                        // are logged and dropped.
                        MsgParser parser = MsgParserFactory.getFactory(packet.command);
                        if (parser == null) {
                            LogUtil.v(String.valueOf(packet.command) + " parser is null !!!!!!!!!!!!!!!!!!!");
                            return;
                        }
                        Message msg = parser.Parser(packet.bytes);
                        if (msg == null) {
                            LogUtil.v(String.valueOf(packet.command) + " msg is null !!!!!!!!!!!!!!!!!!! ");
                            return;
                        }
                        // The parser sees only packet.bytes, so the header ids are copied onto the
                        // message here.
                        msg.setToKenUserId(packet.userId);
                        msg.setMsgIdUserId(packet.msgIdUserId);
                        msg.setMsgIdRndId(packet.msgIdRndId);
                        handleMsg(packet.command, msg);
                    } catch (Exception e) {
                        LogUtil.v("handleMsg发生错误" + e.getMessage());
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 处理从服务器端收过来的消息
     */
    public void handleMsg(final short command, final Message message) {
        // A second thread runs the command helper, so the decoding thread ends as soon as it hands
        // off.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // A null helper means the command has no handler and nothing happens.
                    CmdServerHelper helper = CmdServerHelper.getInstance(PtyService.getContext(), command, message);
                    LogUtil.v("command:" + String.valueOf(command) + "  helper:"
                        + helper);
                    if (helper != null) {
                        helper.receive();
                    }
                } catch (Exception e) {
                    LogUtil.v("handleMsg发生错误" + e.getMessage());
                }
            }
        };
        thread.start();
    }

    /**
     * 设置最后一次心跳回执的时间
     */
    public void setLastHeartRspTime() {
        if (heartManager != null) {
            // elapsedRealtime keeps counting during device sleep and ignores wall-clock changes,
            // matching the loop's timeout check.
            heartManager.heartRspTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * One-off heartbeat with the same content as the loop's, skipped when not logged in.
     */
    public void sendHeart() {
        // 如果没登录 就不用发送心跳
        if (PacketDigest.instance().isLogined()) {
            HeartReqMsg msg = new HeartReqMsg(AndroidUtil.getAndroidVerSion(PtyService.getContext()));
            msg.setCommand(1);
            msg.setRoomId(RoomManager.getRoomId());
            send(msg);
        }
    }

    /**
     * Background loop that ticks about once a second. It sends heartbeats, triggers a reconnect
     * when replies stop, and periodically sends the offline-message command.
     */
    class HeartManager extends Thread {
        /** 心跳回执时间 */
        private long heartRspTime = SystemClock.elapsedRealtime();

        /**
         * Volatile so close() from another thread is seen by the loop.
         */
        private volatile boolean isRun = false;

        public HeartManager() {
            isRun = true;
        }

        public void close() {
            isRun = false;
        }

        @Override
        public void run() {
            // Built once; only the room id is refreshed before each send.
            HeartReqMsg msg = new HeartReqMsg(AndroidUtil.getAndroidVerSion(PtyService.getContext()));
            msg.setCommand(1);
            int secondCounter = 0;
            while (isRun) {
                // The counter runs 2..120 after the first pass, so heartbeats go out at 60 and
                // 120, about once a minute.
                if (secondCounter % 60 == 0) {
                    msg.setRoomId(RoomManager.getRoomId());
                    send(msg);
                    LogUtil.v("Heart Beat" + msg.toString());
                }

                // The counter is reset to 1 whenever the offline check runs, so it normally stays
                // far below 180000 after the first pass.
                if (secondCounter % 180000 == 0) {
                    ShareOperate.realizeListSync(PtyService.getContext());
                }

                SystemClock.sleep(1000);

                // 心跳没响应了
                if (SystemClock.elapsedRealtime() - heartRspTime >= 90 * 1000) {
                    if (nioTcpClient != null) {
                        // Reset before reconnecting, so the reconnect fires at most once per 90
                        // seconds instead of every tick.
                        heartRspTime = SystemClock.elapsedRealtime();
                        nioTcpClient.reconnectFomTimeout();
                    }
                } else if (secondCounter % 120 == 0) {
                    secondCounter = 1;
                    ShareOperate.sendOfflineMessageCmd(PtyService.getContext());
                    LogUtil.v("sendOfflineMessageCmd");
                }
                ++secondCounter;
            }
        }
    }

    /**
     * 对地址重新排序
     * 
     * @return
     */
    private String[] randomizeInPlace() {
        // Shuffles a copy, so Consts.SERVER_LOGIN_IP keeps its order.
        String[] data = new String[Consts.SERVER_LOGIN_IP.length];
        System.arraycopy(Consts.SERVER_LOGIN_IP, 0, data, 0, Consts.SERVER_LOGIN_IP.length);
        Date dt = new Date();
        // Seeded with the seconds field (0–59), so calls in the same second get the same order.
        Random random = new Random(dt.getSeconds());
        int len = data.length;
        for (int i = 0; i < len; i++) {
            // pick a position in [i, len - 1]
            int pos = (int)(random.nextDouble() * (len - i)) + i;
            String temp = data[i];
            data[i] = data[pos];
            data[pos] = temp;
        }
        return data;
    }

    /**
     * TCP短连接发送消息
     */
    private int tcpShortConnSend(byte[] data, String[] serverIps, int port) {
        // Every failure returns -2; success returns 0 even when no reply arrives.
        int errorCode = -2;
        BioTcpClient client = new BioTcpClient();
        // Tries servers in order and keeps the first that connects; failing the last one returns
        // -2.
        for (int i = 0; i < serverIps.length; i++) {
            try {
                client.connect(serverIps[i], port);
                break;
            } catch (Exception e) {
                LogUtil.e("tcpShortConnSend connect " + e.getMessage());
                client.close();
                if ((i + 1) == serverIps.length) {
                    return errorCode;
                }
            }
        }
        try {
            client.send(data);
        } catch (Exception e) {
            LogUtil.e("tcpShortConnSend send " + e.getMessage());
            // 关闭
            client.close();
            return errorCode;
        }
        byte[] result;
        try {
            // One reply is read, and the client is closed whether or not reading succeeds.
            result = client.receive();
        } catch (Exception e) {
            LogUtil.e("tcpShortConnSend receive " + e.getMessage());
            return errorCode;
        } finally {
            client.close();
        }
        if (result != null && result.length > 0) {
            LogUtil.v("BIO收到消息：" + Arrays.toString(result));
            // The reply is decoded and handled asynchronously.
            handleMsg(result);
        }
        return 0;
    }

    /**
     * TCP短连接发送消息-仅用于上传文件
     */
    private int tcpShortConnSend(byte[] data, long fileId, File[] fileArr, int retryIndex, String[] serverIps, int port,
        UploadController controller) {
        int errorCode = -2;
        // Returns 0 on success, -2 on connect or send failure, -3 when the controller stops the
        // upload.
        NioShortTcpClient client = new NioShortTcpClient(fileId);
        for (int i = 0; i < serverIps.length; i++) {
            int status = client.connect(serverIps[i], port);
            if (0 == status) {
                break;
            } else {
                client.close();
                if ((i + 1) == serverIps.length) {
                    return errorCode;
                }
            }
        }
        boolean isUpload = false;
        if (fileArr != null && fileArr.length > 0) {
            isUpload = true;
            int totalLen = 0;
            for (File file : fileArr) {
                totalLen += file.length();
            }
            // Needs the UPLOAD_FILE_MAP entry that both callers store under fileId before calling.
            UploadProgress.initUploadProgress(UPLOAD_FILE_MAP.get(fileId).getCommand(), fileId, totalLen);
            LogUtil.v("tcpShortConnSend upload file datas " + String.valueOf(totalLen));
            // The trailer holds bytes still to send. E.g. files of 1000 and 500 bytes with
            // retryIndex 1200: 1500 - 1200 = 300.
            ByteUtil.copyArray(data, data.length - TCP_ATTACHSIZE.length,
                ByteConvert.intToByteArray(totalLen - retryIndex));
        }
        try {
            int sendResult = client.send(data);
            if (sendResult != 0) {
                throw new Exception("SHORT SEND ERR");
            }
            if (isUpload) {
                int readSize = 0;
                int fileIndex = 0;
                int retryOffset = 0;
                // find break index
                int sumLen = 0;
                // Finds the file holding the resume point. With 1000 and 500 bytes and retryIndex
                // 1200, the first file is skipped (1200 ≥ 1000) and the second gives offset 1200 -
                // 1000 = 200.
                for (File file : fileArr) {
                    sumLen += file.length();
                    if (retryIndex < sumLen) {
                        retryOffset = retryIndex - (sumLen - (int)file.length());
                        break;
                    }
                    fileIndex++;
                }
                byte[] buf = new byte[4096];
                // retry send
                if (retryOffset > 0) {
                    RandomAccessFile rsource = new RandomAccessFile(fileArr[fileIndex], "r");
                    try {
                        rsource.seek(retryOffset);
                        while (true) {
                            readSize = rsource.read(buf, 0, buf.length);
                            if (readSize == -1) {
                                // end EOF
                                ++fileIndex;
                                break;
                            }
                            // check interruption sign
                            if (controller != null && controller.isStop()) {
                                // 中断
                                client.close();
                                return -3;
                            }
                            LogUtil.v(" send readSize  = " + readSize);
                            // A full buffer is sent as is; a short last read is copied to an
                            // exact-size array so stale bytes from earlier chunks are not sent.
                            if (readSize == buf.length) {
                                if (client.send(buf) != 0) {
                                    throw new Exception("SHORT SEND ERR");
                                }
                            } else {
                                byte[] rbuf = new byte[readSize];
                                ByteUtil.copyArray(rbuf, 0, buf, 0, readSize);
                                if (client.send(rbuf) != 0) {
                                    throw new Exception("SHORT SEND ERR");
                                }
                            }
                            // Pauses 100 ms per chunk, capping throughput at about 4096 bytes per
                            // 100 ms, roughly 40 KB/s.
                            Thread.sleep(100);
                        }
                    } finally {
                        rsource.close();
                    }
                }
                // remaining
                for (int i = fileIndex; i < fileArr.length; i++) {
                    if (controller != null && controller.isStop()) {
                        // 中断
                        client.close();
                        return -3;
                    }
                    InputStream is = null;
                    try {
                        is = new FileInputStream(fileArr[i]);
                        while ((readSize = is.read(buf, 0, buf.length)) != -1) {
                            // check interruption sign
                            if (controller != null && controller.isStop()) {
                                // 中断
                                client.close();
                                return -3;
                            }
                            LogUtil.v(" send readSize  = " + readSize);
                            if (readSize == buf.length) {
                                if (client.send(buf) != 0) {
                                    throw new Exception("SHORT SEND ERR");
                                }
                            } else {
                                byte[] rbuf = new byte[readSize];
                                ByteUtil.copyArray(rbuf, 0, buf, 0, readSize);
                                if (client.send(rbuf) != 0) {
                                    throw new Exception("SHORT SEND ERR");
                                }
                            }
                            Thread.sleep(100);
                        }
                    } finally {
                        // A close failure is only logged, so it cannot hide the result of the
                        // send.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                LogUtil.e("tcpShortConnSend close is " + e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read, send or sleep failure closes the connection and returns -2.
            LogUtil.e("tcpShortConnSend send " + e.getMessage());
            // 关闭
            client.close();
            return errorCode;
        }
        return 0;
    }
}
