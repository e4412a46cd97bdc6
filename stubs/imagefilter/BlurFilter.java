// Stand-in for the GPU filter library's blur filter, which renders with OpenGL (the host here lacks it).
// On the CPU it box-blurs the photo; the radius is in twentieths of its shorter side, 0 leaves it as it is.
package imagefilter;

public class BlurFilter extends RadiusFilter {

    @Override
    int[] filter(int[] pixels, int width, int height) {
        int r = Math.round(radius * Math.min(width, height) / 20f);
        return boxBlur(pixels, width, height, r, r);
    }
}
