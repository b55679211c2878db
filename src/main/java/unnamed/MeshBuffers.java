/*
 * Wraps a mesh's vertex and normal arrays as GL buffers, with its vertex count and drawing
 * primitive.
 */
package unnamed;

import android.opengl.GLES20;

public final class MeshBuffers {
    public Object vertices;
    public Object normals;
    public final int vertexCount;

    public int primitiveMode;

    public MeshBuffers(final int vCount) {
        this.primitiveMode = -1;
        this.vertexCount = vCount;
    }

    public MeshBuffers(final MeshSource custom) {
        final float[] vertexArray = custom.vertices;
        // Three floats per vertex: 36 floats give 12 vertices, and a leftover 1 or 2 floats are
        // dropped.
        this.vertexCount = vertexArray.length / 3;

        this.vertices = BufferUtils.toFloatBuffer(vertexArray);
        this.normals = BufferUtils.toFloatBuffer(custom.normals);

        // Mode 1 draws a triangle strip, 2 a triangle fan, and any other value plain triangles.
        switch (custom.mode) {
            case 1:
                this.primitiveMode = GLES20.GL_TRIANGLE_STRIP;
                break;
            case 2:
                this.primitiveMode = GLES20.GL_TRIANGLE_FAN;
                break;
            default:
                this.primitiveMode = GLES20.GL_TRIANGLES;
                break;
        }
    }
}
