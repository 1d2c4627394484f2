import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a binary spreadsheet file cell by cell, with every multi-byte number written low byte
 * first. Use in this order: setOutFile, writeHeader, the cell writers, writeTrailer, close.
 */
public class Excel
{
	private DataOutputStream outF;
	private FileOutputStream outS;

	/**********************************************************/
	/*	setOutFile( String fname )		  */
	/**********************************************************/
	//	sets output file name for ds
	/**********************************************************/
	public boolean setOutFile( String fname )
	{
		// If the file cannot be opened, false is returned and outF keeps its previous value. On
		// first use that is null, so every writer below returns without writing.
		try
		{
			outS = new FileOutputStream( fname );
			outF = new DataOutputStream( outS );
		}
		catch( IOException e )
		{
			return false;
		}
		return true;
	}

	/**********************************************************/
	/*	writeHeader()		  */
	/**********************************************************/
	//	write appropriate code at start of excel file
	/**********************************************************/
	public void writeHeader()
	{
		if( null == outF )
			return;

		try
		{
			outF.writeByte( 9 );
			outF.writeByte( 0 );
			outF.writeByte( 4 );
			outF.writeByte( 0 );
	
			outF.writeByte( 2 );
			outF.writeByte( 0 );
			outF.writeByte( 16 );
			outF.writeByte( 0 );
		}
		catch( IOException e )
		{
		}
	}

	/**********************************************************/
	/* 	writeTrailer()			  */
	/**********************************************************/
	//	write appropriate code at end of excel file
	/**********************************************************/
	public void writeTrailer()
	{
		if( null == outF )
			return;

		try
		{
			outF.writeByte( 10 );
			outF.writeByte( 0 );
			outF.writeByte( 0 );
			outF.writeByte( 0 );
		}
		catch( IOException e )
		{
		}
	}

	/**********************************************************/
	/*	writeString( int row, int col, String data )	  */
	/**********************************************************/
	//	write string data[] to cell row,col, where 
	//	row & col start at 0
	/**********************************************************/
	public void writeString( int row, int col, String data )
	{
		if( null == outF )
			return;

		try
		{
			outF.writeByte( 4 ); // Excel type byte
			outF.writeByte( 0 ); // Excel type byte
	
			// The string length has one byte, so a longer text is cut to 255 characters.
			if( data.length() > 255 )
				data = data.substring( 0, 255 );
			outF.writeByte( ( 8 + data.length() ) % 256 ); // bytes in cell data
			outF.writeByte( ( 8 + data.length() ) / 256 ); // bytes in cell data

			// Row and column are split into low and high bytes, e.g. row 300 gives 44 then 1.
			outF.writeByte( row % 256 );         // row of cell
			outF.writeByte( row / 256 );         // row of cell
	
			outF.writeByte( col % 256 );         // col of cell
			outF.writeByte( col / 256 );         // col of cell
	
			outF.writeByte( 0 );      // xf# 0=same as x-1 
			outF.writeByte( 0 );      // xf# 0=same as x-1
			outF.writeByte( 0 );      // string delim byte
	
			outF.writeByte( data.length() );  // string length
	
			outF.writeBytes( data );  //String data
		}
		catch( IOException e )
		{
		}
	}

	/**********************************************************/
	/*	writeInt( int row, int col, int value )	  */
	/**********************************************************/
	//	write int value to cell row,col, where row & col start at 0
	/**********************************************************/
	public void writeInt( int row, int col, int value )
	{
		if( null == outF )
			return;

		// 65535 is skipped, and no cell is written for it.
		if( value == 65535 )
			return;

		// High and low bytes of value, e.g. 1000 gives temp1 = 3 and temp2 = 232.
		int temp1 = value / 256;
		int temp2 = value % 256;

		try
		{
			outF.writeByte( 2 ); // Excel type byte
			outF.writeByte( 0 ); // Excel type byte
	
			outF.writeByte( 9 ); // bytes in cell data
			outF.writeByte( 0 ); // bytes in cell data
	
			outF.writeByte( row % 256 );     // row of cell
			outF.writeByte( row / 256 );     // row of cell
	
			outF.writeByte( col % 256 );     // col of cell
			outF.writeByte( col / 256 );     // col of cell
	
			outF.writeByte( 0 ); // xf# 0=same as x-1
			outF.writeByte( 0 ); // xf# 0=same as x-1
	
			outF.writeByte( 0 );
	
			outF.writeByte( temp2 ); //Data low
			outF.writeByte( temp1 ); //Data high
		}
		catch( IOException e )
		{
			System.out.println( "ERROR PUT LONG" );
		}
	}

