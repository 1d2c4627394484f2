/*
 * Prints the waveform view. It asks the toolkit for a print job, writes the group and bolt names
 * and ten rows of reference and delta readings as text, and draws boxes around the plot, the two
 * name fields and a three-column results table. It then paints the scope onto the page in
 * monochrome. All positions are fixed page coordinates, reaching about 536 across and 330 down.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

class WavePrint 
{

	public WavePrint(){}

	/**
	 * Returns without printing if the user cancels the job (null PrintJob) or no page graphics are
	 * available.
	 */
	public void print(Frame parent, WaveformPanel wavePanel, DataPanel dataPanel)

	{
		PrintJob pjob = parent.getToolkit().getPrintJob(parent, "WaveformPanel", null);
		if (pjob == null) return;

		Graphics pg = pjob.getGraphics();
		if (pg == null) return;

		int pageHeight = pjob.getPageDimension().height;
		Font helv = new Font("Helvetica", Font.PLAIN, 9);

		pg.setFont(helv);
	
		// These names sit at y=320, inside the two 128x30 boxes drawn from y=300.
		pg.drawString("Group", 55, 320);
		pg.drawString(wavePanel.groupText.getText(), 88, 320);

		pg.drawString("Bolt", 183, 320);
		pg.drawString(wavePanel.boltText.getText(), 266, 320);
		
		pg.drawString("Reference", 350, 60);
		pg.drawString("Delta", 400, 60);
		
		// Rows are 30 units apart, from y=90 to y=330, with the reference value at x=350, the
		// delta at x=400 and the label at x=450.
		pg.drawString(dataPanel.timeRefText.getText(), 350, 90);
		pg.drawString(dataPanel.timeDeltaText.getText(), 400, 90);
		pg.drawString("Time of Flight", 450, 90);
		
		pg.drawString(dataPanel.temperatureRefText.getText(), 350, 120);
		pg.drawString(dataPanel.temperatureDeltaText.getText(), 400, 120);
		pg.drawString("Temperature", 450, 120);
		
		pg.drawString(dataPanel.gainRefText.getText(), 350, 150);
		pg.drawString(dataPanel.gainDeltaText.getText(), 400, 150);
		pg.drawString("Gain dB", 450, 150);
		
		pg.drawString(dataPanel.halfCycleRefText.getText(), 350, 180);
		pg.drawString(dataPanel.halfCycleDeltaText.getText(), 400, 180);
		pg.drawString("Half Cycle", 450, 180);
		
		pg.drawString(dataPanel.negPeakRefText.getText(), 350, 210);
		pg.drawString(dataPanel.negPeakDeltaText.getText(), 400, 210);
		pg.drawString("Negative Peak", 450, 210);
		
		pg.drawString(dataPanel.posPeakRefText.getText(), 350, 240);
		pg.drawString(dataPanel.posPeakDeltaText.getText(), 400, 240);
		pg.drawString("Positive Peak", 450, 240);
		
		pg.drawString(dataPanel.negThreshRefText.getText(), 350, 270);
		pg.drawString(dataPanel.negThreshDeltaText.getText(), 400, 270);
		pg.drawString("Negative Threshold", 450, 270);
		
		pg.drawString(dataPanel.posThreshRefText.getText(), 350, 300);
		pg.drawString(dataPanel.posThreshDeltaText.getText(), 400, 300);
		pg.drawString("Positive Threshold", 450, 300);
				
		pg.drawString(dataPanel.posFirstRefText.getText(), 350, 330);
		pg.drawString(dataPanel.posFirstDeltaText.getText(), 400, 330);
		pg.drawString("Positive First", 450, 330);

		pg.setColor(Color.black);
		pg.drawRect(50,30,Dims.waveWidth,Dims.waveHeight);
		pg.drawRect(50,300,128,30);
		pg.drawRect(178,300,128,30);
	
	
	//This Code Draws a Table of the Results.
	
		int tableX = 345;				//Start X
		int tableY = 30;				//Start Y
		int tableWth = 47;				//Cell Width
		int tableHt = 30;				//Cell Height
		int cntY = 1;					//Keep Track of Y's
	
		// The inner loops run only on the last outer pass, so the result is three columns of ten
		// cells at x=345, 392 and 439, spanning y=30 to y=330. The third column is widened from 47
		// to 97 to hold the labels.
		for(int n = 0; n <= 9; n++)
			{
				pg.drawRect(tableX, cntY*tableY, tableWth, tableHt);
				cntY++;
					
				if(n == 9)					
				{
					tableX = 392;			//Modify The x Axis
					cntY = 1;			//reload Y position
	
					for(int c = 0; c <= 9; c++)
					{
						pg.drawRect(tableX, cntY*tableY, tableWth, tableHt);
						cntY++;
				
						if (c == 9)
						{
							tableX = 439;	//Reload and modify the
							cntY = 1;	//coordinates
							tableWth += 50;	//Add Width
						
							for(int b = 0; b <= 9; b++)
							{
								pg.drawRect(tableX, cntY*tableY, tableWth, tableHt);
								cntY++;
							}
						}	//END Innermost If
					}	//END Inside For
				}	//End 2nd If
			}	//End of Outer For
		
		// Colour is switched off so the scope paints in monochrome on the page, then switched back
		// on for the screen.
		wavePanel.scope.isColor = false;
		wavePanel.scope.paint(pg);
		wavePanel.scope.isColor = true;
		// The graphics are disposed before end(), which sends the page to the printer.
		pg.dispose();
		pjob.end();
	}
}
