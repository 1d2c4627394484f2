/*
 * Receives a group of bolt records over a serial port into a file, using a 9-byte header that
 * carries a numeric group id. parseUSM starts the SerialMonitor and shows the progress dialog,
 * then after show() returns closes the file, deletes it unless the last block was accepted, and
 * closes the port. serialEvent is a per-byte state machine: three identical headers lead to
 * buildFileDialog, a fourth is acknowledged with 'K', and each 267-byte block is verified by
 * processBlock and answered with 'K' or 'N'. timeOut either steps to the next port or drops
 * partial input and asks for a resend.
 */
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class UsmReader implements SerialPortEventListener, SerialMonitorUser {

   // states
   private static final int STATE_UNCONNECTED = 0;
   /**
    * The states advance in this order. A header copy that differs from goodBuffer sends the
    * machine back to STATE_UNCONNECTED, and STATE_COMPLETE has no case in serialEvent.
    */
   private static final int STATE_GOT_A_HEADER = 1;
   private static final int STATE_GOT_MANY_HEADERS = 2;
   private static final int STATE_HEADER_DONE = 3;
   private static final int STATE_SENT_HEADER_DONE = 4;
   private static final int STATE_MORE_BLOCKS = 5;
   private static final int STATE_COMPLETE = 6;

   private int state;

   /**
    * 'K' accepts the frame just handled and 'N' rejects it.
    */
   private int toSend;

   private static final int BUFF_SIZE = 280;

   /**
    * Null until buildFileDialog opens the chosen file; parseUSM closes it only in that case.
    */
   private FileOutputStream fileOut = null;

   /**
    * Path of the output file, kept so that an incomplete transfer can be deleted.
    */
   private File fileOutPtr;

   /**
    * Becomes true only after the final block; otherwise parseUSM deletes the file.
    */
   private boolean keepFile;

   private SerialConnection conn = new SerialConnection(this);

   /**
    * Zero means no port was fixed: timeouts then scan ports, and the first full header saves the
    * port that worked.
    */
   private int comPort;

   private StringBuffer inputBuffer;

   /**
    * First header that passed the marker test; repeats must match it exactly.
    */
   private StringBuffer goodBuffer;

   private String directory;

   private int timeOutCount;

   private int num_bolts;

   /**
    * Group id assembled from four header bytes and used only to suggest the file name.
    */
   private int group_name;

   /**
    * Id of the next expected block, starting at 0.
    */
   private int block_num;

   private int temp;

   private Utils parent;

   private ProgressDialog progD;

   private FileDialog fd;

   private SerialMonitor ourMonitor;

   public UsmReader(Utils setParent) {
      parent = setParent;
   }

   public boolean openConnection(int port) throws SerialConnectionException {
      comPort = port;
      return conn.openConnection(port);
   }

   /**
    * Prepares a fresh transfer and shows the progress dialog; the code after show() is teardown.
    */
   public void parseUSM() {
      ourMonitor = new SerialMonitor(this);
      ourMonitor.start();
      block_num = 0;
      state = STATE_UNCONNECTED;
      inputBuffer = new StringBuffer(BUFF_SIZE);
      // need a popup progress bar
      progD = new ProgressDialog(parent);
      progD.setTitle(Utils.txt.getString("BACKUP_TITLE1"));
      progD.setText1(Utils.txt.getString("BACKUP_LINE1"));
      progD.setText2(Utils.txt.getString("BACKUP_LINE2"));
      progD.setText3(Utils.txt.getString("BACKUP_LINE3"));
      progD.show();

      try {
         // A failing close is ignored so that deletion and port close still happen.
         if (fileOut != null) {
            fileOut.close();
         }
      } catch (IOException err) {

      }
      // The partial file is removed when the transfer did not reach the final block.
      if (keepFile == false && fileOutPtr != null) {
         fileOutPtr.delete();
      }
      if (ourMonitor != null)
         ourMonitor.killIt();
      conn.closeConnection();
   }

   /**
    * Decodes the accepted header, asks where to save, and on success writes the two-byte bolt
    * count and moves to STATE_HEADER_DONE.
    */
   private void buildFileDialog() {
      try {
         // The monitor is paused for the time the dialog is open and resumed before returning.
         ourMonitor.pause();
         keepFile = false;

         // Build the output file name.
         group_name = 16777216 * goodBuffer.charAt(2) + 65536 * goodBuffer.charAt(3) + 256 * goodBuffer.charAt(4) + goodBuffer.charAt(5);

         // Pull out field for number of bolts.

         num_bolts = 256 * goodBuffer.charAt(7) + goodBuffer.charAt(8);
         // Bytes 0, 0, 1, 2 give 258 and the suggestion "258.US1". A first byte of 128 or more
         // wraps the int to a negative value, so the name then starts with '-'.
         String fileName = new String(new Integer(group_name).toString() + ".US1");
         fd = new FileDialog(parent, "Save with Group Name", FileDialog.SAVE);
         fd.setFile(fileName);
         fd.setDirectory(parent.lastDir);
         fd.setVisible(true);
         fileName = fd.getFile();
         directory = fd.getDirectory();
         // If the user cancels, the state is unchanged and fd stays non-null, so serialEvent will
         // not open the dialog again.
         if (fileName != null && directory != null) {
            fileOut = new FileOutputStream(directory + fileName);
            fileOutPtr = new File(directory + fileName);

            temp = num_bolts;

            // High byte first: 300 is written as 1 and then 44.
            fileOut.write(temp / 256);
            temp %= 256;
            fileOut.write(temp);
            progD.setText1("Transferring Data");
            progD.setText2("Group Data");
            progD.setText3("");
            progD.setBarVisible(true);
            state = STATE_HEADER_DONE;
         }
         ourMonitor.unpause();
      } catch (IOException err) {
         System.out.println("File Dialog: IO ERROR " + err);
         System.exit(1);
      }
      // lastDir is updated whenever the dialog reported a directory.
      if (directory != null) {
         parent.lastDir = new String(directory);
         parent.putLastDir();
      }
   }

   /* Called each time we have a new block.
   The first two characters are the block number (high byte, low byte)
   the next 264 are the data
   the last character is a mod 256 bit checksum of the data. */
   private boolean processBlock() {
      // Bar scale 0 to 250: block_num 9 of 20 shows 125. A bolt count of zero is taken as one.
      progD.setBarValue((int) ((250L * (block_num + 1)) / Math.max(num_bolts, 1)));
      // A block whose id is not block_num is rejected without writing anything.
      int block_id = 256 * inputBuffer.charAt(0) + inputBuffer.charAt(1);
      if (block_id != block_num) {
         return false;
      }

      int cnt;
      int check_sum = 0;
      // Sums data positions 2 to 265. A total of 1000 requires a checksum byte of 232.
      for (cnt = 2; cnt < 266; cnt++) {
         check_sum += inputBuffer.charAt(cnt);
      }
      check_sum %= 256;
      int check_id = inputBuffer.charAt(266);
      if (check_id != check_sum)
         return false;
      try {
         // Each char is one received byte, so write(int) stores the original byte.
         for (cnt = 2; cnt < 266; cnt++) {
            fileOut.write(inputBuffer.charAt(cnt));
         }
      } catch (IOException err) {
         System.out.println("PROCESS BLOCK : ERROR WRITING FILE " + err);
         System.exit(1);
      }
      return true;
   }

   // A header is 9 bytes:
   // 00-01 'F' ':'
   // 02-05 group number (high byte first)
   // 06    ':'
   // 07-08 number of bolts (high byte, low byte)
   // The same header must arrive three times in a row before the data
   // transfer starts.
   public void serialEvent(SerialPortEvent se) {

      int newData = 0;
      switch (se.getEventType()) {

         // When data is in the buffer read it.
         case SerialPortEvent.DATA_AVAILABLE :
            // Reads until read() returns -1 and runs the state machine once per byte, so each
            // frame is processed the moment it is complete.
            while (newData != -1) {
               try {
                  newData = conn.is.read();
                  if (newData == -1)
                     break;

                  ourMonitor.poke();
                  inputBuffer.append((char) newData);
                  switch (state) {

                        // check if we have a line at all like it
                     case STATE_UNCONNECTED :
                        // A length above 8 means a full 9-byte header. The bytes are dropped and
                        // 'N' is sent whether or not the markers match, so misaligned input is
                        // discarded 9 bytes at a time.
                        if (8 < inputBuffer.length()) {

                           if ('F' == inputBuffer.charAt(0) && ':' == inputBuffer.charAt(1) && ':' == inputBuffer.charAt(6)) {

                              // Keeping this object is safe because inputBuffer is replaced next
                              // rather than cleared.
                              goodBuffer = inputBuffer;
                              state = STATE_GOT_A_HEADER;
                           }
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write('N');
                        }
                        break;

                        // check the header repeats
                     case STATE_GOT_A_HEADER :
                        if (8 < inputBuffer.length()) {

                           if (inputBuffer.toString().equals(goodBuffer.toString())) {

                              state = STATE_GOT_MANY_HEADERS;
                           } else {

                              state = STATE_UNCONNECTED;
                           }
                           inputBuffer = new StringBuffer(BUFF_SIZE);

                           conn.os.write('N');
                        } break;
                     case STATE_GOT_MANY_HEADERS :
                        if (8 < inputBuffer.length()) {

                           // Happens once, since comPort is then nonzero. Only the low byte of the
                           // port number is written.
                           if (comPort == 0) {
                              FileOutputStream configFileOut =
                              new FileOutputStream("comport.cfg");
                              comPort = conn.getCurrPort();
                              configFileOut.write(comPort);
                              configFileOut.close();
                           }
                           if (inputBuffer.toString().equals(goodBuffer.toString())) {

                              // No reply is written in this state; the next 'N' comes from
                              // timeOut.
                              if (fd == null) {
                                 buildFileDialog();
                              }
                           } else {

                              state = STATE_UNCONNECTED;
                           }
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                        } break;

                        // header confirmed, go to data transfer mode
                     case STATE_HEADER_DONE :
                        if (8 < inputBuffer.length()) {
                           if (inputBuffer.toString().equals(goodBuffer.toString())) {

                              state = STATE_SENT_HEADER_DONE;

                              toSend = 'K';
                           } else {
                              toSend = 'N';
                           }
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write(toSend);
                        } break;
                     case STATE_SENT_HEADER_DONE :
                        // A length above 266 means 267 bytes: a 2-byte id, 264 data bytes and 1
                        // checksum byte.
                        if (266 < inputBuffer.length()) {

                           // Handles block 0 only; the end test is in STATE_MORE_BLOCKS.
                           if (processBlock()) {

                              toSend = 'K';

                              state = STATE_MORE_BLOCKS;
                              block_num++;
                              progD.setText2("Bolt " + block_num + " of " + num_bolts);
                           } else {
                              toSend = 'N';
                           }
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write(toSend);
                        } break;
                     case STATE_MORE_BLOCKS :
                        if (266 < inputBuffer.length()) {

                           if (processBlock()) {

                              toSend = 'K';

                              state = STATE_MORE_BLOCKS;
                              block_num++;
                              progD.setText2("Bolt " + block_num + " of " + num_bolts);
                              // Blocks 0 to num_bolts are expected, so with 3 bolts block 3 is the
                              // last, after which block_num is 4.
                              if (block_num > num_bolts) {

                                 conn.os.write(toSend);
                                 // The data is good so don't remove the file.
                                 keepFile = true;
                                 progD.dispose();
                                 state = STATE_COMPLETE;
                                 // continue skips the buffer reset and the second 'K'; the
                                 // remaining input is read but matches no case.
                                 continue;
                              }
                           } else {

                              toSend = 'N';
                           }
                           inputBuffer = new StringBuffer(BUFF_SIZE);

                           conn.os.write(toSend);
                        } break;
                  }
               } catch (IOException err) {

                  System.exit(1);
               }
            } break;
      }
   }

   // call back from the monitor.
   // expect this only to happen when no data is being sent.
   public void timeOut() {
      // With comPort 0, the first two timeouts in STATE_UNCONNECTED still send 'N' and the third
      // switches ports. The counter also rises in other states and is reset only on a port switch.
      if (comPort == 0) {
         timeOutCount++;
         if (state == STATE_UNCONNECTED && 2 < timeOutCount) {

            timeOutCount = 0;
            // looking on wrong port
            conn.tryNextPort();
            return;
         }
      }
      if (!conn.isOpen()) {
         return;
      }
      // clear the input buffer
      inputBuffer = new StringBuffer(BUFF_SIZE);
      try {
         // The 'N' asks the sender to repeat the header or block it last sent.
         conn.os.write('N');
      } catch (IOException err) {
         System.out.println("TIME OUT :ERROR ON SERIAL PORT WRITE " + err);
         System.exit(1);
      }
   }
}
