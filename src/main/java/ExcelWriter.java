/*
 * Converts a byte stream of tab-separated lines, each ended by a carriage return, into string
 * cells of an Excel sheet. The header is written first; the trailer and close come only after the
 * whole input is read. Each byte becomes one character.
 */
import java.io.FileInputStream;
import java.io.IOException;

public class ExcelWriter
{
	/**********************************************************/
	/*	ExcelWriter( FileInputStream inFile, Excel sheet)      */
	/**********************************************************/
	//	writes tab separated text lines as sheet cells
	/**********************************************************/
	public ExcelWriter( FileInputStream inFile, Excel sheet)
	{
		String cell = new String("");
		int row = 0;
		int col = 0;
	
		sheet.writeHeader();
	
		try
		{
			int ch;
			while( -1 != ( ch = inFile.read() ) )
			{
				// Line feeds are dropped, so a CR LF pair ends a row only once. Text after the
				// last tab or CR is never written.
				if( 10 == ch )
					continue;
	
				if( 13 == ch )
				{
					sheet.writeString( row, col, cell );
					row++;
					col = 0;
					cell = new String( "" );
				}
				else if( 9 == ch )
				{
					sheet.writeString( row, col, cell );
					col++;
					cell = new String( "" );
				}
				else
					cell = cell + ((char)ch);
			}
			inFile.close();
			sheet.writeTrailer();
			sheet.close();
		}
		catch( IOException e )
		{
		}
	}
}
