package selrofen.server;

import java.util.ArrayList;

/**
 * A GUI java implementation should use objects with the same
 * methods as the Server does. This interface is important 
 * for the GUI manager to achieve those methods with the same 
 * names e parameters.   
 *
 */
public interface ServerInterface {

	/**
	 * Gets the true condition of server ON. 
	 * @return true if its ON, otherwise false.
	 */
	public boolean isServerOn();

	/**
	 * Gets the port being used locally.
	 * @return the local port.
	 */
	public int getLocalPort();

	/**
	 * DownServer the current server.
	 */
	public void downServer();

	/**
	 * Gets the sessions for all clients.
	 * @return the list of sessions to all clients.
	 */
	public ArrayList<ClientSessionInterface> getClientSessions();
	
	/**
	 * Remove the current client session.
	 * @param session the client session to be removed.
	 * @return true if client session was removed, otherwise false.
	 */
	public boolean removeClientSession(ClientSession session);

	/**
	 * Sends a message to all the clients connected.
	 * @param message the message to be sended to the clients.
	 * @return the number of clients that received the message.
	 */
	public int sendMessageToAll(String message);

}
