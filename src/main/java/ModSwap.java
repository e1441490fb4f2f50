/**
 * Picks 2x2 blocks using value classes: each element gets a row class and a column class by
 * binning its value, and lookup tables list which cell holds each class member. select draws one
 * cell and a partner of the same class under the classing with more classes (row classes on a
 * tie), then checks that the other diagonal matches under the other classing. perform refreshes
 * the lookups after the parent's change.
 */
public class ModSwap extends LocalModificatorGreedyRotation {

	// Number of value classes used for rows and for columns
	private int rowClasses, colClasses;
	
	// D == class of each element, CN == class sizes, CI == index within the class, CIR == class index row, CIC == class index col
	private int[] RD, RCN, RCI, CD, CCN, CCI;
	private int[][] RCIR, RCIC, CCIR, CCIC; 
	
	public ModSwap(int rowClasses, int colClasses){
		setParams(rowClasses, colClasses);
	}
	
	public ModSwap(int classes){
		this(classes, classes);
	}
	
	public ModSwap(){
		hasParams = false;
	}
		
	public void setParams(int rowClasses, int colClasses){
		this.rowClasses=rowClasses;
		this.colClasses=colClasses;
		hasParams = true;
	}
	
	public String getParams(){
		return ""+rowClasses+","+colClasses;
	}
	
	public void init(double[][] A){
		super.init(A);
		RD = new int[size];
		RCN = new int[rowClasses];
		RCI = new int[size];
		CD = new int[size];
		CCN = new int[colClasses];
		CCI = new int[size];
		int pos = 0;
		for (int col = 0; col<cs; col++){
			for (int row = 0; row<rs; row++){
				// Binning clamps value 1 into the top class; e.g. 4 classes map 0.6 to 2 and 1.0
				// to 3. Each element's in-class index is the count of that class seen so far, so
				// indices run from 0 to RCN[c]-1.
				RD[pos] = Math.min(rowClasses-1, (int)(rowClasses*A[row][col]));
				RCI[pos]=RCN[RD[pos]];
				RCN[RD[pos]]++;
				CD[pos] = Math.min(colClasses-1, (int)(colClasses*A[row][col]));
				CCI[pos]=CCN[CD[pos]];
				CCN[CD[pos]]++;
				P[row][col]=pos++;
			}
		}
		RCIR = new int[rowClasses][];
		RCIC = new int[rowClasses][];
		CCIR = new int[colClasses][];
		CCIC = new int[colClasses][];
		for (int c=0; c<rowClasses; c++){
			RCIR[c] = new int[RCN[c]];
			RCIC[c] = new int[RCN[c]];
		}
		for (int c=0; c<colClasses; c++){
			CCIR[c] = new int[CCN[c]];
			CCIC[c] = new int[CCN[c]];
		}
		// A second pass is needed because the class arrays can only be sized once all counts are
		// known.
		for (int row = 0; row<rs; row++){
			for (int col = 0; col<cs; col++){
				RCIR[RD[P[row][col]]][RCI[P[row][col]]]=row;
				RCIC[RD[P[row][col]]][RCI[P[row][col]]]=col;
				CCIR[CD[P[row][col]]][CCI[P[row][col]]]=row;
				CCIC[CD[P[row][col]]][CCI[P[row][col]]]=col;
			}
		}
	}
	
	public boolean select() {
		int c;
		if (rowClasses<colClasses){
			int pos = randGen.nextInt(size);
			rows[0] = pos%rs;
			cols[0] = pos/rs;
			c = CD[P[rows[0]][cols[0]]];
			pos = randGen.nextInt(CCN[c]);
			rows[1] = CCIR[c][pos];
			cols[1] = CCIC[c][pos];
			return updateSelection() && RD[P[rows[0]][cols[1]]]==RD[P[rows[1]][cols[0]]];
		} else {
			int pos = randGen.nextInt(size);
			rows[0] = pos%rs;
			cols[1] = pos/rs;
			c = RD[P[rows[0]][cols[1]]];
			pos = randGen.nextInt(RCN[c]);
			rows[1] = RCIR[c][pos];
			cols[0] = RCIC[c][pos];
			return updateSelection() && CD[P[rows[0]][cols[0]]]==CD[P[rows[1]][cols[1]]];
		}
	}
	
	/**
	 * After super.perform, each touched cell's element P[row][col] gets its class slots pointed at
	 * that cell.
	 */
	public void perform(){
		super.perform();
		int i;
		for (int row: rows){
			for (int col: cols){
				i = P[row][col];
				RCIR[RD[i]][RCI[i]]=row;
				RCIC[RD[i]][RCI[i]]=col;
				CCIR[CD[i]][CCI[i]]=row;
				CCIC[CD[i]][CCI[i]]=col;
			}
		}
	}

}
