// Stand-in for the javax.comm class of this name, which no registry serves; the port work
// is handed on to jSerialComm.
package javax.comm;

import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * A serial port. The constants carry jSerialComm's values, so settings pass through unchanged.
 */
public class SerialPort extends CommPort {

	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;
	public static final int FLOWCONTROL_NONE = com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED;

	private SerialPortEventListener listener;
	private volatile boolean notifyData;

	SerialPort(com.fazecast.jSerialComm.SerialPort port, CommPortIdentifier owner) {
		super(port, owner);
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (!port.setComPortParameters(baudRate, dataBits, stopBits, parity))
			throw new UnsupportedCommOperationException("Can't set the parameters of " + port.getSystemPortName());
	}

	public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
		if (!port.setFlowControl(flowControl))
			throw new UnsupportedCommOperationException("Can't set the flow control of " + port.getSystemPortName());
	}

	/**
	 * Only one listener is taken. It hears DATA_AVAILABLE once notifyOnDataAvailable(true) is set.
	 */
	public void addEventListener(SerialPortEventListener newListener) throws TooManyListenersException {
		if (listener != null)
			throw new TooManyListenersException();
		listener = newListener;
		port.addDataListener(new SerialPortDataListener() {
			public int getListeningEvents() {
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
			}

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
				if (notifyData)
					listener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.DATA_AVAILABLE));
			}
		});
	}

	public void notifyOnDataAvailable(boolean enable) {
		notifyData = enable;
	}
}
