// Stand-in for the GPU filter library's rotation filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class RotationFilter extends ImageFilter {
    private float[] rotationMatrix;

    public void setRotationMatrix(float[] rotationMatrix) {
        this.rotationMatrix = rotationMatrix;
    }
}
