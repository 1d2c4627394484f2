// Stand-in for the javax.comm class of this name, which no registry serves; the port work
// is handed on to jSerialComm.
package javax.comm;

public class PortInUseException extends Exception {

	public PortInUseException(String message) {
		super(message);
	}
}
