/*
 * Opens and configures a javax.comm serial port and exposes its streams to the owner, which reads
 * from is in its event handler. openConnection either opens a named port from COM1 to COM4 or,
 * when given 0, probes every port with findValidPorts and opens the next usable one through
 * tryNextPort. Both paths set 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control,
 * attach the owner's listener for data-available events and set a 30 ms receive timeout. The open
 * flag makes closeConnection do nothing until a port is open, and tryNextPort calls
 * closeConnection first, so repeated calls step through the ports.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

public class SerialConnection implements CommPortOwnershipListener {
	/**
	 * Set by openConnection or tryNextPort once the port opens, and read directly by the listener.
	 */
	public  InputStream         is;
	public  OutputStream        os;

	private FileOutputStream    fileOut = null;
	private StringBuffer        inputBuffer;
	private StringBuffer        goodBuffer;
	private CommPortIdentifier  portId;
	/**
	 * Indexed 1 to 4 by COM number, so slot 0 is never filled. A null slot marks a port that was
	 * missing or busy when probed.
	 */
	private CommPortIdentifier  validPorts[];
	private SerialPort          sPort;
	private boolean             open;
	private boolean             autoPort;
	/**
	 * The validPorts index of the port tried last in scanning mode. It is 0 before the first try.
	 */
	private int                 currPort;
	private int                 num_bolts;
	private int                 group_name;
	private int                 block_num;
	private int                 temp;
	private SerialPortEventListener parent;
	private String comName;

	private SerialMonitor ourMonitor;

	public SerialConnection(SerialPortEventListener parent) {
		this.parent = parent;
		open = false;
	}

	public boolean openConnection(int comPort)
		throws SerialConnectionException {

		String comName = "COM1";
		switch (comPort) {
	    case 0:
		    autoPort = true;
		    if (!findValidPorts())
				return false;
		    // Starting at 0 makes tryNextPort's first increment land on COM1.
		    currPort = 0;  // findValidPorts() will return true only if 
		    // at least one port exists
		    return tryNextPort();
	    case 1:
	    	comName = "COM1";
	    	break;
	    case 2:
	    	comName = "COM2";
	    	break;
	    case 3:
	    	comName = "COM3";
	    	break;
	    case 4:
	    	comName = "COM4";
	    	break;
	    default:
	    	// Port numbers outside 0 to 4 throw an exception instead of returning false.
	    	throw new SerialConnectionException("Unknown COM port requested!");
		}
		// Obtain a CommPortIdentifier object for the port you want to open.
		try {
	    	portId = CommPortIdentifier.getPortIdentifier(comName);
		} catch (NoSuchPortException e) {
	    	throw new SerialConnectionException(e.getMessage());
		}
		// Open the port represented by the CommPortIdentifier object,
		// waiting at most 100 ms for another owner to release it.
		try {
	    	// A port held by another owner for more than 100 ms gives false. The later failures
	    	// instead close the port and throw.
	    	sPort = (SerialPort)portId.open("USMReader", 100);
		} catch (PortInUseException e) {
	    	return false;
		}
		// Set the port parameters and flow control.
		try {
	    	setConnectionParameters();
		} catch (SerialConnectionException e) {
	    	sPort.close();
	    	throw e;
		}
		// Open the input and output streams for the connection. If they won't
		// open, close the port before throwing an exception.
		try {
	    	is =  sPort.getInputStream();
	    	os = sPort.getOutputStream();
		} catch (IOException e) {
	    	sPort.close();
	    	throw new SerialConnectionException("Error opening stream");
		}
		// Add an event listener. If you can't, close the port.
		// Set notifyOnDataAvailable.
		try {
	    	// The listener given to the constructor receives the port's events.
	    	// notifyOnDataAvailable then limits them to incoming data.
	    	sPort.addEventListener(parent);
		} catch (TooManyListenersException e) {
	    	sPort.close();
	    	throw new SerialConnectionException("too many listeners added");
		}
		sPort.notifyOnDataAvailable(true);
		// Set receive timeout to allow breaking out of polling loop 
		// during input handling.
		try {
	    	// Reads give up after 30 ms. If the driver does not support a timeout, the exception
	    	// is ignored and the port stays open.
	    	sPort.enableReceiveTimeout(30);
		} catch (UnsupportedCommOperationException e) {
		}
		// Add ownership event listener
		portId.addPortOwnershipListener(this);
		open = true;
		return open;
	}

	public int getCurrPort() {
		return currPort;
	}

	private boolean findValidPorts() {
		// Five slots let the COM number be used directly as the index.
		validPorts = new CommPortIdentifier[5];
		boolean result = true;
		boolean oneValid = false;
		
		try {
			System.out.println("Trying com1");
			validPorts[1] = CommPortIdentifier.getPortIdentifier("COM1");
		}
		catch(NoSuchPortException e) {
			result = false;
		}
		
		// A port counts as valid only if it exists and can be opened within 100 ms. It is closed
		// again at once so a later open can take it.
		try {
			if (result)
				sPort = (SerialPort)validPorts[1].open("USMReader", 100);
		}
		catch (PortInUseException e) {
			result = false;
		}
		if (result) {
			oneValid = true;
			sPort.close();
		}
		else
			validPorts[1] = null;

		// The result flag is reset before each port, so one failure does not mark the ports after
		// it as invalid.
		result = true;
		try {
			System.out.println("Trying com2");
			validPorts[2] = CommPortIdentifier.getPortIdentifier("COM2");
		}
		catch(NoSuchPortException e) {
			result = false;
		}
		
		try {
			if (result)
				sPort = (SerialPort)validPorts[2].open("USMReader", 100);
		}
		catch (PortInUseException e) {
			result = false;
		}
		if (result) {
			oneValid = true;
			sPort.close();
		}
		else
			validPorts[2] = null;

		result = true;
		try {
			System.out.println("Trying com3");
			validPorts[3] = CommPortIdentifier.getPortIdentifier("COM3");
		}
		catch(NoSuchPortException e) {
			result = false;
		}
		
		try {
			if (result)
				sPort = (SerialPort)validPorts[3].open("USMReader", 100);
		}
		catch (PortInUseException e) {
			result = false;
		}
		if (result) {
			oneValid = true;
			sPort.close();
		}
		else
			validPorts[3] = null;

		result = true;
		try {
			System.out.println("Trying com4");
			validPorts[4] = CommPortIdentifier.getPortIdentifier("COM4");
		}
		catch(NoSuchPortException e) {
			result = false;
		}
		
		try {
			if (result)
				sPort = (SerialPort)validPorts[4].open("USMReader", 100);
		}
		catch (PortInUseException e) {
			result = false;
		}
		if (result) {
			oneValid = true;
			sPort.close();
		}
		else
			validPorts[4] = null;

		// True if at least one of COM1 to COM4 both exists and could be opened.
		return oneValid;
	}

    public boolean tryNextPort() {
		closeConnection();
		// Steps cyclically through slots 1 to 4, wrapping through slot 0, which is always null, to
		// the next valid slot. For example, from currPort 0 with only COM3 valid it stops at 3.
		// The loop needs at least one non-null slot, which openConnection checks through
		// findValidPorts first.
		do { //increment port until we reach a non-null one
			currPort++;
			if (currPort > 4)
				currPort = 0;
		}
		while(validPorts[currPort] == null);

		portId = validPorts[currPort];
		System.out.println("Trying port " + currPort);

		try {
			sPort = (SerialPort)portId.open("USMReader", 100);
		}
		catch (PortInUseException e) {
			System.out.println("port already open!");
			// Unlike openConnection, every failure here returns false instead of throwing, and
			// currPort is left on the failed port so the next call moves past it.
			return false;
		}
		System.out.println("open port");
		try {
			setConnectionParameters();
		} catch (SerialConnectionException e) {
			sPort.close();
			return false;
		}
		try {
			is=sPort.getInputStream();
			os=sPort.getOutputStream();
		} catch (IOException e) {
			sPort.close();
			return false;
		}
		try {
			sPort.addEventListener(parent);
		} catch (TooManyListenersException e) {
			sPort.close();
			return false;
		}
		sPort.notifyOnDataAvailable(true);
		try {
			sPort.enableReceiveTimeout(30);
		} catch (UnsupportedCommOperationException e)  {
		}
		portId.addPortOwnershipListener(this);
		open = true;
		System.out.println("returning");
		return open;
	}

    public void setConnectionParameters() throws SerialConnectionException {
		int newBaudRate   = 9600;
		int newDataBits   = SerialPort.DATABITS_8;
		int newStopBits   = SerialPort.STOPBITS_1;
		int newParity     = SerialPort.PARITY_NONE;
		int newFlowFlags  = SerialPort.FLOWCONTROL_NONE;
		try {
			sPort.setSerialPortParams(newBaudRate,
				 newDataBits,
				 newStopBits,
				 newParity);
			sPort.setFlowControlMode(newFlowFlags);
		} catch (UnsupportedCommOperationException e) {
			throw new SerialConnectionException("Can't Set Port!");
		}
    }

    public void closeConnection() {
		// Calling this before any port is open, or a second time, has no effect.
		if (!open)
			return;
		if (sPort != null) {
			try {
				is.close();
				os.close();
			} catch (IOException e) {
				System.err.println(e);
			}
			sPort.close();
			// Removes the ownership listener added when the port was opened.
			portId.removePortOwnershipListener(this);
		}
		open = false;
      }

    public boolean isOpen() {
		return open;
	}

    public void ownershipChange(int type) {
		// This only logs another application's request for the port; the port is kept open.
		if(type == CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED) {
			System.err.println("\nPort is already in use!\n");
		}
	}

}
