package androidx.core.a;

/**
 * Colour helper.
 */
public class a_2 {

	/**
	 * The colour with the given alpha.
	 */
	public static int b(int color, int alpha) {
		return (color & 0x00FFFFFF) | (alpha << 24);
	}
}
