/*
 * Holds a named array of PathData for a drawable path state. The copy constructor builds a new
 * PathData from each element of the source array. setPathData reuses the existing objects and
 * overwrites their values when the new array has the same length and each pair matches in type and
 * value count. Otherwise it replaces the array with new PathData built from the given nodes.
 */
package unnamed;

public abstract class PathNode extends ConstantStateBase {
    public String pathName;
    public PathData[] pathData = null;
    public int flags = 0;

    /**
     * node.pathData must not be null, since its length is read right away.
     */
    public PathNode(PathNode node) {
        this.pathName = node.pathName;
        int index = 0;
        this.pathData = new PathData[node.pathData.length];
        while (true) {
            PathData[] source = node.pathData;
            if (index >= source.length) {
                return;
            }
            this.pathData[index] = new PathData(source[index]);
            index++;
        }
    }

    public PathData[] getPathData() {
        return this.pathData;
    }

    public String getPathName() {
        return this.pathName;
    }

    public void setPathData(PathData[] nodes) {
        boolean compatible;
        PathData[] current = this.pathData;
        // A null array on either side, or a length mismatch, sends control to the rebuild path; a
        // null nodes then throws NullPointerException at nodes.length.
        if (current == null || nodes == null || current.length != nodes.length) {
            compatible = false;
        } else {
            int index = 0;
            while (true) {
                PathData[] existing = this.pathData;
                if (index >= existing.length) {
                    compatible = true;
                    break;
                }
                char existingType = existing[index].type;
                char newType = nodes[index].type;
                // An existing 'M' with 2 values matches a new 'M' with 2 values, but not an 'L',
                // nor an 'M' with 4 values.
                if (existingType != newType || existing[index].values.length != nodes[index].values.length) {
                    compatible = false;
                    break;
                }
                index++;
            }
        }
        if (compatible) {
            // Same structure: copy the values in place.
            for (int node = 0; node < nodes.length; node++) {
                this.pathData[node].type = nodes[node].type;
                int value = 0;
                while (true) {
                    float[] values = nodes[node].values;
                    if (value >= values.length) {
                        break;
                    }
                    this.pathData[node].values[value] = values[value];
                    value++;
                }
            }
            return;
        }
        // A fresh array here leaves any array returned earlier by getPathData holding the old
        // nodes.
        this.pathData = new PathData[nodes.length];
        int index = 0;
        while (true) {
            PathData[] copies = this.pathData;
            if (index < copies.length) {
                copies[index] = new PathData(nodes[index]);
                index++;
            } else {
                return;
            }
        }
    }

    public PathNode() {
    }
}
