// Stand-in for the GPU filter library's vector filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class VectorFilter extends ImageFilter {
    private float[] vector;

    public void setVector(float[] vector) {
        this.vector = vector;
    }
}
