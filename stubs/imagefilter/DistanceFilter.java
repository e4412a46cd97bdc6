// Stand-in for the GPU filter library's motion blur filter, which renders with OpenGL (the host here lacks it).
// On the CPU it smears the photo along its rows, over the distance in hundredths of its width each way.
package imagefilter;

public class DistanceFilter extends ImageFilter {
    private float distance;

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    int[] filter(int[] pixels, int width, int height) {
        return boxBlur(pixels, width, height, Math.round(distance * width / 100f), 0);
    }
}
