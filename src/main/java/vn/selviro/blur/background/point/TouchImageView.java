package vn.selviro.blur.background.point;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.blur.BitmapEffects;

/**
 * Shows the photo being edited. Where the finger moves, a round brush paints the effect image of
 * the whole photo onto bitmap, so only the touched parts take the effect.
 */
public class TouchImageView extends ImageView {
    /**
     * The edited photo, null until a photo is set. AdjustActivity reads it.
     */
    public Bitmap bitmap;
    private Bitmap original;
    private Canvas canvas;
    private final Paint brush = new Paint();
    private final Matrix inverse = new Matrix();
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush.setAntiAlias(true);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Shows photo unedited. effect must have the photo's size: the brush copies its pixels to the
     * same place on bitmap.
     */
    public void setImage(Bitmap photo, Bitmap effect) {
        original = photo;
        brush.setShader(new BitmapShader(effect, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        reset();
    }

    /**
     * Drops every stroke: bitmap becomes a fresh copy of the unedited photo.
     */
    public void reset() {
        bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The touch point is mapped from view coordinates onto the photo's pixels by undoing the
        // image matrix that fits the photo into the view.
        getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // The brush is 40 dp wide on screen, whatever the photo's scale.
        brush.setStrokeWidth(inverse.mapRadius(BitmapEffects.dpToPx(getContext(), 40)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                canvas.drawPoint(point[0], point[1], brush);
                break;
            case MotionEvent.ACTION_MOVE:
                canvas.drawLine(lastX, lastY, point[0], point[1], brush);
                break;
            default:
                return true;
        }
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }
}
