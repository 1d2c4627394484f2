/*
 * Sends a saved bolt group file back over a serial port to the device. parseUSM asks for the file,
 * reads its two-byte bolt count and first 264-byte block, builds a 19-character name field, sends
 * the first header, then shows a progress dialog; after show() returns it closes the file, stops
 * the monitor and closes the port. serialEvent drives the rest from single reply bytes: any byte
 * other than 'K' repeats the last header or block, and 'K' moves on to the next block. sendHeader
 * and sendBlock produce the 24-byte header and 267-byte block layouts that the reader classes
 * check.
 */
import java.awt.FileDialog;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class Usm2Writer implements SerialPortEventListener, SerialMonitorUser {

   // States
   private static final int STATE_NOT_READY = 0;
   /**
    * STATE_NOT_READY is never assigned by the code here; parseUSM starts directly in
    * STATE_SEND_HEADER.
    */
   private static final int STATE_SEND_HEADER = 1;
   private static final int STATE_SEND_BLOCK = 2;
   private static final int STATE_FINAL = 3;

   private int state;

   private static final int BUFF_SIZE = 280;

   private FileInputStream fileIn;

   /**
    * Name field for the header and block 0: 19 characters, zero-filled after the name.
    */
   private char[] fileNameArray;

   /**
    * The 264 data bytes of the block currently being sent; they are kept so a rejected block can
    * be sent again unchanged.
    */
   private StringBuffer outputBuffer;

   /**
    * Id of the block being sent. It starts at 0 and rises only after a 'K'.
    */
   private int block_num;

   private int num_bolts;

   private int group_num;

   private int temp;

   private Utils parent;

   private int timeOutCount;

   private SerialConnection conn = new SerialConnection(this);

   /**
    * Zero means no port was fixed: timeOut then scans ports, and the first 'K' saves the port that
    * worked to comport.cfg.
    */
   private int comPort;

   private ProgressDialog progD;

   private FileDialog fd;

   private SerialMonitor ourMonitor;

   public Usm2Writer(Utils setParent) {
      parent = setParent;
   }

   public boolean openConnection(int port) throws SerialConnectionException {
      comPort = port;
      return conn.openConnection(port);
   }
   /**
    * Must run after openConnection. On a cancelled dialog it only closes the connection.
    */
   public void parseUSM() {
      String fileName, directory;
      fd = new FileDialog(parent, "Group Name to Restore", FileDialog.LOAD);
      fd.setFile("*.us2");
      fd.setDirectory(parent.lastDir);
      fd.setVisible(true);
      fileName = fd.getFile();
      directory = fd.getDirectory();

      if (fileName == null || directory == null) {
         conn.closeConnection();
         return;
      }
      try {
         fileIn = new FileInputStream(directory + fileName);
      } 
      catch (IOException err) {
         System.out.println("Could not open file for reading");
         System.exit(1);
      }
      parent.lastDir = new String(directory);
      parent.putLastDir();

      // Drops the last four characters (the extension), so "grp1.us2" becomes "grp1".
      fileName = fileName.substring(0, fileName.length() - 4);
      fileNameArray = new char[19];
      int cnt;
      for (cnt = 0; cnt < 19; cnt++)
         fileNameArray[cnt] = 0;
      // At most 18 characters are copied and upper-cased, so the 19-character field always ends
      // with at least one zero.
      for (cnt = 0; cnt < 18 && cnt < fileName.length(); cnt++)
         fileNameArray[cnt] = Character.toUpperCase(fileName.charAt(cnt));
      num_bolts = 0;
      outputBuffer = new StringBuffer(BUFF_SIZE);
      try {
         // Read the number of bolts from the file.
         num_bolts = 256 * fileIn.read() + fileIn.read();

         // Read the first block of data.
         for (cnt = 0; cnt < 264; cnt++)
            outputBuffer.append((char) fileIn.read());
      } catch (IOException err) {
         System.out.println("Error reading from file");
         System.exit(1);
      }
      ourMonitor = new SerialMonitor(this);
      ourMonitor.start();
      // The first header goes out before the progress dialog is shown, but after it is made, since
      // serialEvent() uses it; later copies are sent from serialEvent().
      progD = new ProgressDialog(parent);
      progD.setTitle(Utils.txt.getString("RESTORE_TITLE2"));
      progD.setText1(Utils.txt.getString("RESTORE_LINE1"));
      progD.setText2(Utils.txt.getString("RESTORE_LINE2"));
      // The state is set before sendHeader so that a reply arriving at once is handled as a reply
      // to the header.
      state = STATE_SEND_HEADER;
      sendHeader();
      progD.show();

      try {
         fileIn.close();
      } catch (IOException err) {
         System.out.println("Error writing to serial port " + err);
         System.exit(1);
      }
      ourMonitor.killIt();
      conn.closeConnection();
   }
   private void sendHeader() {
      try {
         // temp is overwritten with num_bolts before it is used.
         int temp = group_num;
         // Message Format
         // 'F'
         conn.os.write('F');
         // :
         conn.os.write(':');
         // 19 bytes of file name
         for (int cnt = 0; cnt < 19; cnt++)
            conn.os.write(fileNameArray[cnt]);
         // :
         conn.os.write(':');
         // number of bolts (high byte, low byte)
         temp = num_bolts;
         // Bolt count, high byte first: 300 is sent as 1 and then 44.
         conn.os.write(temp / 256);
         temp %= 256;
         conn.os.write(temp);
         // Header send over.
      } 
      catch (IOException err) {
         System.out.println("SEND HEADER: ERROR WRITING TO SERIAL PORT " + err);
         System.exit(1);
      }
   }
   private void sendBlock() {
      try {
         progD.setText2(block_num + " OF " + num_bolts + " NOW");
         // Bar scale 0 to 250; block 0 shows 0. A bolt count of zero is taken as one.
         progD.setBarValue((int) (250L * block_num / Math.max(num_bolts, 1)));
         int temp = block_num;
         // Transmit the block number (2 bytes)
         conn.os.write(temp / 256);
         temp %= 256;
         conn.os.write(temp);

         // Fill in file name on the first block of the group.
         int check_sum = 0;
         // Block 0 carries the name at data positions 4 to 22. Because outputBuffer is kept, a
         // resend of block 0 writes the same name again.
         if (block_num == 0) {
            for (int cnt = 0; cnt < 19; cnt++)
               outputBuffer.setCharAt(4 + cnt, fileNameArray[cnt]);
         }
         // Output all data bytes
         for (int cnt = 0; cnt < 264; cnt++) {
            // The checksum is computed from the same values that are sent, e.g. data totalling
            // 1000 gives 1000 % 256 = 232.
            temp = outputBuffer.charAt(cnt);
            check_sum += temp;
            conn.os.write(temp);
         }

         // Final byte in record is the mod 256 checksum of the data bytes.
         check_sum %= 256;
         conn.os.write(check_sum);
      } catch (IOException err) {
         System.out.println("SEND BLOCK: ERROR WRITING TO SERIAL PORT " + err);
         System.exit(1);
      }
   }
   /**
    * Only scans ports; unlike the reader it never resends on timeout. While comPort is 0, the
    * third timeout in STATE_SEND_HEADER tries the next port.
    */
   public void timeOut() {
      if (comPort == 0) {
         timeOutCount++;
         if (state == STATE_SEND_HEADER && 2 < timeOutCount) {
            timeOutCount = 0;
            conn.tryNextPort();
            return;
         }
      }
   }
   public void serialEvent(SerialPortEvent se) {

      int newData = 0;
      switch (se.getEventType()) {

         // When data is in the buffer read it.
         case SerialPortEvent.DATA_AVAILABLE :
            while (newData != -1) {
               try {
                  newData = conn.is.read();
                  if (newData == -1)
                     break;
                  // Reply bytes are handled one at a time. The reader's 'N' for early header
                  // copies falls into the non-'K' branch and triggers another header.
                  switch (state) {
                        // Wait for a K before sending the first block.
                     case STATE_SEND_HEADER :
                        ourMonitor.poke();
                        if ('K' != newData) {

                           sendHeader();
                        } 
                        else {

                           // Saved once: comPort becomes nonzero, so scanning stops. write(int)
                           // stores the low byte of the port.
                           if (comPort == 0) {
                              FileOutputStream configFileOut =
                              new FileOutputStream("comport.cfg");
                              comPort = conn.getCurrPort();
                              configFileOut.write(comPort);
                              configFileOut.close();
                           }
                           state = STATE_SEND_BLOCK;
                           progD.setText1("TRANSFERRING BLOCK NUMBER");
                           progD.setBarVisible(true);
                           sendBlock();
                        } 
                        break;

                        // Bolt received, send the next block
                     case STATE_SEND_BLOCK :
                        ourMonitor.poke();
                        // A rejected block is sent again with the same id and data.
                        if ('K' != newData) {

                           sendBlock();
                        } else {
                           state = STATE_SEND_BLOCK;
                           // Blocks 0 to num_bolts are sent: with num_bolts 2, the 'K' after block
                           // 2 ends the transfer, which is num_bolts + 1 blocks in all.
                           if (block_num >= num_bolts) {

                              state = STATE_FINAL;
                              progD.dispose();
                           } 
                           else {
                              block_num++;
                              outputBuffer = new StringBuffer(BUFF_SIZE);
                              for (int cnt = 0; cnt < 264; cnt++)
                                 outputBuffer.append((char) fileIn.read());
                              sendBlock();
                           } 
                        } 
                        break;

                     case STATE_FINAL :
                        ourMonitor.poke();
                        break;

                  } 
               } catch (IOException ex) {
                  System.err.println(ex);
                  // A read error ends handling of this event only; the transfer state is left as
                  // it is.
                  return;
               }
            } 
      } 
   }
}
