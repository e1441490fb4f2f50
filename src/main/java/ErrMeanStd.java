/**
 * The error per row and per column is |sum-origSum| + |std-origStd|, with std scaled by n as in
 * std(). update only adjusts the running sums and never rescans the matrix.
 */
public class ErrMeanStd extends MatrixErrorMeasure {

	// Saves for each column/row the sum and squared sum of the values.
	private double[] rowSum, colSum, rowSqSum, colSqSum;

	// Saves for each row and column of the original matrix the sum and the std measure.
	private double[] origRowSum, origColSum, origRowStd, origColStd;

	public void init(double[][] original, double[][] current,
			LocalModificator localMod) {
		super.init(original, current, localMod);
		rowSum = new double[rs];
		rowSqSum = new double[rs];
		colSum = new double[cs];
		colSqSum = new double[cs];
		origRowSum = new double[rs];
		origRowStd = new double[rs];
		origColSum = new double[cs];
		origColStd = new double[cs];
		for (int row=0; row<rs; row++){
			for (int col=0; col<cs; col++){
				double value = current[row][col];
				rowSum[row]+=value;
				colSum[col]+=value;
				value*=value;
				rowSqSum[row]+=value;
				colSqSum[col]+=value;
				value = original[row][col];
				origRowSum[row]+=value;
				origColSum[col]+=value;
				value*=value;
				// Squared sums are stored in the std arrays first and turned into std in place
				// below, so these loops must finish before that conversion.
				origRowStd[row]+=value;
				origColStd[col]+=value;
			}
		}
		for (int row=0; row<rs; row++){
			// For a row n is cs. E.g. for values 0.2 and 0.4: sum 0.6, sqSum 0.2,
			// sqrt(2*0.2-0.36)=0.2, which is twice the std of 0.1.
			origRowStd[row] = std(origRowStd[row], origRowSum[row], cs);
		}
		for (int col=0; col<cs; col++){
			origColStd[col] = std(origColStd[col], origColSum[col], rs);
		}
	}
	
	// Returns n times the standard deviation of the values of the row or column.
	private double std(double sqSum, double sum, int n){
		// Note: This is not the real std (sqrt(n*sqSum-sum*sum)/n), just a monotonically increasing function of it,
		// which avoids the division.

		return Math.sqrt(n*sqSum-sum*sum);
	}
	
	public double update(){
		double sum = 0.;
		for (LocalModificatorElement element : localMod){
			sum += changeSingleValue(element.row, rowSum, rowSqSum, element.oldVal, element.newVal, origRowSum, origRowStd, cs)+
			changeSingleValue(element.col, colSum, colSqSum, element.oldVal, element.newVal, origColSum, origColStd, rs);
		}
		return sum;
	}
	
	// Applies the new value in one row or column and returns the change of the error.
	private double changeSingleValue(int index, double[] sums, double[] sqSums, double oldVal, double newVal, double[] origSums, double[] origStds, int n){
		// The old error is taken before the sums change and the new one after, so the result is a
		// pure delta.
		double delta = -calcError(sums[index], sqSums[index], origSums[index], origStds[index], n);
		sums[index]+=newVal-oldVal;
		sqSums[index]+=newVal*newVal-oldVal*oldVal;
		delta+=calcError(sums[index], sqSums[index], origSums[index], origStds[index], n);
		return delta;
	}
	
	// Returns the error for one row or column.
	private double calcError(double sum, double sqSum, double origSum, double origStd, int n){
		return Math.abs(sum-origSum)+Math.abs(std(sqSum, sum, n)-origStd);
	}
	
}
