// Stand-in for the GPU filter library's angle filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class AngleFilter extends ImageFilter {
    private float angle;

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
