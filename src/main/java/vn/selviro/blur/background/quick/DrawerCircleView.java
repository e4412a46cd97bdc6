/*
 * Draws a movable focus ring over an image and turns its geometry into a cut-out: a small filled
 * dot marks the centre, a solid circle the inner radius and a dashed circle the outer radius. On
 * ACTION_DOWN, touch handling picks a drag mode from how far the finger is from the centre. On
 * ACTION_MOVE it then moves the centre or changes one of the two radii. Every redraw calls
 * createBlurMask, which rebuilds a bitmap from sourceBitmap with a soft-edged circle removed and
 * shows it in targetImage. setup must run first to supply the radii, bitmap and target view, and
 * after the finger lifts the outlines fade out over two seconds.
 */
package vn.selviro.blur.background.quick;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import utils.DensityUtils;

public class DrawerCircleView extends View {

    // State variables
    boolean centerDragging = false;
    /**
     * While moving, ringDragging resizes the outer circle and outerDragging resizes the inner
     * circle; ACTION_DOWN sets exactly one of the three flags and ACTION_UP clears all of them.
     */
    boolean ringDragging = false;
    boolean outerDragging = false;
    /**
     * Feather width for the mask, set to outerRadius minus innerRadius each time the mask is
     * rebuilt.
     */
    float blurRadius;

    float centerX = 0;
    float centerY = 0;
    /**
     * Last touch point; a coordinate of exactly 0 on either axis is treated as no recorded touch.
     */
    float touchX = 0;
    float touchY = 0;

    // Paint objects
    Paint strokePaint;
    Paint fillPaint;
    Paint dashPaint;
    Path path;

    // Bitmaps and source image
    Bitmap scratchBitmap;
    Bitmap sourceBitmap;

    // Radii
    int innerRadius;
    /**
     * Exclusive upper bound for the outer radius while dragging: half the longer view side less
     * 10dp.
     */
    int maxRadius;
    /**
     * Touch handling keeps this more than 30 larger than innerRadius; setup starts it at exactly
     * 30 more.
     */
    int outerRadius;

    float strokeOffset;
    Context context;
    /**
     * Fades the outlines after a gesture; ACTION_DOWN cancels it so a new touch starts fully
     * opaque.
     */
    ValueAnimator fadeAnimator;

