/**
 * Adds a random offset to selected values [0][0] and [1][1] and subtracts it from the other two,
 * keeping every block row and column sum; any value outside [0,1] makes select fail.
 */
public class ModMask extends LocalModificatorQuartet {

	private double randScale;
	private final int[][] mask = {{1,-1},{-1,1}};
	
	public ModMask(double randScale) {
		setParams(randScale);
	}
	
	public ModMask() {
		hasParams = false;
	}

	public void setParams(double randScale) {
		this.randScale = randScale;
		hasParams = true;
	}

	public String getParams(){
		return ""+randScale;
	}

	
	public boolean select() {
		selectElements();
		double delta = (2.*randGen.nextDouble()-1.)*randScale;
		for (int i=0; i<2; i++){
			for(int j=0; j<2; j++){
				newVals[i][j]=oldVals[i][j]+mask[i][j]*delta;
				if (newVals[i][j]<0. || newVals[i][j]>1.)
					return false;
			}
		}
		return true;
	}
}
