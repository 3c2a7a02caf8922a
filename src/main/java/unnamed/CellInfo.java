/*
 * Holds a label and a grid position, where row and column stay -1 until they are set.
 */
package unnamed;

public final class CellInfo
{
	public String label;
    public int rowIndex;
    public int columnIndex;

    CellInfo()
    {
        
        rowIndex = -1;
        columnIndex = -1;
    }
}