    ImageView targetImage;

    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        path = new Path();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setColor(Color.RED);
        // Dashes and gaps of 5 units each, with phase 1, for the outer circle.
        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 1);
        dashPaint.setPathEffect(effects);
        dashPaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(DensityUtils.dpToPx(context, 3));
        dashPaint.setStrokeWidth(DensityUtils.dpToPx(context, 3));

        // The view has not been laid out yet, so getWidth and getHeight return 0 here;
        // onSizeChanged computes the real centre and maxRadius.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        if (getWidth() / 2 > getHeight() / 2) {
            maxRadius = getWidth() / 2 - DensityUtils.dpToPx(context, 10);
        } else {
            maxRadius = getHeight() / 2 - DensityUtils.dpToPx(context, 10);
        }
    }

    /**
     * Builds the cut-out image. A bitmap the size of sourceBitmap is first filled with a blurred
     * disc of outerRadius at the given centre. sourceBitmap is then drawn over it with SRC_OUT,
     * which keeps source pixels only where the disc is transparent and fades them where its
     * blurred edge is partly opaque. The centre is in view coordinates and is drawn unscaled onto
     * the bitmap. Does nothing when sourceBitmap is null; otherwise it needs targetImage from
     * setup. Every caller here ignores the return value, which is sourceBitmap unchanged.
     */
    private Bitmap createBlurMask(float centerX, float centerY) {
        if (sourceBitmap != null) {
            // Calculate the blur radius based on differences between radii
            blurRadius = outerRadius - innerRadius;

            // Create a Paint object with blur mask effect
            Paint blurPaint = new Paint();
            blurPaint.setStyle(Paint.Style.FILL);
            blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            blurPaint.setAntiAlias(true);

            // Create a bitmap for the mask with the same dimensions as the source bitmap
            Bitmap maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            // Create a Canvas and draw the blurred circle onto the mask bitmap
            Canvas canvas = new Canvas(maskBitmap);
            Path clipPath = new Path();
            clipPath.addCircle(centerX, centerY, outerRadius, Path.Direction.CW);
            canvas.drawPath(clipPath, blurPaint);

            // Use PorterDuff.Mode.SRC_OUT to cut out the portion of the source bitmap defined by the circle
            blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            // Clearing the mask filter draws the bitmap itself sharp, so only the disc edge is
            // feathered.
            blurPaint.setMaskFilter(null); // Remove the blur mask effect
            canvas.drawBitmap(sourceBitmap, 0, 0, blurPaint);

            // Set the resulting mask bitmap as the image for the target ImageView
            targetImage.setImageBitmap(maskBitmap);
        }

        return sourceBitmap;
    }

    private void startFadeAnimation() {
        // Alpha runs from fully opaque 255 to transparent 0 over 2000 ms; AlphaUpdateListener
        // applies each value to the three paints.
        fadeAnimator = ValueAnimator.ofInt(255, 0);
        fadeAnimator.setDuration(2000);
        fadeAnimator.addUpdateListener(new AlphaUpdateListener());
        fadeAnimator.start();
        fadeAnimator.addListener(new EmptyAnimatorListener());
    }

    /**
     * The outer radius starts 30 beyond the given radius, so 120 gives 150; only the radius,
     * bitmap, target view and offset are stored.
     */
    public void setup(int radius, Bitmap bitmap, ImageView imageView, float ignored, float offset) {
        this.innerRadius = radius;
        this.outerRadius = radius + 30;
        this.sourceBitmap = bitmap;
        this.targetImage = imageView;
        this.strokeOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the centre is not being dragged, the circles are drawn at the stored centre.
        if (!this.centerDragging || this.outerDragging || this.ringDragging) {
            canvas.drawCircle(this.centerX, this.centerY, DensityUtils.dpToPx(this.context, 10), this.fillPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.strokePaint);
            canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.dashPaint);
            // Because the mask is rebuilt here, every invalidate, including each fade frame,
            // allocates a new bitmap and updates targetImage.
            createBlurMask(this.centerX, this.centerY);
        } else if (this.touchX != 0.0f && this.touchY != 0.0f) {
            canvas.drawCircle(this.touchX, this.touchY, DensityUtils.dpToPx(this.context, 10), this.fillPaint);
            canvas.drawCircle(this.touchX, this.touchY, this.innerRadius, this.strokePaint);
            canvas.drawCircle(this.touchX, this.touchY, this.outerRadius, this.dashPaint);
            createBlurMask(this.centerX, this.centerY);
        } else {
            // A centre drag with no recorded touch point falls back to the stored centre.
            canvas.drawCircle(this.centerX, this.centerY, DensityUtils.dpToPx(this.context, 10), this.fillPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.strokePaint);
            canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.dashPaint);
            createBlurMask(this.centerX, this.centerY);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            this.scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Each size change recentres the circles in the middle of the view, discarding any
            // centre the user dragged to.
            this.centerX = getWidth() / 2;
            this.centerY = getHeight() / 2;
            // Example: a 1080 by 1920 view gives 960 minus 10dp, so the outer radius stays inside
            // the longer half-side.
            if (getWidth() / 2 > getHeight() / 2) {
                this.maxRadius = (getWidth() / 2) - DensityUtils.dpToPx(this.context, 10);
            } else {
                this.maxRadius = (getHeight() / 2) - DensityUtils.dpToPx(this.context, 10);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        double distance;
        // The centre catches up with the previous touch point before the new one is recorded, so
        // during a centre drag it lags one event behind the finger.
        float previousX = this.touchX;
        if (!(previousX == 0.0f || this.touchY == 0.0f)) {
            if (this.centerDragging) {
                this.centerX = previousX;
                this.centerY = this.touchY;
            }
        }
        this.touchX = motionEvent.getX();
        this.touchY = motionEvent.getY();
        int action = motionEvent.getAction();
        // Only DOWN, MOVE and UP change state; other actions such as ACTION_CANCEL leave the drag
        // flags set and start no fade.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    this.strokePaint.setAlpha(255);
                    this.dashPaint.setAlpha(255);
                    this.fillPaint.setAlpha(255);
                    // Distance from the current centre becomes the new radius directly, so the
                    // finger sets a radius rather than shifting it by an offset.
                    distance = Math.sqrt((this.touchX - this.centerX) * (this.touchX - this.centerX) + (this.touchY - this.centerY) * (this.touchY - this.centerY));
                    if (!this.outerDragging) {
                        if (this.ringDragging || !this.centerDragging) {
                            // The outer radius follows the finger only while it stays below
                            // maxRadius and more than 30 beyond innerRadius; out-of-range moves
                            // leave it unchanged.
                            if (this.maxRadius > (int) distance) {
                                if (this.innerRadius + 30 < (int) distance) {
                                    this.outerRadius = (int) distance;
                                    createBlurMask(this.centerX, this.centerY);
                                    invalidate();
                                }
                            }
                        } else {
                            // In centre-drag mode the centre was already moved at the top of this
                            // method, so only the mask and display are refreshed.
                            createBlurMask(this.centerX, this.centerY);
                            invalidate();
                        }
                    } else if (this.outerRadius - 30 > (int) distance) {
                        this.innerRadius = (int) distance;
                        createBlurMask(this.centerX, this.centerY);
                        invalidate();
                    }
                }
            } else {
                if (this.centerDragging) {
                    this.centerDragging = false;
                }
                if (this.outerDragging) {
                    this.outerDragging = false;
                }
                if (this.ringDragging) {
                    this.ringDragging = false;
                }
                // Lifting starts the fade; the next ACTION_DOWN cancels it.
                startFadeAnimation();
            }
        } else {
            if (this.fadeAnimator != null) {
                this.fadeAnimator.cancel();
            }
            this.strokePaint.setAlpha(255);
            this.dashPaint.setAlpha(255);
            this.fillPaint.setAlpha(255);
            distance = Math.sqrt((this.touchX - this.centerX) * (this.touchX - this.centerX) + (this.touchY - this.centerY) * (this.touchY - this.centerY));
            // A touch within 10dp of a distance of 25 from the centre grabs the centre. If 10dp is
            // 30 px, that is any distance below 55, because the lower bound of -5 is never
            // reached.
            if (distance <= (25 - DensityUtils.dpToPx(this.context, 10)) || distance >= (DensityUtils.dpToPx(this.context, 10) + 25)) {
                // Touch away from the inner ring but on the outer ring resizes the outer circle
                if ((distance <= (this.innerRadius - DensityUtils.dpToPx(this.context, 10)) || distance >= (this.innerRadius + DensityUtils.dpToPx(this.context, 10))) && distance > (this.outerRadius - DensityUtils.dpToPx(this.context, 10)) && distance < (this.outerRadius + DensityUtils.dpToPx(this.context, 10))) {
                    this.ringDragging = true;
                    this.outerDragging = false;
                    this.centerDragging = false;
                } else {
                    this.outerDragging = true;
                    this.centerDragging = false;
                    this.ringDragging = false;
                }
            } else {
                // The centre jumps to the touch point immediately, so the drag starts where the
                // finger is.
                this.centerX = this.touchX;
                this.centerY = this.touchY;
                this.centerDragging = true;
                this.outerDragging = false;
                this.ringDragging = false;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Replaces the image to cut; the redraw rebuilds the mask from it.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        invalidate();
    }

    class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        AlphaUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Each frame sets the same alpha on all three paints and redraws, which also rebuilds
            // the mask.
            DrawerCircleView.this.strokePaint.setAlpha((Integer) valueAnimator.getAnimatedValue());
            DrawerCircleView.this.dashPaint.setAlpha((Integer) valueAnimator.getAnimatedValue());
            DrawerCircleView.this.fillPaint.setAlpha((Integer) valueAnimator.getAnimatedValue());
            DrawerCircleView.this.invalidate();
        }
    }
     /**
      * Registered on each fade but takes no action on any animation event.
      */
     class EmptyAnimatorListener implements Animator.AnimatorListener {
        EmptyAnimatorListener() {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}
