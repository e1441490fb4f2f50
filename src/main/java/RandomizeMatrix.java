import org.scijava.util.MersenneTwisterFast;

/**
 * Randomizes the values in a matrix according to the given parameters.
 * 
 * Each attempt selects a local modification of the matrix (defined by localMod) and performs it if the error function accepts it.
 * The randomization consists of repeat attempts.
 *
 */
public class RandomizeMatrix {

	private int realChanges, attempts;
	private LocalModificator localMod;
	
	public int getRealChanges(){ return realChanges; }
	public int getAttempts(){ return attempts; }
	/**
	 * Attempts counts every try, including invalid selections. With repeat 0 this is 0/0, which
	 * gives NaN.
	 */
	public double getAcceptanceRate(){ return (double)realChanges/attempts; }
	public double[][] getRandomizedMatrix(){ return localMod.getRandomizedMatrix(); }
	
	public RandomizeMatrix(double[][] original, double[][] current, int repeat, LocalModificator localMod, MatrixError matError, MersenneTwisterFast randGen) {
		this.attempts = repeat;
		this.localMod = localMod;
		// localMod works on original in place, and getRandomizedMatrix returns that same array.
		localMod.init(original);
		localMod.setRandGen(randGen);
		// The argument positions are swapped against MatrixError.init's names. The measure
		// therefore treats original, the array being changed, as its current state and current as
		// its reference.
		matError.init(original, current, localMod, randGen);
		for (int i=0; i<repeat; i++){
			if (localMod.select()){
				if (matError.acceptModification()){			// Returns whether or not this change is acceptable (and modifies internally, e.g. updating error). localMod.select() may reject some modifications (e.g. negative values).
					// perform follows acceptance. The measure has already taken the change inside
					// acceptModification.
					localMod.perform();
					realChanges++;
				}
			}
		}
	}
}
