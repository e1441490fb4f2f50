/**
 * Lets a modificator be told to disable iteration over selections.
 */
public interface LocalModificatorGreedy{
	public void disableIterability();
}
