/*
 * Checks that NioTcpClient reassembles whole frames from a TCP stream that arrives in arbitrary
 * pieces. The test plays the server: it listens on loopback at Consts.SERVER_PORT, lets the client
 * connect, and writes PLAIN frames built by PacketDigest. WatchedClient overrides handleFrame to
 * queue each frame it is handed, so the test polls that queue to see which frames came out, in
 * what order and with what bytes.
 */
package com.syrario.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syrario.core.Packet;
import com.syrario.core.PacketDigest;
import com.syrario.enumeration.EncryptTypes;
import com.syrario.util.Consts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The long connection's read loop splits the stream into whole frames: a local server on
 * loopback (Consts.SERVER_PORT) sends two frames and part of a third, then the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class NioTcpClientTest {
	private static final String CID = "860000000000001";

	/** The client as MessageCenter uses it; only the hand-over of each whole frame is watched. */
	private static class WatchedClient extends NioTcpClient {
		final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();

		@Override
		void handleFrame(byte[] frame) {
			// Called from the client's read loop; the blocking queue lets the test thread wait for
			// it with a timeout.
			frames.add(frame);
		}
	}

	private ServerSocket server;
	private Socket socket;
	private WatchedClient client;

	@After
	public void tearDown() throws Exception {
		if (client != null) {
			client.close();
		}
		if (socket != null) {
			socket.close();
		}
		if (server != null) {
			server.close();
		}
	}

	private static byte[] frame(short cmd, int bodyLength) {
		byte[] body = new byte[bodyLength];
		for (int i = 0; i < body.length; i++) {
			// Filler that varies with position and command, so a misplaced slice shows up as a
			// byte mismatch.
			body[i] = (byte) (i * 7 + cmd);
		}
		// PLAIN needs no saved session; the message-id random field is cmd * 1000, for example
		// 1302000 for the third frame.
		return PacketDigest.instance().encode(EncryptTypes.PLAIN.getValue(), cmd, 0, cmd * 1000, body, CID);
	}

	@Test
	public void handsOnWholeFramesOnly() throws Exception {
		server = new ServerSocket();
		// Reuse lets the fixed port be bound again soon after an earlier run closed it; the accept
		// timeout ends the test after ten seconds if no client arrives.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Consts.SERVER_PORT));
		server.setSoTimeout(10000);

		client = new WatchedClient();
		client.connnect("127.0.0.1");
		socket = server.accept();
		assertEquals("127.0.0.1", NioTcpClient.getCurrentServerIp());

		byte[] first = frame((short) 21, 0);
		byte[] second = frame((short) 104, 300);
		// larger than the client's first read buffer
		byte[] third = frame((short) 1302, 20000);
		// With empty, 300- and 20000-byte bodies the frames are 23, 323 and 20023 bytes long; the
		// first write is 23 + 323 + 5000 = 5346 bytes and ends inside the third frame's body.
		int cut = 5000;

		OutputStream out = socket.getOutputStream();
		byte[] chunk = new byte[first.length + second.length + cut];
		System.arraycopy(first, 0, chunk, 0, first.length);
		System.arraycopy(second, 0, chunk, first.length, second.length);
		System.arraycopy(third, 0, chunk, first.length + second.length, cut);
		out.write(chunk);
		out.flush();

		assertArrayEquals(first, client.frames.poll(5, TimeUnit.SECONDS));
		assertArrayEquals(second, client.frames.poll(5, TimeUnit.SECONDS));
		// Only 5000 of the third frame's 20023 bytes have arrived, so nothing more may be handed
		// on yet.
		assertNull(client.frames.poll(500, TimeUnit.MILLISECONDS));

		// The remaining 15023 bytes complete the third frame.
		out.write(third, cut, third.length - cut);
		out.flush();
		byte[] got = client.frames.poll(5, TimeUnit.SECONDS);
		assertArrayEquals(third, got);
		assertNull(client.frames.poll(200, TimeUnit.MILLISECONDS));

		Packet packet = PacketDigest.instance().decode(got, CID);
		assertNotNull(packet);
		assertEquals(1302, packet.command);
		assertEquals(20000, packet.bytes.length);
	}
}
