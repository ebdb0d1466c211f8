/*
 * main parses the first argument as the port and starts a Server with a new Main as its callback,
 * and the Server reads that port back through getPort. Once the server reports it is on, a console
 * thread feeds each typed line to onServerInput. There, exit shuts the server down and any other
 * line goes to every client. Both the off callback and the failure callback stop that thread.
 */
package selrofen.server;

import java.util.Scanner;

/**
 * The program's console: starts the Server on the port given on the
 * command line and hands the lines typed at it to the Server.
 *
 */
public class Main implements ServerCallbackInterface {

	/**
	 * Server port.
	 */
	private int mPort;

	/**
	 * Server object, known once it is on.
	 */
	private ServerInterface mServer;

	/**
	 * Input thread that reads the lines typed at the console.
	 */
	private ServerAbstractInput mInput = new ServerAbstractInput(this) {
		@Override
		public void run() {
			Scanner scanner = new Scanner(System.in);
			// The loop stops at the end of input as well as when the thread is told to stop.
			while(isRunning() && scanner.hasNextLine()) {
				onServerInput(scanner.nextLine());
			}
		}
	};

	/**
	 * Main constructor.
	 * @param port the server port.
	 */
	public Main(int port) {
		mPort = port;
	}

	/**
	 * Starts the server.
	 * @param args the port as first argument.
	 */
	public static void main(String[] args) {
		new Server(new Main(Integer.parseInt(args[0]))).start();
	}

	@Override
	public void onServerOn(ServerInterface server) {
		// The server is stored before the input thread starts, so lines from that thread always
		// find a server to call.
		mServer = server;
		System.out.println("Server on, port " + server.getLocalPort());
		mInput.start();
	}

	@Override
	public void onServerOff(ServerInterface server) {
		System.out.println("Server off");
		mInput.closeServerInputThread();
	}

	@Override
	public int getPort() {
		return mPort;
	}

	@Override
	public void onException(Exception e) {
		System.out.println("Exception: " + e);
	}

	@Override
	public void onServerClosesByException(Exception e) {
		System.out.println("Server closed by exception: " + e);
		mInput.closeServerInputThread();
	}

	@Override
	public void onServerInput(String input) {
		if(input.equals("exit")) {
			mServer.downServer();
		} else {
			// The printed count is the size of the session snapshot taken for the broadcast, for
			// example 2 with two clients connected.
			System.out.println("Sent to " + mServer.sendMessageToAll(input) + " clients");
		}
	}
}
