/*
 * Receives a group of bolt records over a serial port and saves them to a file the user chooses.
 * parseUSM starts a SerialMonitor, shows a progress dialog, and after show() returns it closes the
 * file, deletes it unless every block arrived, and closes the port. serialEvent runs a byte-driven
 * state machine. A 24-byte header must match three times in a row before buildFileDialog opens the
 * output file and writes the bolt count, and a fourth matching copy is acknowledged with 'K'.
 * After that, each 267-byte block is checked by processBlock and answered with 'K' or 'N'.
 * timeOut, called back by the monitor, either moves to the next port or discards partial input and
 * sends 'N'.
 */
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class Usm2Reader implements SerialPortEventListener, SerialMonitorUser {

   // states
   private static final int STATE_UNCONNECTED = 0;
   /**
    * serialEvent moves through these states in order and drops back to STATE_UNCONNECTED whenever
    * a header copy differs. STATE_COMPLETE has no case, so bytes that arrive after the last block
    * are only appended to the buffer.
    */
   private static final int STATE_GOT_A_HEADER = 1;
   private static final int STATE_GOT_MANY_HEADERS = 2;
   private static final int STATE_HEADER_DONE = 3;
   private static final int STATE_SENT_HEADER_DONE = 4;
   private static final int STATE_MORE_BLOCKS = 5;
   private static final int STATE_COMPLETE = 6;

   private int state;

   /**
    * Reply byte for the frame just handled: 'K' accepts it and 'N' rejects it.
    */
   private int toSend;

   /**
    * Only an initial capacity; the largest frame collected is a 267-byte data block.
    */
   private static final int BUFF_SIZE = 280;

   /**
    * Stays null until the user picks a file in buildFileDialog; parseUSM closes it only if it was
    * opened.
    */
   private FileOutputStream fileOut = null;

   /**
    * Same path as fileOut, kept so that parseUSM can delete an incomplete file.
    */
   private File fileOutPtr;

   /**
    * Set true only after the last block is accepted; in every other outcome parseUSM deletes the
    * file.
    */
   private boolean keepFile;

   private SerialConnection conn = new SerialConnection(this);

   /**
    * Zero means no port was fixed. In that case timeouts step through the ports, and the first
    * full header received writes the port that worked to comport.cfg.
    */
   private int comPort;

   /**
    * Bytes of the frame in progress. It is replaced by a new object after each complete frame,
    * never cleared in place.
    */
   private StringBuffer inputBuffer;

   /**
    * The first header that passed the marker test; later header copies must equal it character for
    * character.
    */
   private StringBuffer goodBuffer;

   private String directory;

   /**
    * Counts timeouts only while comPort is 0, and is reset each time the next port is tried.
    */
   private int timeOutCount;

   private int num_bolts;

   /**
    * Id of the next block expected. It starts at 0 and rises by one for each accepted block.
    */
   private int block_num;

   private int temp;

   private Utils parent;

   private ProgressDialog progD;

   private FileDialog fd;

   private SerialMonitor ourMonitor;

   public Usm2Reader(Utils setParent) {
      parent = setParent;
   }

   /**
    * Remembers the port so that port 0 switches on scanning in timeOut and saving in serialEvent.
    */
   public boolean openConnection(int port) throws SerialConnectionException {
      comPort = port;
      return conn.openConnection(port);
   }

   /**
    * Sets up a fresh transfer and then shows the progress dialog while serialEvent drives the
    * protocol; everything after show() is teardown.
    */
   public void parseUSM() {
      ourMonitor = new SerialMonitor(this);
      ourMonitor.start();
      block_num = 0;
      state = STATE_UNCONNECTED;
      // A new buffer ensures bytes from an earlier run are not counted toward the first header.
      inputBuffer = new StringBuffer(BUFF_SIZE);
      // need a popup progress bar
      progD = new ProgressDialog(parent);
      progD.setTitle(Utils.txt.getString("BACKUP_TITLE2"));
      progD.setText1(Utils.txt.getString("BACKUP_LINE1"));
      progD.setText2(Utils.txt.getString("BACKUP_LINE2"));
      progD.setText3(Utils.txt.getString("BACKUP_LINE3"));
      progD.show();

      try {
         // A failing close is ignored so that the file deletion and port close below still run.
         if (fileOut != null)
            fileOut.close();
      } catch (IOException err) {

      }
      // The file is removed when the transfer stopped before the final block, including after a
      // cancel or a closed dialog.
      if (keepFile == false && fileOutPtr != null)
         fileOutPtr.delete();
      if (ourMonitor != null)
         ourMonitor.killIt();
      conn.closeConnection();
   }
   /**
    * Reads the name and bolt count from the accepted header, asks where to save, and on success
    * writes the file's two-byte prefix and moves to STATE_HEADER_DONE.
    */
   private void buildFileDialog() {
      try {
         // The monitor is paused for the time the user spends in the dialog and resumed before
         // returning.
         ourMonitor.pause();
         keepFile = false;
         String fileName = new String();

         // The name is taken from header positions 2 to 20 and stops at the first zero character;
         // for example, "GRP1" followed by zeros suggests "GRP1.us2".
         for (int cnt = 2; cnt < 21 && goodBuffer.charAt(cnt) != 0; cnt++)
            fileName += goodBuffer.charAt(cnt);
         fileName += ".us2";
         // Pull out field for number of bolts.

         num_bolts = 256 * goodBuffer.charAt(22) + goodBuffer.charAt(23);
         fd = new FileDialog(parent, "Save with Group Name", FileDialog.SAVE);
         fd.setFile(fileName);
         fd.setDirectory(parent.lastDir);
         fd.setVisible(true);
         fileName = fd.getFile();
         directory = fd.getDirectory();
         // On cancel the state stays STATE_GOT_MANY_HEADERS, and because fd is now non-null,
         // serialEvent will not open the dialog again.
         if (fileName != null && directory != null) {
            fileOut = new FileOutputStream(directory + fileName);
            fileOutPtr = new File(directory + fileName);

            // The count is stored high byte first, like the header; 300 is written as 1 and then
            // 44.
            temp = num_bolts;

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
      } 
      catch (IOException err) {
         System.out.println("File Dialog: IO ERROR " + err);
         System.exit(1);
      }
      // lastDir is saved whenever the dialog reported a directory.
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
      // The bar runs from 0 to 250: block_num 9 of 20 shows 125. A bolt count of zero is taken
      // as one.
      progD.setBarValue((int) ((250L * (block_num + 1)) / Math.max(num_bolts, 1)));
      // Only the block whose id equals block_num is accepted; any other id is rejected without
      // writing anything.
      int block_id = 256 * inputBuffer.charAt(0) + inputBuffer.charAt(1);
      if (block_id != block_num) {
         System.out.println("BLOCK ID ERROR");
         return false;
      }

      int cnt;
      int check_sum = 0;
      // Sums the 264 data characters; if they total 1000, then 1000 % 256 = 232 must equal the
      // character at position 266.
      for (cnt = 2; cnt < 266; cnt++)
         check_sum += inputBuffer.charAt(cnt);
      check_sum %= 256;
      int check_id = inputBuffer.charAt(266);
      if (check_id != check_sum) {
         System.out.println("CHECKSUM ERROR");
         return false;
      }
      try {
         // Each char holds one received byte (0 to 255), so write(int) stores exactly the bytes
         // that arrived.
         for (cnt = 2; cnt < 266; cnt++)
            fileOut.write(inputBuffer.charAt(cnt));
      } 
      catch (IOException err) {
         System.out.println("PROCESS BLOCK : ERROR WRITING FILE " + err);
         System.exit(1);
      }
      return true;
   }

   // A header is 24 bytes:
   // 00-01 'F' ':'
   // 02-20 group name, ended by a zero byte if shorter
   // 21    ':'
   // 22-23 number of bolts (high byte, low byte)
   // The same header must arrive three times in a row before the data
   // transfer starts.
   public void serialEvent(SerialPortEvent se) {

      int newData = 0;
      // Reads until read() returns -1 and runs the state machine once per byte, so each frame is
      // handled as soon as its last byte arrives.
      switch (se.getEventType()) {

         // When data is in the buffer read it.
         case SerialPortEvent.DATA_AVAILABLE :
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
                        // A length above 23 means 24 bytes, one full header. Whether or not the
                        // markers match, the bytes are dropped and 'N' is sent, so misaligned data
                        // is discarded 24 bytes at a time.
                        if (23 < inputBuffer.length()) {

                           if ('F' == inputBuffer.charAt(0) 
                                 && ':' == inputBuffer.charAt(1) 
                              && ':' == inputBuffer.charAt(21)) {
                              // goodBuffer keeps this object, which is safe because inputBuffer is
                              // replaced on the next step rather than cleared.
                              goodBuffer = inputBuffer;
                              state = STATE_GOT_A_HEADER;
                           }
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write('N');
                           
                        }
                        break;

                        // check the header repeats
                     case STATE_GOT_A_HEADER :
                        if (23 < inputBuffer.length()) {
                           if (inputBuffer.toString().equals(goodBuffer.toString())) 
                              state = STATE_GOT_MANY_HEADERS;
                           else 
                              state = STATE_UNCONNECTED;
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write('N');
                        } 
                        break;
                        
                     // got it 3 times now
                     case STATE_GOT_MANY_HEADERS :
                        if (23 < inputBuffer.length()) {
                           // Runs once: after the write, comPort is nonzero, so later frames and
                           // timeouts no longer scan or save. write(int) stores only the port's
                           // low byte.
                           if (comPort == 0) {
                              FileOutputStream configFileOut =
                              new FileOutputStream("comport.cfg");
                              comPort = conn.getCurrPort();
                              configFileOut.write(comPort);
                              configFileOut.close();
                           }
                           if (inputBuffer.toString().equals(goodBuffer.toString())) {
                              // This branch writes no reply; the next 'N' the sender sees comes
                              // from timeOut.
                              if (fd == null) {
                                 buildFileDialog();
                              }
                           } else 
                              state = STATE_UNCONNECTED;
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                        } 
                        break;

                     // done, go to data transfer mode
                     case STATE_HEADER_DONE :
                        if (23 < inputBuffer.length()) {
                           if (inputBuffer.toString().equals(goodBuffer.toString())) {
                              state = STATE_SENT_HEADER_DONE;

                              toSend = 'K';
                           } 
                           else
                                 toSend = 'N';
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write(toSend);
                        } 
                        break;

                        // first data block
                     case STATE_SENT_HEADER_DONE :
                        // A length above 266 means 267 bytes: a 2-byte id, 264 data bytes and 1
                        // checksum byte.
                        if (266 < inputBuffer.length()) {

                           // Accepts block 0 only; the end-of-group test exists only in
                           // STATE_MORE_BLOCKS.
                           if (processBlock()) {
                              toSend = 'K';

                              state = STATE_MORE_BLOCKS;
                              block_num++;
                              progD.setText2("Bolt " + block_num + " of " + num_bolts);
                           } 
                           else 
                              toSend = 'N';
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write(toSend);
                        } break;

                        // got all the headers get the blocks
                     case STATE_MORE_BLOCKS :
                        if (266 < inputBuffer.length()) {

                           if (processBlock()) {
                              toSend = 'K';

                              state = STATE_MORE_BLOCKS;
                              block_num++;
                              progD.setText2("Bolt " + block_num + " of " + num_bolts);
                              // Blocks 0 to num_bolts are expected. With num_bolts 2, accepting
                              // block 2 raises block_num to 3, which ends the transfer.
                              if (block_num > num_bolts) {

                                 conn.os.write(toSend);
                                 // The data is good so don't remove the file.
                                 keepFile = true;
                                 progD.dispose();
                                 state = STATE_COMPLETE;
                                 // continue skips the buffer reset and the second write; reading
                                 // goes on, but no later byte matches a case.
                                 continue;
                              } 
                           } 
                           else 
                              toSend = 'N';
                           inputBuffer = new StringBuffer(BUFF_SIZE);
                           conn.os.write(toSend);
                        } break;
                  } 
               } catch (IOException err) {
                  System.exit(1);
               }

            } 
      } 
   }

   // call back from the monitor. After 3 time outs try the next port.
   // expect this only to happen when no data is being sent.
   public void timeOut() {
      // While scanning, the third timeout in STATE_UNCONNECTED switches ports; the first two fall
      // through and request a resend with 'N'.
      if (comPort == 0) {
         timeOutCount++;
         if (state == STATE_UNCONNECTED && 2 < timeOutCount) {
            timeOutCount = 0;
            conn.tryNextPort();
            return;
         }
      }
      if (!conn.isOpen()) {
         return;
      }
      // A partial frame is discarded so that the resent data starts a fresh frame.
      inputBuffer = new StringBuffer(BUFF_SIZE);
      try {
         conn.os.write('N');
      } 
      catch (IOException err) {
         System.exit(1);
      }
   }
}
