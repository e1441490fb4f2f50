/**
 * Error measure that reports zero change for every modification.
 */
public class ErrNull extends MatrixErrorMeasure {

	@Override
	public double update() {
		return 0.;
	}

}
