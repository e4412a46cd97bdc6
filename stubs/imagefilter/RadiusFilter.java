// Stand-in for the GPU filter library's radius filter, which renders with OpenGL (the host here lacks it).
// It holds its parameter only and leaves the photo as it is; BlurFilter blurs by it.
package imagefilter;

public class RadiusFilter extends ImageFilter {
    float radius;

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
