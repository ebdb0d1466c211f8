package selrofen.server;

/**
 * A Server java implementation should implements this interface in order
 * to get the Callbacks from the ClientSession.
 *
 */
public interface ClientSessionCallbackInterface {
	
	/**
	 * Called by ClientSession when the server is 
	 * successfully connected. 
	 * @param server the ServerInterface object.
	 */
	public void onServerOn(ServerInterface server);
	
	/**
	 * Called by ClientSession when the server is 
	 * successfully disconnected. 
	 * @param server the ServerInterface object.
	 */
	public void onServerOff(ServerInterface server);
	
	/**
	 * Called by ClientSession when connect with the client. 
	 * @param clientSession the ClientSessionInterface object.
	 */
	public void onClientSessionConnect(ClientSessionInterface clientSession);
	
	/**
	 * Called by ClientSession when disconnect with the client.
	 * @param clientSession the ClientSessionInterface object.
	 */
	public void onClientSessionDisconnect(ClientSessionInterface clientSession);
	
	/**
	 * Called by ClientSession when receive a new message from the
	 * client.
	 * @param clientSession the ClientSessionInterface object.
	 * @param message the message coming from the client 
	 */
	public void onMessageReceive(ClientSessionInterface clientSession, String message);
		
	/**
	 * Occurs when the client session raises an Exception.
	 * @param clientSession the ClientSessionInterface object.
	 * @param e the exception object to be referred.
	 */
	public void onException(ClientSessionInterface clientSession, Exception e);

}
