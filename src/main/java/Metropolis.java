/*
 * Metropolis acceptance rule: the measure's error change decides each modification, and a rejected
 * one is undone by swapping it and updating the measure again. errConst must be set, by
 * constructor or setErrConst, before init.
 */
import org.scijava.util.MersenneTwisterFast;

public class Metropolis implements MatrixError {
	
	private MatrixErrorMeasure matError;
	private LocalModificator localMod;
	private MersenneTwisterFast randGen;
	private double errConst;
	private boolean hasErrConst=false;
	
	public void init(double[][] current, double[][] original,
			LocalModificator localMod, MersenneTwisterFast randGen) {
		if (!hasErrConst) throw new RuntimeException("Error: ErrConst has not been initialized.");
		this.randGen = randGen;
		matError.init(original, current, localMod);
		this.localMod = localMod;		
	}

	public Metropolis(MatrixErrorMeasure measure, double errConst) {
		this(errConst, measure);
	}
	
	public Metropolis(double errConst, MatrixErrorMeasure matError) {
		setErrConst(errConst);
		this.matError = matError;
	}

	public Metropolis(double errConst){
		setErrConst(errConst);
		setDefaultMatError();
	}
	
	public Metropolis(MatrixErrorMeasure matError){
		this.matError = matError;
	}

	public Metropolis(){
		setDefaultMatError();
	}
	
	public boolean acceptModification() {
		// Accepts with probability min(1, exp(-errConst*delta)); e.g. errConst 2 and delta 0.5
		// accept when the draw is below about 0.37.
		if (Math.log(randGen.nextDouble())<-errConst*matError.update())
			return true;
		localMod.deselect();
		matError.update();		// Reverts the internal state of the error measure using the swapped values
		return false;
	}
	
	public String getParams(){
		return ""+errConst; 
	}

	public void setErrConst(double errConst){
		this.errConst = errConst;
		hasErrConst = true;
	}
	
	public boolean hasErrConst(){
		return hasErrConst;
	}

	public double getErrConst(){
		return errConst;
	}
	
	public MatrixErrorMeasure getMatrixErrorMeasure() {
		return matError;
	}	
	
	/**
	 * This measure starts without parameters, so its bins must be set before init or init throws.
	 */
	private void setDefaultMatError(){
		matError = new ErrCdfHist();		
	}
}
