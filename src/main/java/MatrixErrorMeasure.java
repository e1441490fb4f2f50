/**
 * Tracks the matrix error incrementally from the changes that localMod's iterator reports.
 */
public abstract class MatrixErrorMeasure implements Cloneable {
	
	protected int rs, cs;
	protected LocalModificator localMod;
	protected boolean hasParams = true;
	private boolean cloneSupported=true;

/**
 * Method to be called after you called select() on a localMod.
 * Modifies the internal state of the object to account for the new changes.
 * @return The change of the error of the matrix
 */
	public abstract double update();

	public boolean hasParams(){
		return hasParams;
	}
	
	public String getParams(){
		return "";
	}
	
	/**
	 * rs and cs come from current, which needs at least one row. From here on cloning is refused,
	 * because Object.clone would share the arrays that subclasses build.
	 */
	public void init(double[][] original, double[][] current,
			LocalModificator localMod) {
		rs = current.length;
		cs = current[0].length;
		this.localMod=localMod;
		cloneSupported = false;
		if (!hasParams){
			throw new RuntimeException("Parameters for MatrixErrorMeasure has not been initialized.");
		}
	}
	
	public Object clone() throws CloneNotSupportedException {
		if (cloneSupported==false){
			throw new CloneNotSupportedException("Cloning is not yet supported after initialization");
		} else {
			return super.clone();
		}
	}

}
