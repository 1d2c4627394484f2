/*
 * A modal dialog that captures bytes arriving on a serial port into a file. The constructor opens
 * the file, then opens the port through SerialConnection with this dialog as its event listener.
 * It then lays out Save, Cancel and a byte counter, starts a SerialMonitor and a LabelUpdater, and
 * blocks in setVisible until the dialog is disposed. serialEvent copies each byte to the file and
 * pokes the monitor. The monitor's timeOut enables Save once data has arrived and the line has
 * gone quiet. Save keeps the file and records its name on the parent, while Cancel and closing the
 * window delete it.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class ReportReader extends Dialog implements SerialPortEventListener,
                                             SerialMonitorUser,
                                             ActionListener,
                                             WindowListener {
    /**
     * The state stays STATE_NO_DATA until the first byte arrives, so timeOut leaves Save disabled
     * on a line that never sends anything.
     */
    private static final int STATE_NO_DATA = 0;  
    private static final int STATE_GOT_DATA = 1; 

    private int state;
    public  int bytesRead;
    public  Label byteCount;
    
    private FileOutputStream fileOut = null;
    /**
     * Created when the dialog is constructed, with this dialog as the listener, so the port's data
     * events arrive at serialEvent below.
     */
    private SerialConnection conn = new SerialConnection(this);
    private Utils parent;
    private Button cancel;
    private Button save;
    private Label bytesReadLabel;
    private LabelUpdater byteUpdater;
    private String fileName;

    private SerialMonitor ourMonitor;
    
    /**
     * comPort 0 scans for a usable port; 1 to 4 select COM1 to COM4. If the file or the port
     * cannot be opened, the constructor returns before the dialog is laid out or shown; a port
     * that cannot be opened closes and removes the file, as Cancel does.
     */
    public ReportReader(Utils parent, String fileName, int comPort) {
        
        // The dialog is modal, so the setVisible(true) call at the end of the constructor blocks
        // until Save, Cancel or closing the window disposes it.
        super(parent, "Transferring Data", true);
        this.fileName = fileName;
        
        try {
            fileOut = new FileOutputStream(fileName);
            this.parent=parent;
        } catch(IOException e) {
            System.out.println("Can't open File!");
            return;
        }
        
        try {
            if (!conn.openConnection(comPort)) {
                System.out.println("Can't Open COM Port");
                new ErrorDialog (parent, "Can't open com port!");
                // Called directly with null. It closes the file opened just above, deletes it and
                // disposes the dialog before any layout is done.
                windowClosing(null);
                return;
            }
        } catch (SerialConnectionException e) {
            System.out.println("Can't Open Port");
            windowClosing(null);
            return;
        }
        setLayout(null);

        save = new Button("Save");
        save.setEnabled(false);
        save.setBounds(20,40,80,20);
        save.addActionListener(this);
        add(save);
        
        cancel = new Button("Cancel");
        cancel.setBounds(120, 40, 80, 20);
        cancel.addActionListener(this);
        add(cancel);
        
        bytesReadLabel = new Label("Bytes Read");
        bytesReadLabel.setBounds(20,70,80,20);
        add(bytesReadLabel);
        
        byteCount = new Label(String.valueOf(bytesRead));
        byteCount.setBounds(40,100,80,20);
        add(byteCount);

        addWindowListener(this);
        
        setBounds(150, 150, 250, 150);
        bytesRead = 0;
        
        ourMonitor = new SerialMonitor(this);
        ourMonitor.start();
        
        state = STATE_NO_DATA;
        byteUpdater = new LabelUpdater(this);
        byteUpdater.start();
        // The constructor resumes here only after the modal dialog has been disposed, so the label
        // updater is stopped only after the transfer has ended.
        setVisible(true);
        byteUpdater.killIt();
    }
    
    public void serialEvent(SerialPortEvent event) {
        int newData=0;
        switch(event.getEventType()) {
        case SerialPortEvent.DATA_AVAILABLE:
            // Reads one byte at a time until read returns -1. Each byte counts toward bytesRead
            // and is appended to the file.
            while (newData != - 1) {
                try {
                    newData = conn.is.read();
                    if (newData == -1)
                        break;
                    // Each byte clears the monitor's idle flag, so timeOut fires only after a
                    // whole 750 ms sleep passes with no data.
                    ourMonitor.poke();
                    state = STATE_GOT_DATA;
                    bytesRead++;
                    fileOut.write(newData);
                } catch (IOException e) {
                    System.out.println("SERIAL EVENT : IO ERROR " + e);
                    // Any read or write error ends the whole program rather than just this
                    // transfer.
                    System.exit(1);
                }
            }
        }
    }
    
    public void timeOut() {
        // The line has gone quiet; allow saving once some data has arrived
        if (state == STATE_NO_DATA)
            return;
        save.setEnabled(true);
    }

    public void actionPerformed(ActionEvent event) {
        // Save stops the monitor and releases the port before closing the file. The file name is
        // published to the parent only after a successful close.
        if (event.getSource() == save) {
            if (ourMonitor != null)
                ourMonitor.killIt();
            if (conn != null)
                conn.closeConnection();
            try {
                fileOut.close();
            } catch (IOException e) {
                System.out.println("Can't close file!");
                dispose();
                return;
            }
            dispose();
            parent.lastFileName = fileName;
            return;
        } else if (event.getSource() == cancel) {
            if (ourMonitor != null)
                ourMonitor.killIt();
            if (conn != null)
                conn.closeConnection();
            try {
                fileOut.close();
                File temp = new File(fileName);
                if (temp != null)
                    temp.delete();
            } catch (IOException e) {
                System.out.println("Can't remove file!");
            }
            dispose();
            return;
        }
    }
    
    public void windowActivated(WindowEvent e) {
    }
    
    /**
     * This method is called by AWT and also with null by the constructor's failure paths. It
     * ignores its argument.
     */
    public void windowClosing(WindowEvent e) {
        if (ourMonitor != null)
            ourMonitor.killIt();
        if (conn != null)
            conn.closeConnection();
        try {
            fileOut.close();
            File temp = new File(fileName);
            if (temp != null)
                temp.delete();
        } catch (IOException ee) {
            System.out.println("Can't remove file!");
        }
        dispose();
    }
    
    public void windowClosed(WindowEvent e) {
    }
    
    public void windowDeactivated(WindowEvent e){
    }
    public void windowDeiconified(WindowEvent e){
    }
    public void windowIconified(WindowEvent e){
    }
    public void windowOpened(WindowEvent e){
    }
}
