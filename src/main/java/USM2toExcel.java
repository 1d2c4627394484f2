/**
 * Writes one bolt group to an Excel sheet and closes the sheet, all inside the constructor. The
 * output is a header block with the group name, comments and group factors, then a reference table
 * with one row per bolt, then an elongation table of five readings per bolt. A matching load table
 * follows only when the load factor is non-zero. Each number goes through a bg.f method before it
 * is written, and a NumberFormatException while converting any one value just leaves that cell
 * empty.
 */
public class USM2toExcel {
	public USM2toExcel (BoltGroupPanel bg, Excel sheet) {

		int row=0, i, j;	//indexes
			
		// writeHeader comes first, and writeTrailer and close come last. The sheet is therefore
		// closed when the constructor returns.
		sheet.writeHeader();
		sheet.writeString(0, 0, "GROUP");
		sheet.writeString(0, 1, bg.group.groupName);
		sheet.writeString(1, 0, "COMMENT 1");
		sheet.writeString(2, 0, bg.group.cmt1);
		sheet.writeString(3, 0, "COMMENT 2");
		sheet.writeString(4, 0, bg.group.cmt2);
		sheet.writeString(5, 0, "Zero Factor");
		sheet.writeString(5, 1, "Not Downloaded");

		sheet.writeString(6, 0, "Approximate Length");
		try {
			sheet.writeFloat (7, 0, new Double(bg.f.lapprox(bg.group.lapprox)));
		}
		catch(NumberFormatException e) {
		}
		sheet.writeString(6, 1, "Stress Factor");
		try {
			sheet.writeFloat (7, 1, new Double(bg.f.SF(bg.group.S)));
		}
		catch(NumberFormatException e) {
		}

		sheet.writeString(6, 2, "Velocity");
		try {
			sheet.writeFloat (7, 2, new Double(bg.f.V(bg.group.V)));
		}
		catch(NumberFormatException e) {
		}
		sheet.writeString(6, 3, "Temperature Factor");
		try {
			sheet.writeFloat (7, 3, new Double(bg.f.temp(bg.group.C)));
		}
		catch(NumberFormatException e) {
		}
		sheet.writeString(6, 4, "Load Factor");
		try {
			sheet.writeFloat (7, 4, new Double(bg.f.load(bg.group.L)));
		}
		catch(NumberFormatException e) {
		}
		sheet.writeString(6, 5, "Load Offset");
		try {
			// The load offset is converted with the same bg.f.load method as the load factor.
			sheet.writeFloat (7, 5, new Double(bg.f.load(bg.group.LI)));
		}
		catch(NumberFormatException e) {
		}


		sheet.writeString(9, 0, "Reference Data");
		sheet.writeString(10, 0, "Bolt Number");
		sheet.writeString(10, 1, "Unloaded Length");
		sheet.writeString(10, 2, "Phase");
		sheet.writeString(10, 3, "Gain");
		sheet.writeString(10, 4, "Positive Threshold");
		sheet.writeString(10, 5, "Negative Threshold");
	
		// The header block fills rows 0 to 7 and row 8 is left blank, so bolt rows start at 11.
		row = 11;

		for (i=0; i<bg.group.numBolts; i++) {
			sheet.writeString(row, 0, String.valueOf(i+1));
			try {
				sheet.writeFloat (row, 1, new Double(bg.f.len(bg.group.bolt[i].refLen())));
			}
			catch(NumberFormatException e) {
			}
			// The phase is written as text, not converted to a number, so this cell has no
			// try/catch.
			sheet.writeString(row, 2, bg.f.phase(bg.group.bolt[i].ref.phase));
			try {
				sheet.writeInt (row, 3, new Integer(bg.f.gain(bg.group.bolt[i].ref.gain)));
			}
			catch(NumberFormatException e) {
			}
			try {
				sheet.writeInt (row, 4, new Integer(bg.f.thresh(bg.group.bolt[i].ref.posThresh)));
			}
			catch(NumberFormatException e) {
			}
			try {
				sheet.writeInt (row, 5, new Integer(bg.f.thresh(bg.group.bolt[i].ref.negThresh)));
			}
			catch(NumberFormatException e) {
			}
			row++;
		}	

		// For example, with 3 bolts the reference rows are 11 to 13, row 14 is blank, the title is
		// on 15, the column headings are on 16 and the elongation rows are 17 to 19.
		row++; //skip one line for readability
		sheet.writeString(row, 0, "Elongation Report");
		row++;
	
		sheet.writeString(row, 0, "Bolt Number");
		sheet.writeString(row, 1, "Elongation A");
		sheet.writeString(row, 2, "Elongation B");
		sheet.writeString(row, 3, "Elongation C");
		sheet.writeString(row, 4, "Elongation D");
		sheet.writeString(row, 5, "Elongation E");
		row++;

		for (i=0; i<bg.group.numBolts; i++) {
			sheet.writeString(row, 0, String.valueOf(i+1));
			
			// Columns 1 to 5 hold readings 0 to 4 of each bolt, matching the headings A to E.
			for(j=0; j<5; j++) {
				try {
					sheet.writeFloat (row, j+1, new Double(bg.f.elong(bg.group.bolt[i].elong(j))));
				}
				catch(NumberFormatException e) {
				}
			}
			row++;
		}

		// Any L with absolute value of 1e-8 or less counts as zero, and then the sheet ends after
		// the elongation rows.
		if (1e-08 < bg.group.L || -1e-08 > bg.group.L) { //not zero
			row++; //skip one line for readability
			sheet.writeString(row, 0, "Load Report");
			row++;
	
			sheet.writeString(row, 0, "Bolt Number");
			sheet.writeString(row, 1, "Load A");
			sheet.writeString(row, 2, "Load B");
			sheet.writeString(row, 3, "Load C");
			sheet.writeString(row, 4, "Load D");
			sheet.writeString(row, 5, "Load E");
			row++;

			for (i=0; i<bg.group.numBolts; i++) {
				sheet.writeString(row, 0, String.valueOf(i+1));
			
				for(j=0; j<5; j++) {
					try {
						sheet.writeFloat (row, j+1, new Double(bg.f.load(bg.group.bolt[i].load(j))));
					}
					catch(NumberFormatException e) {
					}
				}
			row++;
			}
		}
		sheet.writeTrailer();
		sheet.close();
	}
}
