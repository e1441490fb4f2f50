/**
 * Shifts one random cell by a uniform offset in [-randScale, randScale); select reports invalid
 * when the result leaves [0,1].
 */
public class ModAdd extends LocalModificatorSingle {

	private double randScale;
	
	public ModAdd(double randScale) {
		setParams(randScale);
	}
	
	public ModAdd() {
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
		selectElement();
		newVal = oldVal+(2.*randGen.nextDouble()-1.)*randScale;
		return newVal>=0. && newVal<=1.;
	}
}
