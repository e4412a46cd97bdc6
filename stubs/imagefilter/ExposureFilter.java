// Stand-in for the GPU filter library's exposure filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class ExposureFilter extends ImageFilter {
    private float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
