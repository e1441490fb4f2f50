/*
 * Randomizes one fixed 4x5 matrix twice: once with ModRotate judged by Metropolis on ErrCdf with
 * constant 10, and once with ModSwap(3, 3) under Greedy. Each run prints its rows and acceptance
 * rate.
 */
import java.util.Arrays;

import org.scijava.util.MersenneTwisterFast;

/**
 * Example: randomizes a small fixed matrix once by Metropolis sampling with ModRotate,
 * once by greedy discretized swaps with ModSwap, and prints each result.
 */
public class Example {

	private static final double[][] MATRIX = {
		{0.10, 0.85, 0.40, 0.72, 0.33},
		{0.95, 0.20, 0.61, 0.05, 0.48},
		{0.52, 0.67, 0.15, 0.90, 0.26},
		{0.38, 0.03, 0.79, 0.44, 0.58}};

	public static void main(String[] args) {
		run("Metropolis(ErrCdf, 10) with ModRotate", new ModRotate(), new Metropolis(new ErrCdf(), 10.));
		run("Greedy with ModSwap(3, 3)", new ModSwap(3, 3), new Greedy());
	}

	private static void run(String name, LocalModificator localMod, MatrixError matError){
		double[][] original = copy(MATRIX), current = copy(MATRIX);
		// Each run gets its own fresh copies of MATRIX. The fixed seed 42 makes the printed output
		// repeat from one run to the next, and 1000 is the number of attempts.
		RandomizeMatrix randomizer = new RandomizeMatrix(original, current, 1000, localMod, matError, new MersenneTwisterFast(42));
		System.out.println(name + ":");
		for (double[] row : randomizer.getRandomizedMatrix())
			System.out.println(Arrays.toString(row));
		System.out.println("acceptance rate: " + randomizer.getAcceptanceRate());
	}

	private static double[][] copy(double[][] matrix){
		return Arrays.stream(matrix).map(double[]::clone).toArray(double[][]::new);
	}
}
