/*
 * Lays out, at fixed pixel positions, the read-only group and bolt fields, a vertical pan
 * scrollbar, a horizontal zoom scrollbar and a WaveScope for one Waveform. Both scrollbars report
 * to this panel, which copies their values into the scope's zoom and offset and repaints it.
 */
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class WaveformPanel extends Panel implements AdjustmentListener {
	// BEGIN ATTRIBUTE DECLARATIONS

	public Frame parent;
	public Scrollbar zoom;
	public Label zoomLabel;
	public Scrollbar pan;
	public Label panLabel;
	public Label groupLabel;
	public TextField groupText;
	public Label boltLabel;
	public TextField boltText;
	public Waveform wave; 
	public WaveScope scope;

	// END ATTRIBUTE DECLARATIONS


	// BEGIN METHOD SPECIFICATIONS

	public WaveformPanel (Frame parent, Waveform wave) {
		this.parent = parent;
		this.wave = wave;
		
		setLayout(null);

		groupLabel = new Label("Group");
		groupLabel.setBounds(0, 0, 40, 25);
		add(groupLabel);
		groupText = new TextField(wave.group);
		groupText.setBounds(40, 0, 180, 25);
		groupText.setEditable(false);
		add(groupText);

		boltLabel = new Label("Bolt");
		boltLabel.setBounds(230, 0, 30, 25);
		add(boltLabel);
		boltText = new TextField(wave.bolt);
		boltText.setBounds(270, 0, 30, 25);
		boltText.setEditable(false);
		add(boltText);

		// Pan starts 128 samples before the zero cross, e.g. zeroCross 300 starts the view at
		// sample 172. With a visible amount of 10, the value ranges from 0 to 2038.
		pan = new Scrollbar(Scrollbar.VERTICAL, wave.zeroCross - 128, 10, 0, 2048);
		pan.setBounds(266, 35, 25, Dims.waveHeight);
		pan.addAdjustmentListener(this);
		add(pan);

		// Zoom ranges from 1 to 4 (maximum 5 minus visible 1) and sets the step between drawn
		// samples.
		zoom = new Scrollbar(Scrollbar.HORIZONTAL, 1, 1, 1, 5);
		zoom.setBounds(0, 291, Dims.waveWidth, 25);
		zoom.addAdjustmentListener(this);
		add(zoom);

		scope = new WaveScope(parent, wave);	
		scope.setBounds(0, 30, Dims.waveWidth, Dims.waveHeight);
		// Setting the scope from the bars before any event arrives means its zoom is nonzero at
		// the first paint.
		scope.zoom = zoom.getValue();
		scope.offset = pan.getValue();
		add(scope);

		setBounds(5, 50, 300, 316);
		setVisible(true);
	}

	/**
	 * Either scrollbar calls this method, and it reads both bars, so it does not need to check
	 * which one sent the event.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		scope.zoom = zoom.getValue();
		scope.offset = pan.getValue();
		scope.repaint();
		repaint();	
	}

	// END METHOD SPECIFICATIONS
}
