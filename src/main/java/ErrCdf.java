/*
 * Measures the distance between the current and original matrix as, per row and per column, the
 * sum of absolute differences of their sorted values at equal ranks. init sorts copies of both
 * matrices. update moves each changed value to its new rank in its row copy and its column copy,
 * keeping them sorted, and returns the change in that sum.
 */
import java.util.Arrays;

public class ErrCdf extends MatrixErrorMeasure {
	
	private double[][] rowVals, colVals, origRowVals, origColVals;
	
	public void init(double[][] original, double[][] current,
			LocalModificator localMod) {
		super.init(original, current, localMod);
		rowVals = new double[rs][cs];
		colVals = new double[cs][rs];
		origRowVals = new double[rs][cs];
		origColVals = new double[cs][rs];
		initVals(current, rowVals, colVals);
		initVals(original, origRowVals, origColVals);
	}
	
	private void initVals(double[][] source, double[][] rowTarget, double[][] colTarget){
		for (int row=0; row<rs; row++){
			for (int col=0; col<cs; col++){
				colTarget[col][row] = rowTarget[row][col] = source[row][col];
			}
		}
		for (double[] values : rowTarget)
			Arrays.sort(values);
		for (double[] values : colTarget)
			Arrays.sort(values);
	}
	
	public double update(){
		double sum = 0.;
		for (LocalModificatorElement element : localMod){
			sum += changeSingleValue(rowVals[element.row], origRowVals[element.row], element.oldVal, element.newVal)+
			changeSingleValue(colVals[element.col], origColVals[element.col], element.oldVal, element.newVal);
		}
		return sum;		 
	}
	
	/**
	 * Needs oldVal to be present in sorted. Neighbours that newVal passes shift one rank toward
	 * the old slot. Example: sorted {0.1,0.4,0.7}, orig {0.2,0.5,0.6}, changing 0.1 to 0.5: the
	 * shift adds 0.1, placing 0.5 subtracts 0.1, so delta is 0.
	 */
	private double changeSingleValue(double[] sorted, double[] origSorted, double oldVal, double newVal){
		int index = Arrays.binarySearch(sorted, oldVal);
		double delta = 0.;
		if (newVal > oldVal){
			while (index+1<sorted.length && sorted[index+1]<newVal){
				delta+=Math.abs(origSorted[index]-sorted[index+1])-Math.abs(origSorted[index]-sorted[index]);
				sorted[index] = sorted[index+1];
				index++;
			}
		} else {
			while (index>0 && sorted[index-1]>newVal){
				delta+=Math.abs(origSorted[index]-sorted[index-1])-Math.abs(origSorted[index]-sorted[index]);
				sorted[index] = sorted[index-1];
				index--;
			}
		}
		delta+=Math.abs(origSorted[index]-newVal)-Math.abs(origSorted[index]-sorted[index]);
		sorted[index] = newVal;
		return delta;
	}	

}
