/*
 * Serves one client on its own thread, which makes an auto-flushing writer, registers with the
 * callback server and then hands each line read from the socket to onMessageReceive. Other threads
 * write to the client through sendMessage, and onClientSessionDisconnect is always the last
 * callback, however the read loop ends.
 */
package selrofen.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * A thread that serves one client: every line the client sends goes to
 * the Server through the ClientSessionCallbackInterface.
 *
 */
public class ClientSession extends Thread implements ClientSessionInterface {

	/**
	 * Client socket.
	 */
	private Socket mSocket;

	/**
	 * Server object that gets the callbacks.
	 */
	private ClientSessionCallbackInterface mServer;

	/**
	 * Output to the client, flushed on each line.
	 */
	private PrintWriter mOutput;

	/**
	 * ClientSession constructor.
	 * @param socket the client socket.
	 * @param server the Server object that gets the callbacks.
	 */
	public ClientSession(Socket socket, ClientSessionCallbackInterface server) {
		mSocket = socket;
		mServer = server;
	}

	@Override
	public void run() {
		try {
			// The writer is made before registration, so any broadcast that finds this session in
			// the server's list has an output to use.
			mOutput = new PrintWriter(mSocket.getOutputStream(), true);
			mServer.onClientSessionConnect(this);
			BufferedReader input = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
			// readLine returns null once the client shuts its end, which ends the loop, while a
			// socket closed by downServer makes it throw instead.
			for(String line = input.readLine(); line != null; line = input.readLine()) {
				mServer.onMessageReceive(this, line);
			}
			mSocket.close();
		} catch(IOException e) {
			// A socket closed on purpose (server down) is no exception.
			if(!mSocket.isClosed()) {
				mServer.onException(this, e);
			}
		}
		// This call sits outside the try so that the session is deregistered on every exit path.
		mServer.onClientSessionDisconnect(this);
	}

	@Override
	public void sendMessage(String message) {
		mOutput.println(message);
	}

	@Override
	public Socket getSocket() {
		return mSocket;
	}
}
