// Stand-in for the javax.comm class of this name, which no registry serves; the port work
// is handed on to jSerialComm.
package javax.comm;

import java.util.EventObject;

/**
 * Sent to a port's listener; DATA_AVAILABLE means bytes wait to be read.
 */
public class SerialPortEvent extends EventObject {

	public static final int DATA_AVAILABLE = 1;

	private final int eventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
