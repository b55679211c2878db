/*
 * Holds a named vector path as an array of PathNode. setPathData updates the nodes in place when
 * the new data has the same shape, and otherwise replaces them with a deep copy. The copy
 * constructor also deep-copies the nodes, so neither route leaves this path sharing node objects
 * with its source.
 */
package unnamed;

public abstract class VectorPath extends Capabilities {

    public PathNode[] pathData = null;

    public int changingConfigurations;

    public String pathName;

    public VectorPath() {
        changingConfigurations = 0;
    }

    public PathNode[] getPathData() {
        return this.pathData;
    }

    public String getPathName() {
        return this.pathName;
    }

    public void setPathData(PathNode[] nodes) {
        PathNode[] current = this.pathData;
        // Reuse the existing nodes in place when both arrays have the same shape
        boolean sameShape = current != null && nodes != null && current.length == nodes.length;
        if (sameShape) {
            for (int i = 0; i < current.length; i++) {
                // Same shape means equal length and, at each index, a matching type and parameter
                // count; a single mismatch forces a full copy.
                if (current[i].type != nodes[i].type || current[i].params.length != nodes[i].params.length) {
                    sameShape = false;
                    break;
                }
            }
        }
        if (sameShape) {
            // The in-place update keeps the existing node objects, so anything holding them sees
            // the new values.
            for (int i = 0; i < nodes.length; i++) {
                current[i].type = nodes[i].type;
                float[] params = nodes[i].params;
                for (int j = 0; j < params.length; j++) {
                    current[i].params[j] = params[j];
                }
            }
            return;
        }
        // A null nodes argument reaches this point and throws NullPointerException.
        PathNode[] copy = new PathNode[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            copy[i] = new PathNode(nodes[i]);
        }
        this.pathData = copy;
    }

    public VectorPath(VectorPath vectorPath) {
        changingConfigurations = 0;
        this.pathName = vectorPath.pathName;
        PathNode[] source = vectorPath.pathData;
        // The source path must already have pathData, or this throws NullPointerException.
        PathNode[] copy = new PathNode[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = new PathNode(source[i]);
        }
        this.pathData = copy;
    }
}
