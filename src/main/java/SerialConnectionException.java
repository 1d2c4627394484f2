/**
 * Thrown by SerialConnection when a port cannot be found, set up or opened.
 */
public class SerialConnectionException extends Exception {

	public SerialConnectionException(String message) {
		super(message);
	}
}
