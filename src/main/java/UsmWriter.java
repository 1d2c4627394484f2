/*
 * Restores a numbered group file to a device over a serial link. parseUSM takes the group number
 * from the chosen file's numeric name and reads a two-byte block count and the first 264-byte
 * block. It then starts a SerialMonitor, sends a header and shows a progress dialog. serialEvent
 * runs a state machine on each byte received: a 'K' advances from header to blocks, or to the next
 * block read from the still-open fileIn, and any other byte resends the current frame. timeOut
 * steps through ports while no port is known.
 */
import java.awt.FileDialog;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class UsmWriter implements SerialPortEventListener, SerialMonitorUser {
  /**
   * Transfer states checked by serialEvent; STATE_NOT_READY is the initial value of state until
   * parseUSM sets STATE_SEND_HEADER.
   */
  private static final int STATE_NOT_READY  = 0;
  private static final int STATE_SEND_HEADER= 1;
  private static final int STATE_SEND_BLOCK = 2;
  private static final int STATE_FINAL      = 3;

  private int state ;

  /**
   * Capacity for outputBuffer; each block uses only its first 264 characters.
   */
  private static final int BUFF_SIZE = 280;
  private FileInputStream fileIn;

  private StringBuffer  outputBuffer ;
  private int block_num ;
  /**
   * Highest block number; blocks 0 to num_bolts are sent, so num_bolts + 1 blocks in all.
   */
  private int num_bolts ;
  private int group_num ;
  private int temp ;
  private Utils parent ;
  private int  timeOutCount ;
  
  private SerialConnection conn = new SerialConnection (this)  ;  
  private int              comPort ;
  private ProgressDialog    progD ;
  private FileDialog        fd ;
  private SerialMonitor     ourMonitor ;

  public UsmWriter(Utils parent) {
    this.parent = parent ;
  }
  
  public boolean openConnection (int port)  throws SerialConnectionException{
    comPort = port ;
    return(conn.openConnection(port)) ;
  }
  
  public void parseUSM ( ) {
    fd = new FileDialog(parent,"Group Name to Restore",FileDialog.LOAD);
    fd.setFile ("*.US1") ;
    fd.setDirectory(parent.lastDir) ;
    fd.setVisible(true);
    String fileName = fd.getFile();
    String directory = fd.getDirectory();
    if (fileName != null && directory != null) {
      try {
        fileIn  = new FileInputStream(directory + fileName);
      }
      catch (IOException e) {
        System.out.println("Could not open file for reading");
        System.exit(1);
      }
      
      parent.lastDir = new String (directory);
      parent.putLastDir();
      
      // remove file extension 
      fileName = fileName.substring(0, (fileName.length() - 4));
      // The name without its four-character extension must parse as an integer, so "12.US1" gives
      // group 12.
      group_num = 0 ;
      try {
        group_num = Integer.valueOf(fileName).intValue();
      } catch (NumberFormatException e) {
        System.out.println("File name must be numeric");
        System.exit(1);
      }

      num_bolts = 0 ;
      outputBuffer = new StringBuffer(BUFF_SIZE);


      try {
        num_bolts = fileIn.read();
        // Big-endian count: bytes 0x01 and 0x2C give 256 * 1 + 44 = 300.
        num_bolts = 256 * num_bolts + fileIn.read();

        for (int cnt=0; cnt<264; cnt++) {
          outputBuffer.append((char)fileIn.read());
        }
      } catch (IOException e) {
        System.out.println("Error reading from file");
        System.exit(1);
      }

      ourMonitor = new SerialMonitor(this) ;
      ourMonitor.start();
      progD = new ProgressDialog(parent) ;
      progD.setTitle(Utils.txt.getString("RESTORE_TITLE1")) ;
      progD.setText1(Utils.txt.getString("RESTORE_LINE1")) ;
      progD.setText2(Utils.txt.getString("RESTORE_LINE2")) ;
      // The state is set before the header goes out so the device's reply is handled as a header
      // acknowledgement.
      state =  STATE_SEND_HEADER ;
      sendHeader();
      progD.show();
      
      try {
        fileIn.close();
      } catch (IOException e) {
        System.out.println("Error writing to serial port " + e);
        System.exit(1);
      }

      ourMonitor.killIt();
      conn.closeConnection() ;
    }
    else {
      conn.closeConnection() ;
    }
  }
  
 
  private void sendHeader()
  {
    // Header frame is 'F', ':', the group number as four big-endian bytes, ':', then the block
    // count as two bytes; group 300 sends 0, 0, 1, 44.
    int temp = group_num ;
    try {
      conn.os.write('F');
      conn.os.write(':');
      conn.os.write(temp/0x01000000);
      temp = temp % 0x01000000;
      conn.os.write(temp/0x00010000);
      temp = temp % 0x00010000;
      conn.os.write(temp/0x00000100);
      temp = temp % 0x00000100;
      conn.os.write(temp);
     
      conn.os.write(':');
      temp = num_bolts ;
      conn.os.write(temp/0x0100);
      temp = temp % 0x0100;
      conn.os.write(temp);
    } catch (IOException e) {
      System.out.println("SEND HEADER: ERROR WRITING TO SERIAL PORT " + e);
      System.exit(1);
    }
  }
  
  private void sendBlock()
  {
    int chk_sum = 0;
    int temp = 0;
    
    try {
      progD.setText2 (block_num + " OF " + num_bolts + " NOW") ;
      // Scales progress to 0..250 using long arithmetic; block 50 of 200 gives 62, and Math.max
      // avoids dividing by zero when the count is 0.
      progD.setBarValue ((int)(250L * block_num / Math.max(num_bolts, 1))) ;
     // send block number, modulo 2^16
      temp = block_num ;
      conn.os.write(temp/0x0100);
      temp = temp % 0x0100;
      conn.os.write(temp);

      // first block also add GNum
      if (block_num == 0) {
        temp = group_num;
        // Characters 4 to 7 of block 0 are overwritten with the group number in the same byte
        // order as the header.
        outputBuffer.setCharAt(4,(char)(temp / 0x01000000));
        temp = temp % 0x01000000;
        outputBuffer.setCharAt(5,(char)(temp / 0x00010000));
        temp = temp % 0x00010000;
        outputBuffer.setCharAt(6,(char)(temp / 0x00000100));
        temp = temp % 0x00000100;
        outputBuffer.setCharAt(7,(char)temp);
      }
      
      // send bolt contents
      for (int cnt=0; cnt<264; cnt++) {
        temp = outputBuffer.charAt(cnt);
        chk_sum += temp;
        conn.os.write(temp);
      }
      
      // The checksum is the sum of the 264 characters modulo 256; a sum of 1000 sends 232.
      chk_sum = chk_sum % 0x0100;
      conn.os.write(chk_sum);
    } catch (IOException e) {
      System.out.println("SEND BLOCK: ERROR WRITING TO SERIAL PORT " + e);
      System.exit(1);
    }
  }
  
  public void timeOut () {
    // Port search happens only when no port has been configured (comPort is 0), and on every third
    // timeout while waiting for the header reply.
    if (comPort == 0) {
      timeOutCount ++ ;
      if (state == STATE_SEND_HEADER && timeOutCount > 2) {
        /*** Try to find serial port ***/
        timeOutCount = 0 ;
        conn.tryNextPort() ;
      }
    }
  }

  
  public void serialEvent ( SerialPortEvent se) {
    int newData = 0;
    switch (se.getEventType()) {
      case SerialPortEvent.DATA_AVAILABLE:
        // Reads until the stream reports no more data, handling each byte under the current state.
        while (newData!=-1) {
          try {
            newData = conn.is.read() ;
            if (newData == -1) {
              break;
            }
           switch (state) {
             case STATE_SEND_HEADER:
              ourMonitor.poke();
              if ('K' == newData) {
                if (comPort == 0) {
                  // On the first acknowledgement with no known port, the working port number is
                  // saved as one byte to comport.cfg so later runs can use it.
                  FileOutputStream configFileOut = new FileOutputStream("comport.cfg");
                  /*** Put the current port number to the config file ***/
                  comPort = conn.getCurrPort() ;
                  configFileOut.write(comPort);
                  configFileOut.close() ;
                }
                state = STATE_SEND_BLOCK ;
                progD.setText1 ("TRANSFERRING BLOCK NUMBER") ;
                progD.setBarVisible(true) ;
                sendBlock();
              }
               else {
                sendHeader();
              }
              break;
             case STATE_SEND_BLOCK:
              ourMonitor.poke();
              if ('K' == newData) {
                state = STATE_SEND_BLOCK ;
                // Acknowledgement of block num_bolts ends the transfer and closes the dialog.
                if (block_num >= num_bolts) {
                  state = STATE_FINAL ;
                  progD.dispose() ;
                }
                else {
                  block_num++;

                  // A fresh buffer receives the next 264 bytes from the file; only block 0 gets
                  // the group number patched in.
                  outputBuffer = new StringBuffer(BUFF_SIZE);

                  for (int cnt=0; cnt<264; cnt++) {
                    outputBuffer.append((char)fileIn.read());
                  }
                  sendBlock();
                }
              }
               else {
                // Any byte other than 'K' resends the same block, since block_num and outputBuffer
                // are unchanged.
                sendBlock();
              }
              break;
             case STATE_FINAL:
                 // After the last block, bytes only keep the monitor poked.
                 ourMonitor.poke(); 
                  break;
            }
          } catch (IOException ex) {
            // A read or file error stops processing of this event only; state is left as it was.
            System.err.println(ex);
            return;
           }
        }
      break;
     default:
     break;
    }  
  }
}
