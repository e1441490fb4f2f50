/**
 * Replaces one random cell with a uniform draw from [0,1).
 */
public class ModChange extends LocalModificatorSingle {

	public boolean select() {
		selectElement();
		newVal = randGen.nextDouble();
		return true;
	}
}
