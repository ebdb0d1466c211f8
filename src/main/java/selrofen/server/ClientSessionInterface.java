package selrofen.server;

import java.net.Socket;

/**
 * A Server implementation should use objects with the same
 * methods as the ClientSession does. So this interface is 
 * important for the Server to achieve those methods with the 
 * same names e parameters.   
 *
 */
public interface ClientSessionInterface {
	
	/**
	 * Send a message to a unique client.
	 * @param message the message to be sent.
	 */
	public void sendMessage(String message);
	
	/**
	 * Gets the client socket.
	 * @return the client socket.
	 */
	public Socket getSocket();
	
}
