/*
 * Plain mutable record of one cell's identifiers and radio type, filled field by field.
 */
package unnamed;

public final class CellInfo2 {

	public String mcc;
	public String mnc;
	public int cellId;
	public int lac;
	public String radioType;
	
}
