// Stand-in for the GPU filter library's opacity filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class OpacityFilter extends ImageFilter {
    private float opacity;

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
