/*
 * Binds a ServerSocket on the callback's port, reports that it is on and then starts a
 * ClientSession for each accepted socket. Sessions add themselves to a list and leave it on
 * disconnect, and that list is guarded by its own monitor, with every reader working on a copy.
 * Each line a client sends goes to all sessions, the sender included. downServer lowers the flag
 * and closes the listening socket and every client socket, which makes the accept loop and each
 * session's read throw.
 */
package selrofen.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

/**
 * A thread that accepts clients on the port given by its callback and
 * serves each one in a ClientSession.
 *
 */
public class Server extends Thread implements ServerInterface, ClientSessionCallbackInterface {

	/**
	 * User interface object that gets the callbacks.
	 */
	private ServerCallbackInterface mCallback;

	/**
	 * Server socket.
	 */
	private ServerSocket mServerSocket;

	/**
	 * Sessions of the clients connected now.
	 */
	private ArrayList<ClientSessionInterface> mClientSessions = new ArrayList<>();

	/**
	 * Flag to show its on.
	 */
	private volatile boolean isServerOn;

	/**
	 * Server constructor.
	 * @param callback the user interface object that gets the callbacks.
	 */
	public Server(ServerCallbackInterface callback) {
		mCallback = callback;
	}

	@Override
	public void run() {
		try {
			mServerSocket = new ServerSocket(mCallback.getPort());
			// The flag is raised only after the bind succeeds, and the catch below reads it to
			// tell a failure from a deliberate shutdown.
			isServerOn = true;
			onServerOn(this);
			while(true) {
				new ClientSession(mServerSocket.accept(), this).start();
			}
		} catch(IOException e) {
			// The accept loop ends without exception when downServer closed the socket.
			if(mServerSocket == null || isServerOn) {
				isServerOn = false;
				mCallback.onServerClosesByException(e);
			}
		}
	}

	@Override
	public boolean isServerOn() {
		return isServerOn;
	}

	@Override
	public int getLocalPort() {
		return mServerSocket.getLocalPort();
	}

	@Override
	public void downServer() {
		// The flag is lowered before the close so that the accept loop's exception counts as a
		// shutdown and not as a failure.
		isServerOn = false;
		try {
			mServerSocket.close();
			for(ClientSessionInterface session : getClientSessions()) {
				session.getSocket().close();
			}
		} catch(IOException e) {
			mCallback.onException(e);
		}
		onServerOff(this);
	}

	@Override
	public ArrayList<ClientSessionInterface> getClientSessions() {
		synchronized(mClientSessions) {
			// The copy is taken under the lock, so callers can iterate over it while sessions
			// connect or disconnect.
			return new ArrayList<>(mClientSessions);
		}
	}

	@Override
	public boolean removeClientSession(ClientSession session) {
		synchronized(mClientSessions) {
			return mClientSessions.remove(session);
		}
	}

	@Override
	public int sendMessageToAll(String message) {
		ArrayList<ClientSessionInterface> sessions = getClientSessions();
		for(ClientSessionInterface session : sessions) {
			session.sendMessage(message);
		}
		return sessions.size();
	}

	@Override
	public void onServerOn(ServerInterface server) {
		mCallback.onServerOn(server);
	}

	@Override
	public void onServerOff(ServerInterface server) {
		mCallback.onServerOff(server);
	}

	@Override
	public void onClientSessionConnect(ClientSessionInterface clientSession) {
		synchronized(mClientSessions) {
			mClientSessions.add(clientSession);
		}
	}

	@Override
	public void onClientSessionDisconnect(ClientSessionInterface clientSession) {
		// Every session started by the accept loop is a ClientSession, so the cast holds for them.
		removeClientSession((ClientSession) clientSession);
	}

	@Override
	public void onMessageReceive(ClientSessionInterface clientSession, String message) {
		sendMessageToAll(message);
	}

	@Override
	public void onException(ClientSessionInterface clientSession, Exception e) {
		mCallback.onException(e);
	}
}
