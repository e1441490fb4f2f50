/**
 * Measures, per row and per column, the summed absolute gap between the binned cumulative value
 * counts of the current and original matrix, divided by the bin count. init stores each bin's
 * running count of current minus original values. update shifts those running counts for each
 * changed value and returns the scaled change.
 */
public class ErrCdfHist extends MatrixErrorMeasure {

	private int[][] rowCumSum, colCumSum;
	private int  bins;
	
	/**
	 * Values must lie in [0,1], and 1 falls in the last bin; e.g. with 4 bins, 0.3 goes to bin 1
	 * and 1.0 to bin 3.
	 */
	private int getBin(double x){
		return Math.min(bins-1, (int)(x*bins));
	}
	
	public ErrCdfHist(int bins){
		setParams(bins);
	}
	
	public ErrCdfHist(){
		hasParams = false;
	}
	
	public void setParams(int bins){
		this.bins = bins;
		hasParams = true;
	}
	
	public String getParams(){
		return ""+bins;
	}

	public void init(double[][] original, double[][] current,
			LocalModificator localMod) {
		super.init(original, current, localMod);
		rowCumSum = new int[rs][bins];
		colCumSum = new int[cs][bins];
		for (int row=0; row<rs; row++){
			for (int col=0; col<cs; col++){
				int bin = getBin(original[row][col]);
				rowCumSum[row][bin]--;
				colCumSum[col][bin]--;
				bin = getBin(current[row][col]);
				rowCumSum[row][bin]++;
				colCumSum[col][bin]++;
			}
		}
		for (int row=0; row<rs; row++) 
			for (int bin=1; bin<bins; bin++)	
				rowCumSum[row][bin]+=rowCumSum[row][bin-1];
		for (int col=0; col<cs; col++) 
			for (int bin=1; bin<bins; bin++)	
				colCumSum[col][bin]+=colCumSum[col][bin-1];
	}

	@Override
	public double update() {
		double delta = 0.;
		for (LocalModificatorElement element : localMod){
			delta+= changeSingleValue(rowCumSum[element.row], element.oldVal, element.newVal)+
			changeSingleValue(colCumSum[element.col], element.oldVal, element.newVal);
		}
		return delta/bins;
	}
	
	/**
	 * Moving a value up from bin a to bin b lowers running counts a to b-1 by one; moving it down
	 * raises them.
	 */
	private int changeSingleValue(int[] cumSum, double oldVal, double newVal){
		int delta = 0, bin;
		if (newVal>oldVal){
			bin = getBin(newVal);
			for (int b=getBin(oldVal); b<bin; b++){
				delta-=Math.abs(cumSum[b]);
				delta+=Math.abs(--cumSum[b]);
			}
		} else {
			bin = getBin(oldVal);
			for (int b=getBin(newVal); b<bin; b++){
				delta-=Math.abs(cumSum[b]);
				delta+=Math.abs(++cumSum[b]);
			}
		}
		return delta;
	}

}
