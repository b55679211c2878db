/*
 * Reports three integer extents of an object: width, height and depth.
 */
package unnamed;

public interface DimensionProvider {
	int getWidth();
	int getHeight();
	int getDepth();
}
