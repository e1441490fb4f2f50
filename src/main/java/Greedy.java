/*
 * Acceptance rule that accepts every modification select marks valid, with a zero-change error
 * measure; init requires a modificator implementing LocalModificatorGreedy.
 */
import org.scijava.util.MersenneTwisterFast;

public class Greedy implements MatrixError {

	@Override
	public void init(double[][] current, double[][] original,
			LocalModificator localMod, MersenneTwisterFast randGen) {
		((LocalModificatorGreedy) localMod).disableIterability();
	}

	public boolean acceptModification(){
		return true;
	}

	@Override
	public MatrixErrorMeasure getMatrixErrorMeasure() {
		return new ErrNull();
	}

	@Override
	public String getParams() {
		return "";
	}
	
}
