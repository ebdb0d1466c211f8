/*
 * Drives a real Server over loopback sockets, runs the console path through Main.main with a piped
 * standard input, and calls ServerAbstractInput directly. Recorder turns each callback into a
 * string on a blocking queue, so a test waits for an event with take, and the timeouts bound any
 * wait for an event that never comes.
 */
package selrofen.server;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

/**
 * Tests of the Server with its ClientSessions, of the console Main and of
 * ServerAbstractInput.
 *
 */
public class ServerTest {

	/**
	 * Callback that records what the Server reports.
	 */
	static class Recorder implements ServerCallbackInterface {
		int mPort;
		BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();
		public void onServerOn(ServerInterface server) { mEvents.add("on"); }
		public void onServerOff(ServerInterface server) { mEvents.add("off"); }
		public int getPort() { return mPort; }
		public void onException(Exception e) { mEvents.add("exception"); }
		public void onServerClosesByException(Exception e) { mEvents.add("closed"); }
		public void onServerInput(String input) { mEvents.add(input); }
	}

	static BufferedReader reader(Socket socket) throws Exception {
		return new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	@Test(timeout = 10000)
	public void relaysLinesToAllClientsUntilDown() throws Exception {
		Recorder recorder = new Recorder();
		// mPort keeps its default of zero, so the ServerSocket takes a free port, which
		// getLocalPort then reports.
		Server server = new Server(recorder);
		server.start();
		assertEquals("on", recorder.mEvents.take());
		Socket first = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket second = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		BufferedReader firstIn = reader(first), secondIn = reader(second);
		// Accepting and registering happen on other threads, and without this wait the broadcast
		// of hello could miss a session not yet in the list.
		while(server.getClientSessions().size() < 2) {
			Thread.sleep(10);
		}
		new PrintWriter(first.getOutputStream(), true).println("hello");
		assertEquals("hello", firstIn.readLine());
		// The sender gets its own line back because every received line goes to all sessions.
		assertEquals("hello", secondIn.readLine());
		assertEquals(2, server.sendMessageToAll("all"));
		assertEquals("all", firstIn.readLine());
		assertEquals("all", secondIn.readLine());
		second.close();
		// The test waits for the closed client's session to leave the list before shutting the
		// server down.
		while(server.getClientSessions().size() > 1) {
			Thread.sleep(10);
		}
		server.downServer();
		assertEquals("off", recorder.mEvents.take());
		assertFalse(server.isServerOn());
		// The read returns null because downServer closed the server side of this connection.
		assertNull(firstIn.readLine());
	}

	@Test(timeout = 10000)
	public void portInUseClosesByException() throws Exception {
		Recorder first = new Recorder(), second = new Recorder();
		Server server = new Server(first);
		server.start();
		first.mEvents.take();
		second.mPort = server.getLocalPort();
		// Binding a port already in use fails in the constructor, so mServerSocket stays null and
		// the second server reports closed instead of on.
		new Server(second).start();
		assertEquals("closed", second.mEvents.take());
		server.downServer();
	}

	@Test(timeout = 10000)
	public void typedLinesReachClientsUntilExit() throws Exception {
		PipedOutputStream typed = new PipedOutputStream();
		// System.in is replaced before Main.main so that the console thread's Scanner reads the
		// piped text.
		System.setIn(new PipedInputStream(typed));
		int port;
		// A free port is borrowed here and released again so the server can bind it.
		try(ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Main.main(new String[] { String.valueOf(port) });
		Socket client = null;
		while(client == null) {
			try {
				client = new Socket(InetAddress.getLoopbackAddress(), port);
			} catch(ConnectException e) {
				Thread.sleep(10);
			}
		}
		BufferedReader in = reader(client);
		new PrintWriter(client.getOutputStream(), true).println("joined");
		// Getting the echo back proves this session is registered before any typed line is
		// broadcast.
		assertEquals("joined", in.readLine());
		typed.write("hello\nexit\n".getBytes());
		typed.flush();
		assertEquals("hello", in.readLine());
		// After exit the server closes this socket, so the reader sees the end of the stream.
		assertNull(in.readLine());
	}

	@Test
	public void inputAfterCloseIsDropped() {
		Recorder recorder = new Recorder();
		// run is empty and the thread is never started, so the calls below are made directly on
		// this thread.
		ServerAbstractInput input = new ServerAbstractInput(recorder) {
			@Override
			public void run() {
			}
		};
		input.onServerInput("before");
		input.closeServerInputThread();
		input.onServerInput("after");
		input.onException(new Exception());
		// Lines after closeServerInputThread are expected to be dropped, while exceptions still
		// reach the callback.
		assertEquals("[before, exception]", recorder.mEvents.toString());
	}
}
