/*
 * Builds a panel of read-only text fields laid out by hand as a table. Row 0 holds the Reference
 * and Delta headers, and rows 1 to 9 each show one Waveform measurement: its reference value in
 * column 0, its delta in column 1 and a caption in column 2. Every cell is a copy taken once in
 * the constructor through String.valueOf, so later changes to the Waveform fields show only if
 * other code sets the public text fields. Cell positions come from the Dims constants, with
 * columns 75 pixels apart and rows 30 pixels apart.
 */
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class DataPanel extends Panel
{
	private Frame parent;
	/**
	 * Source of the values copied into the fields; it is read only in the constructor.
	 */
	private Waveform wave;

	/**
	 * These fields are public so code holding the panel can replace the shown text with setText.
	 */
	public Label refLabel;
	public Label deltaLabel;
	public Label timeLabel;
	public TextField timeRefText;
	public TextField timeDeltaText;
	public Label temperatureLabel;
	public TextField temperatureRefText;
	public TextField temperatureDeltaText;
	public Label gainLabel;
	public TextField gainRefText;
	public TextField gainDeltaText;
	public Label halfCycleLabel;
	public TextField halfCycleRefText;
	public TextField halfCycleDeltaText;
	public Label negPeakLabel;
	public TextField negPeakRefText;
	public TextField negPeakDeltaText;
	public Label posPeakLabel;
	public TextField posPeakRefText;
	public TextField posPeakDeltaText;
	public Label negThreshLabel;
	public TextField negThreshRefText;
	public TextField negThreshDeltaText;
	public Label posThreshLabel;
	public TextField posThreshRefText;
	public TextField posThreshDeltaText;
	public Label posFirstLabel;
	public TextField posFirstRefText;
	public TextField posFirstDeltaText;

	/**********************************************************/
	/*	DataPanel( Frame parent, Waveform wave )	  */
	/**********************************************************/
	//	Setup creates this panel
	/**********************************************************/
	DataPanel( Frame parent, Waveform wave )
	{

		this.parent = parent;
		this.wave = wave;
		// With a null layout no manager sizes the children, so each one must get setBounds or it
		// stays at zero size and does not show.
		setLayout( null );

		refLabel = new Label( "Reference" );
		// Row 0 sits at y 0. Column 1 starts at x 75, which is stdWidth 70 plus stdBorder 5.
		refLabel.setBounds( 0, 0, Dims.stdWidth, Dims.stdHeight );
		add( refLabel );

		deltaLabel = new Label( "Delta" );
		// The Delta header sits over column 1, so every delta value lines up under it.
		deltaLabel.setBounds( Dims.stdWidth + Dims.stdBorder, 0, Dims.stdWidth, Dims.stdHeight );
		add( deltaLabel );

		// The text is a snapshot of wave.timeRef taken at construction time.
		timeRefText = new TextField( String.valueOf( wave.timeRef ) );
		// Row 1 is at y 30: one stdHeight of 25 plus one stdBorder of 5 below the headers.
		timeRefText.setBounds( 0, Dims.stdHeight + Dims.stdBorder, Dims.stdWidth, Dims.stdHeight );
		// The field is read-only, so it only displays a value and the user cannot type into it.
		timeRefText.setEditable( false );
		add( timeRefText );

		timeDeltaText = new TextField( String.valueOf( wave.timeDelta ) );
		timeDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, Dims.stdHeight + Dims.stdBorder, 
				                    Dims.stdWidth, Dims.stdHeight );
		timeDeltaText.setEditable( false );
		add( timeDeltaText );
		
		timeLabel = new Label( "Time of Flight" );
		// The caption column starts at x 150 and is 110 wide instead of stdWidth. This leaves room
		// for longer captions such as Negative Threshold.
		timeLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, Dims.stdHeight + Dims.stdBorder, 
				                110, Dims.stdHeight );
		add( timeLabel );


		temperatureRefText = new TextField( String.valueOf( wave.temperatureRef ) );
		// Row r is at y = r times 30, so the temperature row 2 is at y 60.
		temperatureRefText.setBounds( 0, 2*Dims.stdHeight + 2*Dims.stdBorder, Dims.stdWidth, Dims.stdHeight );
		temperatureRefText.setEditable( false );
		add( temperatureRefText );

		temperatureDeltaText = new TextField( String.valueOf( wave.temperatureDelta ) );
		temperatureDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                2*Dims.stdHeight + 2*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		temperatureDeltaText.setEditable( false );
		add( temperatureDeltaText );

		temperatureLabel = new Label( "Temperature" );
		temperatureLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 2*Dims.stdHeight + 2*Dims.stdBorder,
				                110, Dims.stdHeight );
		add( temperatureLabel );


		gainRefText = new TextField( String.valueOf( wave.gainRef ) );
		// The gain values go in row 3, at y 90.
		gainRefText.setBounds( 0, 3*Dims.stdHeight + 3*Dims.stdBorder, Dims.stdWidth, Dims.stdHeight );
		gainRefText.setEditable( false );
		add( gainRefText );

		gainDeltaText = new TextField( String.valueOf( wave.gainDelta ) );
		gainDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                3*Dims.stdHeight + 3*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		gainDeltaText.setEditable( false );
		add( gainDeltaText );

		gainLabel = new Label( "Gain db" );
		gainLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 
			                3*Dims.stdHeight + 3*Dims.stdBorder,
				                110, Dims.stdHeight );
		add( gainLabel );


		halfCycleRefText = new TextField( String.valueOf( wave.halfCycleRef ) );
		// The half cycle values go in row 4, at y 120.
		halfCycleRefText.setBounds( 0, 4*Dims.stdHeight + 4*Dims.stdBorder, Dims.stdWidth, Dims.stdHeight );
		halfCycleRefText.setEditable( false );
		add( halfCycleRefText );

		halfCycleDeltaText = new TextField( String.valueOf( wave.halfCycleDelta ) );
		halfCycleDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                4*Dims.stdHeight + 4*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		halfCycleDeltaText.setEditable( false );
		add( halfCycleDeltaText );

		halfCycleLabel = new Label( "Half Cycle" );
		halfCycleLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 
		                                4*Dims.stdHeight + 4*Dims.stdBorder,
		                                110, Dims.stdHeight );
		add( halfCycleLabel );


		negPeakRefText = new TextField( String.valueOf( wave.negPeakRef ) );
		// Row 5 is at y 150; its x positions and widths follow the same column pattern as every
		// row above.
		negPeakRefText.setBounds( 0, 5*Dims.stdHeight + 5*Dims.stdBorder, 
		                                Dims.stdWidth, Dims.stdHeight );
		negPeakRefText.setEditable( false );
		add( negPeakRefText );

		negPeakDeltaText = new TextField( String.valueOf( wave.negPeakDelta ) );
		negPeakDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                5*Dims.stdHeight + 5*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		negPeakDeltaText.setEditable( false );
		add( negPeakDeltaText );

		negPeakLabel = new Label( "Negative Peak" );
		negPeakLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 
		                               5*Dims.stdHeight + 5*Dims.stdBorder,
		                               110, Dims.stdHeight );
		add( negPeakLabel );


		posPeakRefText = new TextField( String.valueOf( wave.posPeakRef ) );
		// The positive peak values go in row 6, at y 180.
		posPeakRefText.setBounds( 0, 6*Dims.stdHeight + 6*Dims.stdBorder, 
		                                Dims.stdWidth, Dims.stdHeight );
		posPeakRefText.setEditable( false );
		add( posPeakRefText );

		posPeakDeltaText = new TextField( String.valueOf( wave.posPeakDelta ) );
		posPeakDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                6*Dims.stdHeight + 6*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		posPeakDeltaText.setEditable( false );
		add( posPeakDeltaText );

		posPeakLabel = new Label( "Positive Peak" );
		posPeakLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 
		                               6*Dims.stdHeight + 6*Dims.stdBorder,
		                               110, Dims.stdHeight );
		add( posPeakLabel );


		negThreshRefText = new TextField( String.valueOf( wave.negThreshRef ) );
		// The negative threshold values go in row 7, at y 210.
		negThreshRefText.setBounds( 0, 7*Dims.stdHeight + 7*Dims.stdBorder, 
		                                Dims.stdWidth, Dims.stdHeight );
		negThreshRefText.setEditable( false );
		add( negThreshRefText );

		negThreshDeltaText = new TextField( String.valueOf( wave.negThreshDelta ) );
		negThreshDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                7*Dims.stdHeight + 7*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		negThreshDeltaText.setEditable( false );
		add( negThreshDeltaText );

		negThreshLabel = new Label( "Negative Threshold" );
		negThreshLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 
		                               7*Dims.stdHeight + 7*Dims.stdBorder,
		                               110, Dims.stdHeight );
		add( negThreshLabel );


		posThreshRefText = new TextField( String.valueOf( wave.posThreshRef ) );
		// The positive threshold values go in row 8, at y 240.
		posThreshRefText.setBounds( 0, 8*Dims.stdHeight + 8*Dims.stdBorder, 
		                                Dims.stdWidth, Dims.stdHeight );
		posThreshRefText.setEditable( false );
		add( posThreshRefText );

		posThreshDeltaText = new TextField( String.valueOf( wave.posThreshDelta ) );
		posThreshDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                8*Dims.stdHeight + 8*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		posThreshDeltaText.setEditable( false );
		add( posThreshDeltaText );

		posThreshLabel = new Label( "Positive Threshold" );
		posThreshLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 
		                               8*Dims.stdHeight + 8*Dims.stdBorder,
		                               110, Dims.stdHeight );
		add( posThreshLabel );


		posFirstRefText = new TextField( String.valueOf( wave.posFirstRef ) );
		// Row 9 is the last row, at y 270, so its bottom edge is at 295.
		posFirstRefText.setBounds( 0, 9*Dims.stdHeight + 9*Dims.stdBorder, 
		                                Dims.stdWidth, Dims.stdHeight );
		posFirstRefText.setEditable( false );
		add( posFirstRefText );

		posFirstDeltaText = new TextField( String.valueOf( wave.posFirstDelta ) );
		posFirstDeltaText.setBounds( Dims.stdWidth + Dims.stdBorder, 
		                                9*Dims.stdHeight + 9*Dims.stdBorder,
		                                Dims.stdWidth, Dims.stdHeight );
		posFirstDeltaText.setEditable( false );
		add( posFirstDeltaText );

		posFirstLabel = new Label( "Positive First" );
		posFirstLabel.setBounds( 2*Dims.stdWidth + 2*Dims.stdBorder, 
		                               9*Dims.stdHeight + 9*Dims.stdBorder,
		                               110, Dims.stdHeight );
		add( posFirstLabel );


		// The fixed 375 by 360 size holds the widest row, which ends at x 260, and the lowest row,
		// which ends at y 295.
		setBounds( 316, 50, 375, 360 );
		setVisible( true );
	}
}
