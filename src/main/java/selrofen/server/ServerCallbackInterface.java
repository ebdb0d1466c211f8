package selrofen.server;

/**
 * A GUI java implementation should implements this interface in order
 * to get the Callbacks from the ClientSession.
 *
 */
public interface ServerCallbackInterface {
	
	


	/**
	 * Called when the server is 
	 * successfully started. 
	 * @param server the Server object.
	 */
	public void onServerOn(ServerInterface server);
	
	/**
	 * Called when the server is shut down.
	 * @param server the Server object.
	 */
	public void onServerOff(ServerInterface server);
	
	/**
	 * Gets the server port.
	 * @return the server port(integer value).
	 */
	public int getPort();
	
	
	/**
	 * Called when an exception occurs on the server.
	 * @param e the exception to be referred.
	 */
	public void onException(Exception e);
	
	/**
	 * Called when the server closes because of an exception.
	 * @param e the exception that closed the server.
	 */
	public void onServerClosesByException(Exception e);
	
	/**
	 * Called when user enters something into Server's input.
	 */
	public void onServerInput(String input);
	


}
