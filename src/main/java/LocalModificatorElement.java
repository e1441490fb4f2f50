/**
 * One changed matrix cell: its row, column, previous and new value.
 */
public class LocalModificatorElement {
	int row, col;
	double oldVal, newVal;
	
	public LocalModificatorElement(int row, int col, double oldVal, double newVal){
		this.row = row;
		this.col = col;
		this.oldVal = oldVal;
		this.newVal = newVal;
	}
}
