// Stand-in for the GPU filter library's center filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class CenterFilter extends ImageFilter {
    private float centerX;
    private float centerY;

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
