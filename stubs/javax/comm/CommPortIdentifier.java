// Stand-in for the javax.comm class of this name, which no registry serves; the port work
// is handed on to jSerialComm.
package javax.comm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fazecast.jSerialComm.SerialPortInvalidPortException;

/**
 * Names a port. jSerialComm looks a name such as "COM1" up as /dev/COM1 on Linux. The
 * identifier of a name is shared, so a second open in this program tells the owner's
 * ownership listeners and waits for the port.
 */
public class CommPortIdentifier {

	private static final Map<String, CommPortIdentifier> identifiers = new HashMap<>();

	private final String name;
	private final List<CommPortOwnershipListener> listeners = new ArrayList<>();
	private boolean owned;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static synchronized CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		try {
			com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		} catch (SerialPortInvalidPortException e) {
			throw new NoSuchPortException("No such port: " + name);
		}
		return identifiers.computeIfAbsent(name, CommPortIdentifier::new);
	}

	/**
	 * Waits up to timeout ms for an owner in this program to close the port. What came in while
	 * the port was closed is dropped, as a closed port would never have received it.
	 */
	public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
		if (owned) {
			for (CommPortOwnershipListener l : new ArrayList<>(listeners))
				l.ownershipChange(CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
			try {
				wait(timeout);
			} catch (InterruptedException e) {
			}
			if (owned)
				throw new PortInUseException(name + " is in use");
		}
		com.fazecast.jSerialComm.SerialPort port;
		try {
			port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		} catch (SerialPortInvalidPortException e) {
			throw new PortInUseException(name + " is gone");
		}
		if (!port.openPort(0))
			throw new PortInUseException(name + " can't be opened");
		port.flushIOBuffers();
		owned = true;
		return new SerialPort(port, this);
	}

	synchronized void released() {
		owned = false;
		notifyAll();
	}

	public synchronized void addPortOwnershipListener(CommPortOwnershipListener listener) {
		listeners.add(listener);
	}

	public synchronized void removePortOwnershipListener(CommPortOwnershipListener listener) {
		listeners.remove(listener);
	}
}
