import java.util.Iterator;

/**
 * LocalModificatorQuartet: base class for modifications of a 2x2 submatrix.
 * oldVals[i][j] and newVals[i][j] hold the values of the cell (rows[i], cols[j]).
 */
abstract public class LocalModificatorQuartet extends LocalModificator {

	protected int[] rows, cols;
	protected double[][] oldVals, newVals;
	
	public void init(double[][] A) {
		super.init(A);
		rows = new int[2];
		cols = new int[2];
		oldVals = new double[2][2];
		newVals = new double[2][2];
	}
	
	// Selects two different rows and two different columns and stores their four values.
	protected void selectElements(){
		rows[0] = randGen.nextInt(rs);
		rows[1] = (rows[0]+1+randGen.nextInt(rs-1))%rs;
		cols[0] = randGen.nextInt(cs);
		cols[1] = (cols[0]+1+randGen.nextInt(cs-1))%cs;
		readValues();
	}
	
	// Stores the current values of the selected cells in oldVals.
	protected void readValues(){
		for (int i=0; i<2; i++)
			for (int j=0; j<2; j++)
				oldVals[i][j] = A[rows[i]][cols[j]];
	}
	
	public void perform(){
		for (int i=0; i<2; i++)
			for (int j=0; j<2; j++)
				A[rows[i]][cols[j]] = newVals[i][j];
	}
	
	public void deselect(){
		double[][] vals = newVals;
		newVals = oldVals;
		oldVals = vals;
	}
	
	public Iterator<LocalModificatorElement> iterator() {
		return new LocalModificatorIterator();		
	}

	private class LocalModificatorIterator implements Iterator<LocalModificatorElement> {
		int k = 0;
		
		public boolean hasNext() {
			return k<4;
		}

		public LocalModificatorElement next() {
			int i = k/2, j = k%2;
			k++;
			return new LocalModificatorElement(rows[i], cols[j], oldVals[i][j], newVals[i][j]);
		}

		public void remove() {
			throw new UnsupportedOperationException();		
		}
	}
}
