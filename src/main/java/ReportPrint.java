/*
 * Prints the text of a report panel through an AWT print job in 9-point Courier, one line per
 * 15-pixel row starting at y 100. It starts a new page graphics when a row comes within 100 pixels
 * of the page bottom, and stamps each finished page with its number centred 50 pixels above the
 * foot.
 */
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

class ReportPrint {
    
    public void print(Frame parent, ReportPanel reportPanel) {
        
        PrintJob pjob = parent.getToolkit().getPrintJob(parent, "What is this??", null);
        if (pjob == null) return;
        Graphics pg = pjob.getGraphics();
        if (pg == null) return;
        
        int pageHeight = pjob.getPageDimension().height;
        int pageWidth  = pjob.getPageDimension().width;
        
        Font courier = new Font("Courier", Font.PLAIN, 9);
        pg.setFont(courier);
        String theText = reportPanel.pane.getText();
        
        int cnt = 0, endLine = 0, pageCnt = 1, lineCnt = 0, yPos=0;
        // Each pass takes the text from cnt up to the next newline, so only newline-terminated
        // lines are drawn, and empty text gives no pages.
        while( -1 != (endLine = theText.indexOf('\n', cnt))) {
            yPos = (lineCnt*15)+100;
            pg.drawString(theText.substring(cnt, endLine), 50, yPos);
            lineCnt++;
            cnt = endLine+1;
            // The break test runs after drawing. For example, with pageHeight 792 it fires at
            // lineCnt 40 (yPos 700 > 692), so that page holds rows 0 to 40.
            if (pageHeight < (yPos + 100)) {
                pg.drawString(String.valueOf(pageCnt), pageWidth/2, pageHeight-50);
                pg.dispose();
                pg = pjob.getGraphics();
                if (pg == null) return;
                pg.setFont(courier);
                lineCnt = 0;
                pageCnt++;
            }
        }
        // Only a page that received at least one row is numbered and disposed here.
        if (lineCnt > 0) {
            pg.drawString(String.valueOf(pageCnt), pageWidth/2, pageHeight-50);
            pg.dispose();
        }
        pjob.end();
    }
}
