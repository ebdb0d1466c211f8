package selrofen.server;

/**
 * A thread class that abstracts an continuous input thread for server input such
 * as the use of Scanner (system.in) 
 *
 */
public abstract class ServerAbstractInput extends Thread {

	/**
	 * Server object.
	 */
	private ServerCallbackInterface mServer; 
	
	/**
	 * Flag to show its running.
	 */
	private volatile boolean isRunning; 
	
	/**
	 * Server Thread constructor. 
	 * @param server the Server object.
	 */
	public ServerAbstractInput(ServerCallbackInterface server) {		
		mServer = server;		
		isRunning = true; 
	}
	
	//--------------------------------------------------------------------
	
	/**
	 * run method to be overrode with the while.
	 */
	@Override
	public abstract void run();

	/**
	 * Called if there are exceptions on this thread.
	 * @param e the exception to be referred.
	 */
	public void onException(Exception e) {
		// Exceptions are forwarded even after the thread is closed.
		mServer.onException(e);
	}
	
	/**
	 * Method called when there is a input on Servers's command line
	 * @param input the text inserted. 
	 */
	public void onServerInput(String input) {
		// Input arriving after closeServerInputThread is dropped rather than forwarded to the
		// server.
		if(isRunning) {
			mServer.onServerInput(input);
		}
	}
	
	/**
	 * Method used to close this thread.
	 */
	public void closeServerInputThread() {
		isRunning = false; // exit the loop;
	}
	
	/**
	 * The run loop should poll this, because closing only clears the flag and never interrupts the
	 * thread.
	 */
	public boolean isRunning() {
		return isRunning; 
	}
}
