/*
 * Draws one Waveform onto a panel: two threshold lines around the mean, two peak lines, a
 * zero-cross marker and the sample trace, reading every zoom-th sample from offset on. The caller
 * sets zoom and offset before painting. With isColor false the picture moves by a fixed margin and
 * uses gray and black. paint itself rewrites xOff and yOff on each call.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

public class WaveScope extends Panel {
	// BEGIN ATTRIBUTE DECLARATIONS

	public Frame parent;
	public Waveform wave; 
	public boolean isColor;
	int xOff;
	int yOff;
	public int zoom;
	public int offset;
	
	// END ATTRIBUTE DECLARATIONS

	// BEGIN METHOD SPECIFICATIONS

	public WaveScope (Frame parent, Waveform wave) {
		this.parent = parent;
 		isColor = true;	
		this.wave = wave;
	}

	public void paint(Graphics g) {
		if (isColor) {
			xOff = 0;
			yOff = 0;
			g.setColor(Color.darkGray);
			g.fillRect(0, 0, Dims.waveWidth, Dims.waveHeight);
		} else {
			xOff = 50;
			yOff = 30;
		}

		if (isColor) {
			g.setColor(Color.red);
		} else {
			g.setColor(Color.lightGray);
		}
		g.drawLine(0+xOff, wave.mean-wave.negThreshDelta+yOff, Dims.waveWidth+xOff, wave.mean-wave.negThreshDelta+yOff);
		g.drawLine(0+xOff, wave.mean+wave.posThreshDelta+yOff, Dims.waveWidth+xOff, wave.mean+wave.posThreshDelta+yOff);

		if (isColor) {
			g.setColor(Color.yellow);
		} 
		g.drawLine(0+xOff, wave.negPeakDelta+yOff, Dims.waveWidth+xOff, wave.negPeakDelta+yOff);
		g.drawLine(0+xOff, wave.posPeakDelta+yOff, Dims.waveWidth+xOff, wave.posPeakDelta+yOff);

		if (isColor) {
			g.setColor(Color.blue);
		} 
		// A zoom of zero stops here, before the marker and the trace, because the trace steps X by
		// zoom.
		if (zoom == 0) return;
		// Turns the zero-cross sample index into a pixel column, e.g. zeroCross 300, offset 100
		// and zoom 2 give (0.5+200)/2 = column 100.
		int zeroLoc = ((int) ((0.5+wave.zeroCross-offset)/zoom)); 
		if ( (zeroLoc >= 0) && (zeroLoc < Dims.waveWidth) ) {
			g.drawLine(zeroLoc+xOff, 0+yOff, zeroLoc+xOff, Dims.waveHeight+yOff);
        }
		
		if (isColor) {
			g.setColor(Color.green);
		} else {
			g.setColor(Color.black);
		}
		int X = offset;
		// offset must be a valid index into data, since the first segment starts from this sample.
		int oldY = wave.data[X];
		for (int i = 0; i < Dims.waveWidth; i++ ) {
			// Columns past the end of data draw nothing, but X keeps advancing.
			if (X < wave.data.length) {
				g.drawLine(i+xOff, oldY+yOff, i+1+xOff, wave.data[X]+yOff);
				oldY = wave.data[X];
			}
			X += zoom;
		}
	}
}
