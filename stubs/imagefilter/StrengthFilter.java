// Stand-in for the GPU filter library's strength filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class StrengthFilter extends ImageFilter {
    private float strength;

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
