import org.scijava.util.MersenneTwisterFast;
import java.util.Iterator;

/**
 * LocalModificator: base class for local random modifications of a matrix.
 *
 */
abstract public class LocalModificator implements Iterable<LocalModificatorElement>, Cloneable{
	
	protected MersenneTwisterFast randGen;
	protected double[][] A;
	protected int rs, cs, size;
	protected boolean hasParams = true, cloneSupported = true;
	
	/**
	 * Keeps A itself, not a copy, so perform() writes into the caller's array. A needs at least
	 * one row. The fields are set before the hasParams check, so a failing init still disables
	 * cloning.
	 */
	public void init(double[][] A) { 
		this.A = A; rs=A.length; cs=A[0].length; size = rs*cs;
		cloneSupported = false;
		if (!hasParams){
			throw new RuntimeException("Parameters for local modification has not been initialized.");
		}
	}
	/**
	 * Object.clone is shallow, so a clone made after init would share A. Cloning is therefore only
	 * allowed before init.
	 */
	public Object clone() throws CloneNotSupportedException {
		if (cloneSupported==false){
			throw new CloneNotSupportedException("Cloning is not yet supported after initialization");
		} else {
			return super.clone();
		}
	}
	public void setRandGen(MersenneTwisterFast randGen) { this.randGen = randGen; }
	public double[][] getRandomizedMatrix() { return A; }
	
	abstract public boolean select();			// Selects and stores changes, returns true if valid (may produce invalid, e.g. negative, marginal values); assumes that the matrix is always valid!
	abstract public void perform();				// Performs selected change to matrix.
	abstract public void deselect();			// Discards selected element.
	
	public boolean hasParams(){
		return hasParams;
	}
	
	public String getParams(){
		return "";
	}
	
	abstract public Iterator<LocalModificatorElement> iterator();	// Iterate through the selected elements.
	
}
