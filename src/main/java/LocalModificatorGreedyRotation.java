import java.util.Collections;
import java.util.Iterator;

/**
 * LocalModificatorGreedyRotation: rotates the values of a 2x2 submatrix as ModRotate does,
 * keeping in P the number of the value at each cell. Under Greedy it stores no values and iterates over none.
 */
abstract public class LocalModificatorGreedyRotation extends LocalModificatorQuartet implements LocalModificatorGreedy {

	protected int[][] P;
	private boolean iterable = true;
	
	public void init(double[][] A) {
		super.init(A);
		P = new int[rs][cs];
	}
	
	public void disableIterability() {
		iterable = false;
	}
	
	// Call after setting rows and cols; returns false if they do not span a 2x2 submatrix.
	protected boolean updateSelection(){
		if (rows[0]==rows[1] || cols[0]==cols[1])
			return false;
		if (iterable){
			readValues();
			newVals[0][0] = oldVals[1][0];
			newVals[0][1] = oldVals[0][0];
			newVals[1][0] = oldVals[1][1];
			newVals[1][1] = oldVals[0][1];
		}
		return true;
	}
	
	public void perform(){
		int r0 = rows[0], r1 = rows[1], c0 = cols[0], c1 = cols[1];
		double val = A[r0][c0];
		A[r0][c0] = A[r1][c0]; A[r1][c0] = A[r1][c1]; A[r1][c1] = A[r0][c1]; A[r0][c1] = val;
		int p = P[r0][c0];
		P[r0][c0] = P[r1][c0]; P[r1][c0] = P[r1][c1]; P[r1][c1] = P[r0][c1]; P[r0][c1] = p;
	}
	
	public Iterator<LocalModificatorElement> iterator() {
		return iterable ? super.iterator() : Collections.emptyIterator();
	}
}
