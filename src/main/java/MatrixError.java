import org.scijava.util.MersenneTwisterFast;

/**
 * Error function on matrices, deciding whether a modification is accepted (used for randomizing them). 
 *
 */
public interface MatrixError {

	/**
	 * The order is (current, original), opposite to MatrixErrorMeasure.init. acceptModification is
	 * called only after a successful select().
	 */
	public void init(double[][] current, double[][] original, LocalModificator localMod, MersenneTwisterFast randGen);
	public boolean acceptModification();
	public MatrixErrorMeasure getMatrixErrorMeasure();
	public String getParams();
}
