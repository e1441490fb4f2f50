/**
 * Replaces one random cell with a value drawn from the matrix values copied at init; later changes
 * never alter that pool.
 */
public class ModResample extends LocalModificatorSingle {

	private double[] origVals;
	
	public void init(double[][] A) {
		super.init(A);
		origVals = new double[size];
		int i = 0;
		for (int row=0; row<rs; row++)
			for (int col=0; col<cs; col++)
				origVals[i++] = A[row][col];
	}
	
	public boolean select() {
		selectElement();
		newVal = origVals[randGen.nextInt(size)];
		return true;
	}
}
