// Stand-in for the GPU filter library's scale filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class ScaleFilter extends ImageFilter {
    private float scale;

    public void setScale(float scale) {
        this.scale = scale;
    }
}
