/**
 * Rotates the selected values: [0][0] moves to [0][1], then [1][1], then [1][0], then back.
 */
public class ModRotate extends LocalModificatorQuartet {
	
	private final int[][] rotRow = {{1,0},{1,0}}; 
	private final int[][] rotCol = {{0,0},{1,1}};
	
	public boolean select() {
		selectElements();
		for (int i=0; i<2; i++){
			for (int j=0; j<2; j++){
				newVals[i][j] = oldVals[rotRow[i][j]][rotCol[i][j]];
			}
		}
		return true;
	}
}
