// Stand-in for the GPU filter library's position filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class PositionFilter extends ImageFilter {
    private float x;
    private float y;
    private float z;

    public void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