	/**********************************************************/
	/*	writeFloat( int row, int col, double f )	  */
	/**********************************************************/
	//	write double f to cell row,col, where row & col start at 0
	/**********************************************************/
	public void writeFloat( int row, int col, double f )
	{
		// Builds the eight bytes of an IEEE 754 double by hand: a sign bit, 11 exponent bits
		// biased by 1023, and 52 fraction bits.
		int temp1;     //Sign & exponent high
		int temp2;     //Exponent low & mantisa high
		int temp3;     //Mantisa
		int temp4;     //Mantisa
		int temp5;     //Mantisa
		int temp6;     //Mantisa
		int temp7;     //Mantisa
		int temp8;     //Mantisa low

		int exp = 0;

		if( null == outF )
			return;

		// Values above 90000000 are skipped, and no cell is written.
		if( f > 90000000 )
			return;

		// Zero needs its own case, because the loop that doubles f until it reaches 1.0 would
		// never end for 0.
		if( 0.0 == f )
		{
			temp1 = 0;
			temp2 = 0;
			temp3 = 0;
			temp4 = 0;
			temp5 = 0;
			temp6 = 0;
			temp7 = 0;
			temp8 = 0;
		}
		else if( -6e38 > f )
		{
			// Values below -6e38 are written as eight 255 bytes instead of being encoded.
			temp1 = 255;
			temp2 = 255;
			temp3 = 255;
			temp4 = 255;
			temp5 = 255;
			temp6 = 255;
			temp7 = 255;
			temp8 = 255;
		}
		else
		{
			boolean isNeg;
			if( 0 > f )
			{
				isNeg = true;
				f *= -1;
			}
			else
				isNeg = false;
	
			// normalize f into [1, 2)
			while( f >= 2.0 )
			{
				f /= 2.0;
				exp++;
			}
	
			while( f < 1.0 )
			{
				f *= 2.0;
				exp--;
			}
	
			// Bias the exponent, then drop the leading 1. The 52 fraction bits follow: 4 in temp2,
			// then 8 in each of temp3 to temp8.
			exp += 1023;
			f -= 1.0;
	
			// tester starts at 1/2 and halves each step, so the bits come out most significant
			// first.
			double tester = 1.0;
			temp2 = 0;
			tester /= 2.0;
	
			int i = 0;
			while( i < 4 )
			{
				temp2 <<= 1;
				if( f >= tester )
				{
					temp2++;
					f -= tester;
				}
				tester /= 2.0;
				i++;
			}
	
			temp3 = 0;
			i = 0;
			while( i < 8 )
			{
				temp3 <<= 1;
				if( f >= tester )
				{
					temp3++;
					f -= tester;
				}
				tester /= 2.0;
				i++;
			}
	
			temp4 = 0;
			i = 0;
			while( i < 8 )
			{
				temp4 <<= 1;
				if( f >= tester )
				{
					temp4++;
					f -= tester;
				}
				tester /= 2.0;
				i++;
			}
	
			temp5 = 0;
			i = 0;
			while( i < 8 )
			{
				temp5 <<= 1;
				if( f >= tester )
				{
					temp5++;
					f -= tester;
				}
				tester /= 2.0;
				i++;
			}
	
			temp6 = 0;
			i = 0;
			while( i < 8 )
			{
				temp6 <<= 1;
				if( f >= tester )
				{
					temp6++;
					f -= tester;
				}
				tester /= 2.0;
				i++;
			}
	
			temp7 = 0;
			i = 0;
			while( i < 8 )
			{
				temp7 <<= 1;
				if( f >= tester )
				{
					temp7++;
					f -= tester;
				}
				tester /= 2.0;
				i++;
			}
	
			temp8 = 0;
			i = 0;
			while( i < 8 )
			{
				temp8 <<= 1;
				if( f >= tester )
				{
					temp8++;
					f -= tester;
				}
				tester /= 2.0;
				i++;
			}
	
			// The top 4 bits of temp2 take the low 4 exponent bits, and temp1 takes the high 7
			// plus the sign. For 6.0 = 1.5 × 2^2, exp is 1025 and the fraction 0.5 sets temp2 to
			// 8. Adding 16 × (1025 % 16) = 16 gives 24, and temp1 = 1025 >> 4 = 64, so the top
			// bytes are 64, 24.
			temp2 += 16 * ( exp % 16 );
			temp1 = exp >> 4;
		
			if( isNeg )
				temp1 += 128;
		}

		try
		{
			outF.writeByte( 3 ); // Excel type byte
			outF.writeByte( 0 ); // Excel type byte
	
			outF.writeByte( 15 ); // bytes in cell data
			outF.writeByte( 0 );  // bytes in cell data
	
			outF.writeByte( row % 256 );     // row of cell
			outF.writeByte( row / 256 );     // row of cell
	
			outF.writeByte( col % 256 );     // col of cell
			outF.writeByte( col / 256 );     // col of cell
	
			outF.writeByte( 0 ); // xf# 0=same as x-1
			outF.writeByte( 0 ); // xf# 0=same as x-1
	
			outF.writeByte( 0 );
	
			outF.writeByte( temp8 ); // mantise low
			outF.writeByte( temp7 ); // mantise low
			outF.writeByte( temp6 ); // mantise low
			outF.writeByte( temp5 ); // mantise low
	
			outF.writeByte( temp4 ); // mantise high
			outF.writeByte( temp3 ); // mantise high
			outF.writeByte( temp2 ); // exponent low & mantise high
	
			outF.writeByte( temp1 ); // sign & exponent high
		}
		catch( IOException e )
		{
			System.out.println( "ERROR PUT LONG" );
		}
	}

	/**********************************************************/
	/*	close()			  */
	/**********************************************************/
	//	closes output file for ds
	/**********************************************************/
	public void close()
	{
		if( null == outF )
			return;

		try
		{
			// Flushes the file stream, then closes the data stream, which also closes outS.
			outS.flush();
			outF.close();
		}
		catch( IOException e )
		{
		}
	}
}
