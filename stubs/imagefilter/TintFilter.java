// Stand-in for the GPU filter library's tint filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class TintFilter extends ImageFilter {
    private float hue;
    private float offset;

    public void setHue(float hue) {
        this.hue = hue;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
