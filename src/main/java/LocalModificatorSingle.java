/*
 * Base for changing one random cell: subclasses set newVal after selectElement, perform writes it,
 * and the iterator yields that one cell.
 */
import java.util.Iterator;

abstract public class LocalModificatorSingle extends LocalModificator {

	protected int row, col;
	protected double oldVal, newVal;
	
	/**
	 * Position is column-major: with rs 3, pos 7 gives row 1, col 2.
	 */
	protected void selectElement(){
		int pos = randGen.nextInt(size);
		row = pos%rs;
		col = pos/rs;
		oldVal = A[row][col];
	}
	
	public void perform(){
		A[row][col]=newVal;
	}
	
	/**
	 * Swapping lets an error measure update again to undo the change.
	 */
	public void deselect(){
		double val = newVal;
		newVal = oldVal;
		oldVal = val;
	}
	
	public Iterator<LocalModificatorElement> iterator() {
		return new LocalModificatorIterator();		
	}

	private class LocalModificatorIterator implements Iterator<LocalModificatorElement> {
		LocalModificatorElement e = null;
		
		public boolean hasNext() {
			return e==null;
		}

		public LocalModificatorElement next() {
			return e = new LocalModificatorElement(row, col, oldVal, newVal);
		}

		public void remove() {
			throw new UnsupportedOperationException();		
		}
	}
}
