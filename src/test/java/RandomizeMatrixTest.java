/*
 * Checks RandomizeMatrix over combinations of local modifications and error judges. It checks
 * which values, sums and class counts each modification keeps, and that incremental error updates
 * add up to a from-scratch error. It also checks how missing configuration and clones after init
 * are refused, and what the run figures report. Every run goes through the run helper with REPEAT
 * attempts and a fixed seed, on matrices from randomMatrix, so results are repeatable.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.scijava.util.MersenneTwisterFast;

public class RandomizeMatrixTest {

	/**
	 * Number of attempts per run. runFiguresDescribeTheRun checks that getAttempts reports it.
	 */
	private static final int REPEAT = 2000;

	@Test
	public void singleCellModificationsKeepValuesInRange() {
		double[][] original = randomMatrix(6, 5);
		LocalModificator[] mods = {new ModAdd(0.5), new ModChange(), new ModResample()};
		for (LocalModificator mod : mods){
			RandomizeMatrix randomizer = run(copy(original), mod, new Metropolis(new ErrCdf(), 0.));
			double[][] result = randomizer.getRandomizedMatrix();
			// A result equal to the original would mean no change was kept, so this requires at
			// least one.
			assertFalse(Arrays.deepEquals(original, result));
			for (double[] row : result)
				for (double val : row){
					assertTrue(val>=0. && val<=1.);
					if (mod instanceof ModResample)
						assertTrue(Arrays.binarySearch(sortedValues(original), val)>=0);
				}
		}
	}

	@Test
	public void quartetModificationsKeepSumsOrValues() {
		double[][] original = randomMatrix(6, 5);
		double[][] masked = run(copy(original), new ModMask(0.3), new Metropolis(new ErrMeanStd(), 0.)).getRandomizedMatrix();
		assertFalse(Arrays.deepEquals(original, masked));
		// The 1e-9 tolerance absorbs floating-point rounding in the sums. Transposing turns column
		// sums into row sums.
		assertArrayEquals(sums(original), sums(masked), 1e-9);
		assertArrayEquals(sums(transpose(original)), sums(transpose(masked)), 1e-9);
		for (double val : sortedValues(masked))
			assertTrue(val>=0. && val<=1.);
		double[][] rotated = run(copy(original), new ModRotate(), new Metropolis(new ErrMeanStd(), 0.)).getRandomizedMatrix();
		assertFalse(Arrays.deepEquals(original, rotated));
		// Rotation only moves values, so the sorted values must match exactly, with delta 0.
		assertArrayEquals(sortedValues(original), sortedValues(rotated), 0.);
	}

	@Test
	public void greedySwapsKeepClassCountsInBothBranches() {
		double[][] original = randomMatrix(8, 6);
		// Row and column class counts differ in both settings, and the two settings swap them.
		// This exercises both orders. c[0] classes are checked per row and c[1] per column.
		int[][] classes = {{2, 3}, {3, 2}};
		for (int[] c : classes){
			RandomizeMatrix randomizer = run(copy(original), new ModSwap(c[0], c[1]), new Greedy());
			double[][] result = randomizer.getRandomizedMatrix();
			// Requires some accepted swaps but not all of them, so the swaps are really judged.
			assertTrue(randomizer.getRealChanges()>0 && randomizer.getRealChanges()<REPEAT);
			assertArrayEquals(sortedValues(original), sortedValues(result), 0.);
			assertTrue(Arrays.deepEquals(classCounts(original, c[0]), classCounts(result, c[0])));
			assertTrue(Arrays.deepEquals(classCounts(transpose(original), c[1]), classCounts(transpose(result), c[1])));
		}
	}

	@Test
	public void metropolisJudgesSwaps() {
		double[][] original = randomMatrix(8, 6);
		RandomizeMatrix greedy = run(copy(original), new ModSwap(3, 3), new Greedy());
		RandomizeMatrix metropolis = run(copy(original), new ModSwap(3, 3), new Metropolis(new ErrCdf(), 20.));
		double[][] result = metropolis.getRandomizedMatrix();
		// With the same matrix and seed, Metropolis with constant 20 must accept fewer swaps than
		// Greedy. Class counts must still be kept.
		assertTrue(metropolis.getRealChanges()>0 && metropolis.getRealChanges()<greedy.getRealChanges());
		assertTrue(Arrays.deepEquals(classCounts(original, 3), classCounts(result, 3)));
		assertTrue(Arrays.deepEquals(classCounts(transpose(original), 3), classCounts(transpose(result), 3)));
	}

	@Test
	public void largerErrConstKeepsErrorLower() {
		double[][] original = randomMatrix(6, 5);
		double[][] loose = run(copy(original), new ModChange(), new Metropolis(new ErrCdf(), 1.)).getRandomizedMatrix();
		double[][] tight = run(copy(original), new ModChange(), new Metropolis(new ErrCdf(), 50.)).getRandomizedMatrix();
		// Only the constant differs, so the higher constant 50 must end with a lower ErrCdf error
		// than 1.
		assertTrue(error(new ErrCdf(), tight, original)<error(new ErrCdf(), loose, original));
	}

	@Test
	public void updatesAddUpToTheErrorOfEachMeasure() throws CloneNotSupportedException {
		double[][] original = randomMatrix(6, 5);
		for (MatrixErrorMeasure measure : new MatrixErrorMeasure[]{new ErrCdf(), new ErrCdfHist(8), new ErrMeanStd()}){
			for (LocalModificator mod : new LocalModificator[]{new ModAdd(0.3), new ModMask(0.3), new ModSwap(3, 3)}){
				// Each run gets an unused clone, because clonesBeforeInitAreIndependent shows that
				// cloning after init throws. The plain measure is then reused only for its class
				// and params in error().
				Recording recording = new Recording((MatrixErrorMeasure) measure.clone());
				double[][] result = run(copy(original), mod, new Metropolis(recording, 5.)).getRandomizedMatrix();
				double expected = error(measure, result, original);
				assertTrue(expected>0.);
				// current starts equal to the original, so the deltas returned by update must add
				// up to the from-scratch error of the final matrix.
				assertEquals(measure.getClass()+" "+mod.getClass(), expected, recording.sum, 1e-9);
			}
		}
	}

	@Test
	public void configurationIsReportedAndRefusedWhenMissing() {
		ModAdd add = new ModAdd();
		assertFalse(add.hasParams());
		// Without setParams, ModAdd is refused with this exact message.
		assertInitRefused("Parameters for local modification has not been initialized.", add, new Metropolis(new ErrCdf(), 1.));
		add.setParams(0.2);
		ModSwap swap = new ModSwap();
		swap.setParams(4, 5);
		assertEquals("0.2", add.getParams());
		assertEquals("4,5", swap.getParams());
		assertEquals("", new ModChange().getParams());
		// This constructor takes no measure and supplies an ErrCdfHist, as the cast below shows.
		// It is refused until setParams(10) gives it a bin count.
		Metropolis metropolis = new Metropolis(1.);
		assertInitRefused("Parameters for MatrixErrorMeasure has not been initialized.", add, metropolis);
		((ErrCdfHist) metropolis.getMatrixErrorMeasure()).setParams(10);
		assertEquals("10", metropolis.getMatrixErrorMeasure().getParams());
		run(randomMatrix(4, 4), add, metropolis);
		// Without an error constant, Metropolis is refused even with a configured measure.
		assertInitRefused("Error: ErrConst has not been initialized.", new ModChange(), new Metropolis(new ErrCdf()));
	}

	@Test
	public void clonesBeforeInitAreIndependent() throws CloneNotSupportedException {
		LocalModificator swap = new ModSwap(3, 3);
		MatrixErrorMeasure measure = new ErrCdf();
		LocalModificator first = (LocalModificator) swap.clone();
		MatrixErrorMeasure firstMeasure = (MatrixErrorMeasure) measure.clone();
		double[][] small = randomMatrix(4, 3), large = randomMatrix(9, 7);
		run(copy(small), first, new Metropolis(firstMeasure, 5.));
		// The second clones, taken from objects that were never initialized, run on a 9x7 matrix
		// after the first clones ran on a 4x3 one. The values must still be kept.
		double[][] result = run(copy(large), (LocalModificator) swap.clone(), new Metropolis((MatrixErrorMeasure) measure.clone(), 5.)).getRandomizedMatrix();
		assertArrayEquals(sortedValues(large), sortedValues(result), 0.);
		// first and firstMeasure have been initialized by the run, so cloning them now throws.
		assertThrows(CloneNotSupportedException.class, first::clone);
		assertThrows(CloneNotSupportedException.class, firstMeasure::clone);
	}

	@Test
	public void runFiguresDescribeTheRun() {
		double[][] original = randomMatrix(5, 5);
		RandomizeMatrix randomizer = run(original, new ModChange(), new Metropolis(new ErrCdf(), 5.));
		assertEquals(REPEAT, randomizer.getAttempts());
		assertTrue(randomizer.getRealChanges()>0 && randomizer.getRealChanges()<REPEAT);
		// The acceptance rate must be exactly realChanges/REPEAT. For example, 500 changes give
		// 0.25.
		assertEquals((double) randomizer.getRealChanges()/REPEAT, randomizer.getAcceptanceRate(), 0.);
		// The randomized matrix is the very array passed first, changed in place. This is why the
		// other tests pass copies.
		assertSame(original, randomizer.getRandomizedMatrix());
	}

	// Sums the updates that the wrapped measure returns.
	private static class Recording extends MatrixErrorMeasure {
		private final MatrixErrorMeasure measure;
		private double sum;

		Recording(MatrixErrorMeasure measure){ this.measure = measure; }

		public void init(double[][] original, double[][] current, LocalModificator localMod){
			measure.init(original, current, localMod);
		}

		public double update(){
			double delta = measure.update();
			sum += delta;
			return delta;
		}
	}

	private static void assertInitRefused(String message, LocalModificator mod, MatrixError matError){
		RuntimeException e = assertThrows(RuntimeException.class, () -> run(randomMatrix(4, 4), mod, matError));
		assertEquals(message, e.getMessage());
	}

	private static RandomizeMatrix run(double[][] original, LocalModificator mod, MatrixError matError){
		// The second array is a separate copy. Seed 7 makes every run repeatable.
		return new RandomizeMatrix(original, copy(original), REPEAT, mod, matError, new MersenneTwisterFast(7));
	}

	// The error of the matrix against the reference, computed from scratch as each measure defines it.
	private static double error(MatrixErrorMeasure measure, double[][] matrix, double[][] reference){
		double sum = 0.;
		// The first pass covers the rows. Transposing then lets the second pass cover the columns
		// with the same code.
		for (int pass=0; pass<2; pass++){
			for (int i=0; i<matrix.length; i++)
				sum += lineError(measure, matrix[i], reference[i]);
			matrix = transpose(matrix);
			reference = transpose(reference);
		}
		return sum;
	}

	private static double lineError(MatrixErrorMeasure measure, double[] line, double[] reference){
		// Sorts clones so the caller's matrix is not reordered.
		double[] a = line.clone(), b = reference.clone();
		Arrays.sort(a);
		Arrays.sort(b);
		double err = 0.;
		if (measure instanceof ErrCdf){
			// Sums differences of sorted values, e.g. a={0.1,0.5} and b={0.2,0.4} give
			// 0.1+0.1=0.2.
			for (int i=0; i<a.length; i++)
				err += Math.abs(a[i]-b[i]);
		} else if (measure instanceof ErrCdfHist){
			// The bin count is read back from the measure's params. The result averages, over all
			// bins, the difference in how many values fall at or below each bin.
			int bins = Integer.parseInt(measure.getParams());
			for (int bin=0; bin<bins; bin++)
				err += Math.abs(below(a, bin, bins)-below(b, bin, bins));
			err /= bins;
		} else {
			double sa = 0., sb = 0., qa = 0., qb = 0., n = a.length;
			for (int i=0; i<a.length; i++){
				sa += a[i]; qa += a[i]*a[i];
				sb += b[i]; qb += b[i]*b[i];
			}
			// n*qa-sa*sa equals n² times the variance, so its root is n times the standard
			// deviation. For example, a={0,1} gives sa=1, qa=1 and sqrt(2-1)=1, which is 2×0.5.
			// The error is n times the mean gap plus n times the deviation gap.
			err = Math.abs(sa-sb)+Math.abs(Math.sqrt(n*qa-sa*sa)-Math.sqrt(n*qb-sb*sb));
		}
		return err;
	}

	// Number of values in bins up to bin.
	private static int below(double[] values, int bin, int bins){
		int count = 0;
		for (double val : values)
			if (Math.min(bins-1, (int)(val*bins))<=bin)
				count++;
		return count;
	}

	// For each row, the number of its values in each of the classes.
	private static int[][] classCounts(double[][] matrix, int classes){
		int[][] counts = new int[matrix.length][classes];
		for (int row=0; row<matrix.length; row++)
			for (double val : matrix[row])
				counts[row][Math.min(classes-1, (int)(classes*val))]++;
		return counts;
	}

	private static double[] sums(double[][] matrix){
		return Arrays.stream(matrix).mapToDouble(row -> Arrays.stream(row).sum()).toArray();
	}

	private static double[] sortedValues(double[][] matrix){
		return Arrays.stream(matrix).flatMapToDouble(Arrays::stream).sorted().toArray();
	}

	private static double[][] transpose(double[][] matrix){
		// Assumes a non-empty matrix whose rows all have the length of row 0.
		double[][] t = new double[matrix[0].length][matrix.length];
		for (int row=0; row<matrix.length; row++)
			for (int col=0; col<matrix[0].length; col++)
				t[col][row] = matrix[row][col];
		return t;
	}

	private static double[][] randomMatrix(int rs, int cs){
		// The seed depends only on the size, so a 6x5 matrix (seed 605) is the same in every test.
		MersenneTwisterFast randGen = new MersenneTwisterFast(rs*100+cs);
		double[][] matrix = new double[rs][cs];
		for (double[] row : matrix)
			for (int col=0; col<cs; col++)
				row[col] = randGen.nextDouble();
		return matrix;
	}

	private static double[][] copy(double[][] matrix){
		return Arrays.stream(matrix).map(double[]::clone).toArray(double[][]::new);
	}
}
