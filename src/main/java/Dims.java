/**
 * Pixel sizes shared by panels that place their components by hand.
 */
class Dims
{
	public static final int stdWidth = 70;
	public static final int stdHeight = 25;
	public static final int stdBorder = 5;

	public static final int waveHeight = 256;
	public static final int waveWidth = 256;
}
