/*
 * Lets the user place a rotatable straight band over an image and shows the image with that band
 * cut away behind a soft, blurred edge. onTouchEvent decides from where a press lands whether it
 * moves the band's centre, rotates the band, or drags its inner edge (radius) or outer edge
 * (radius2), and updates those shared fields. onDraw then draws the outlines and calls renderMask,
 * which builds a new bitmap from sourceBitmap and hands it to imageView. setup must be called
 * before the first draw, because renderMask reads both sourceBitmap and imageView. After each lift
 * the outlines fade out over two seconds, and a new press restores them.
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
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import utils.DensityUtils;

public class DrawerRectView extends View {
    Context context;
    Paint strokePaint;
    Paint dashPaint;
    Paint fillPaint;
    Path path;
    Bitmap buffer;
    Bitmap sourceBitmap;
    float blurRadius;
    ImageView imageView;
    /**
     * radius is the inner half-height of the band, measured from its centre line. radius2 is the
     * outer half-height, where the blur ends, and maxRadius is the largest value radius2 may be
     * dragged to.
     */
    int radius, radius2, maxRadius;
    boolean showCenter = true;
    /**
     * angle is the band's rotation in degrees, counter-clockwise positive. diagonal is the view's
     * diagonal length, used so the band stays longer than the view at any rotation.
     */
    double angle = 0, diagonal;
    boolean rotating = false;
    /**
     * Difference between the band angle and the finger's polar angle at touch-down, so a rotation
     * continues from the current angle instead of jumping to the finger.
     */
    double angleOffset = 0;
    boolean firstDraw = true;

    boolean movingCenter = false;
    boolean dragged = false;

    float centerX = 0;
    float centerY = 0;
    boolean pressed = false;
    boolean showRotateRect = false;
    /**
     * Used only as the fallback blur radius, divided by 10, when there is no gap between the two
     * edges.
     */
    float blurScale;
    ValueAnimator fadeAnimator;
    double touchAngle=0;
    /**
     * At most one of these is true at a time, since each press that sets one clears the rest. Each
     * selects which edge a move drags, and all are cleared on lift.
     */
    boolean dragBigBottom=false,dragBigUp=false,dragSmallBottom=false,dragSmallUp=false;
    double lastAngle=0;

    float touchX=0,touchY=0;
    public DrawerRectView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context=c;
        path = new Path();


        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.MITER);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);


        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setColor(Color.RED);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeJoin(Paint.Join.MITER);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));


        int strokeWidth = DensityUtils.dpToPx(context, 3);


        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeWidth(strokeWidth);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setAlpha(255);


        // During construction the view has no size yet, so these read 0 here; onSizeChanged later
        // sets the real centre, diagonal and maxRadius.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        int tempw = getWidth() / 2, temph = getHeight() / 2;
        // maxRadius is the larger half-dimension less 10dp; for a 1080 x 1920 view that is 960 px
        // minus 10dp.
        if (tempw > temph) {
            maxRadius = tempw - DensityUtils.dpToPx(context, 10);
        } else
            maxRadius = temph - DensityUtils.dpToPx(context, 10);
    }

    private Bitmap renderMask(int rotationAngle) {

        // The blur spreads over the gap between the two edges, e.g. radius 100 and radius2 160
        // give a blur radius of 60 px. With no gap the value falls back to blurScale / 10.
        blurRadius = radius2-radius;
        if (blurRadius != 0) {
            blurRadius = radius2-radius;
        } else {
            blurRadius = blurScale / 10;
        }

        Paint clearPaint, tempPaint;
//        Clearing Paint:-
        clearPaint = new Paint();
//        Setting fill Style For Clearing Paint :-
        clearPaint.setStyle(Paint.Style.FILL);
//        Setting Xference Mode For Clearing Bitmap :-
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        clearPaint.setMaskFilter(null);

//        Initialising blur paint:-
        tempPaint = new Paint();
        tempPaint.setStyle(Paint.Style.FILL);
        // The blur mask filter feathers the filled band, so the cut-out fades in across its edge
        // instead of ending sharply.
        tempPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        tempPaint.setAntiAlias(true);

//        intialising bluring bitmap and its canvas:-
        Bitmap maskedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(maskedBitmap);

//        Geting Path:-
        Path rectPath = new Path();

        // Negating the angle makes positive values turn the band counter-clockwise on screen,
        // matching the atan2 convention used while rotating. save and restore keep the rotation
        // off the later bitmap draw.
        tempCanvas.save();
        if (rotationAngle != 0) {
            tempCanvas.rotate(-rotationAngle, centerX, centerY);
        }
        // The band reaches (diagonal - width) past each side so no end shows after rotation; for
        // 1080 x 1920, diagonal 2202 gives x from -1122 to 3324. y spans centerY ± radius2, so the
        // blur ends at the outer edge.
        rectPath.addRect(
                -((int) diagonal - getWidth())
                , centerY - radius2
                , (int) diagonal + ((int) diagonal - getWidth())
                , centerY + radius2
                , Path.Direction.CW
        );
        tempCanvas.drawPath(rectPath, tempPaint);
        tempCanvas.restore();

        // With SRC_OUT the source is kept only where the band is transparent: outside the band the
        // image shows, inside it is cut away, and the blurred band edge gives partial alpha in
        // between. Clearing the mask filter keeps the image itself sharp.
        tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        tempPaint.setMaskFilter(null);

        tempCanvas.drawBitmap(sourceBitmap, 0, 0, tempPaint);
        // The result reaches the screen through imageView; the method returns the unchanged
        // source, which no caller here uses.
        imageView.setImageBitmap(maskedBitmap);
        return sourceBitmap;
    }

    private void startFade() {
        // Counts alpha from 255 to 0 over 2000 ms, and AlphaUpdateListener applies each value to
        // all three paints. The next ACTION_DOWN cancels it and restores full alpha.
        fadeAnimator = ValueAnimator.ofInt(255, 0);
        fadeAnimator.setDuration(2000);
        fadeAnimator.addUpdateListener(new AlphaUpdateListener());
        fadeAnimator.start();
        fadeAnimator.addListener(new EmptyAnimatorListener());
    }
    public void setup(int r, Bitmap bitmap, ImageView image, float blurRadius, float scale) {
        radius = r;
        // The outer edge starts 20dp beyond the inner one. The blurRadius stored below is
        // recomputed by renderMask on every draw.
        radius2 = r + DensityUtils.dpToPx(context, 20);
        sourceBitmap = bitmap;
        imageView = image;
        this.blurRadius = blurRadius;
        blurScale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {

        // Every branch rebuilds the mask and calls invalidate, so each frame schedules the next
        // one and the mask follows centre, angle and radius changes without further calls.
        if (movingCenter) {
            renderMask((int) angle);
            invalidate();
        } else {
            if (firstDraw) {
                renderMask((int) angle);
                invalidate();
                firstDraw = false;
            } else {
                renderMask((int) angle);
                invalidate();
            }
        }
        // While a rotation is in progress, the inner edges are outlined at the current angle
        // around the same centre as the mask.
        if (showRotateRect) {
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);

            canvas.drawRect(new Rect(-((int) diagonal - getWidth())
                    , (int) (centerY - radius)
                    , (int)diagonal + ((int) diagonal - getWidth())
                    , (int) (centerY + radius)), strokePaint);
            canvas.restore();

            renderMask((int) angle);
        }

//        Drawing Outlines For smaller Radious:-
        if (dragSmallUp||dragSmallBottom) {
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);

            canvas.drawRect(
                    new Rect(
                            -((int) diagonal - getWidth()
                            ), (int) (centerY - radius)
                            ,(int) diagonal + ((int) diagonal - getWidth())
                            ,(int) (centerY + radius)
                    ),
                    strokePaint
            );

            canvas.restore();
            renderMask((int) angle);
        }
        // Even while the outer edge is dragged, this outlines the inner edges (centerY ± radius);
        // the outer edge is shown by the dashed outline below.
        if (dragBigUp||dragBigBottom) {
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);

            canvas.drawRect(
                    new Rect(
                            -((int) diagonal - getWidth()
                            ), (int) (centerY - radius)
                            ,(int) diagonal + ((int) diagonal - getWidth())
                            ,(int) (centerY + radius)
                    ),
                    strokePaint
            );

            canvas.restore();
            renderMask((int) angle);
        }
        // Draws the centre handle as a 10dp dot, then the inner edges solid and the outer edges
        // dashed, all rotated with the band. Their alpha comes from the fade.
        if (showCenter) {
            canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(context, 10), fillPaint);


//            Drawing Outlines For Inner Radius:-
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);

            canvas.drawRect(
                    new Rect(
                            -((int) diagonal - getWidth()
                            ), (int) (centerY - radius)
                            ,(int) diagonal + ((int) diagonal - getWidth())
                            ,(int) (centerY + radius)
                    ),
                    strokePaint
            );
            canvas.drawRect(
                    new Rect(
                            -((int) diagonal - getWidth()
                            ), (int) (centerY - radius2)
                            ,(int) diagonal + ((int) diagonal - getWidth())
                            ,(int) (centerY + radius2)
                    ),
                    dashPaint
            );

            canvas.restore();

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped, since createBitmap rejects zero sizes and no real
        // centre exists yet.
        if (w > 0 && h > 0) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            // For a 1080 x 1920 view this is about 2202.9 px.
            diagonal = Math.sqrt(Math.pow(getWidth(), 2) + Math.pow(getHeight(), 2));


            int tempw = getWidth() / 2, temph = getHeight() / 2;
            if (tempw > temph) {
                maxRadius = tempw - DensityUtils.dpToPx(context, 10);
            } else
                maxRadius = temph - DensityUtils.dpToPx(context, 10);
        }
    }

    /**
     * Applies each animated alpha to the stroke, fill and dash paints and redraws, so all outlines
     * fade together.
     */
    class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
//            Drawing outlines with alpha animation;
            strokePaint.setAlpha((Integer) animation.getAnimatedValue());
            fillPaint.setAlpha((Integer) animation.getAnimatedValue());
            dashPaint.setAlpha((Integer) animation.getAnimatedValue());
            invalidate();
        }
    }

    class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            /* Ignore */
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            /* Ignore */
        }
    }
    /**
     * Tests whether a point lies in a rotated strip. "CheckBigRact" is the whole outer band,
     * "CheckBigUpRact" a 20dp strip centred on the upper outer edge, and any other value the same
     * strip on the lower outer edge. The strip is built unrotated and then turned, so the hit area
     * matches what is drawn.
     */
    private boolean checkBigRect(float downX, float downY, String rectWhich) {

        Region r = null;

//        Geting Path:-
        Path rectPath = new Path();
//        Changing Rect Size On its View Coordinate:-
        if (rectWhich.equals("CheckBigRact")) {
            rectPath.addRect(-((int) diagonal - getWidth())
                    , centerY - radius2
                    , (int) diagonal + ((int) diagonal - getWidth())
                    , centerY + radius2, Path.Direction.CW);
        } else if (rectWhich.equals("CheckBigUpRact")) {

            rectPath.addRect(-((int) diagonal - getWidth())
                    , centerY - radius2-DensityUtils.dpToPx(context, 10)
                    , (int) diagonal + ((int) diagonal - getWidth())
                    , centerY- radius2+DensityUtils.dpToPx(context, 10), Path.Direction.CW);

        }else
        {
            rectPath.addRect(-((int) diagonal - getWidth())
                    , centerY + radius2-DensityUtils.dpToPx(context, 10)
                    , (int) diagonal + ((int) diagonal - getWidth())
                    , centerY+ radius2+DensityUtils.dpToPx(context, 10), Path.Direction.CW);

        }
        Matrix matrix = new Matrix();
//        Getting Rect Region before rotate:-
        RectF rectF = new RectF();
        rectPath.computeBounds(rectF, true);
//        Rotating Rect View According To the Rotation:-
        float deg = -(int) this.angle;
        // Uses the same negated integer angle and pivot as canvas.rotate in onDraw and renderMask,
        // so drawn and hit areas line up.
        matrix.postRotate(deg, centerX, centerY);
//        Applying this Transform to Rect:-
        rectPath.transform(matrix);
//        Getting Rect Region:-
        RectF rotateB = new RectF();
        rectPath.computeBounds(rotateB, true);
        r = new Region();
//        Getting region from the rotated rect:-
        r.setPath(rectPath, new Region((int) rotateB.left, (int) rotateB.top, (int) rotateB.right, (int) rotateB.bottom));

        if (r.contains((int) downX, (int) downY)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same as checkBigRect but for 20dp strips on the inner edges. "CheckSmallUpRact" selects the
     * upper edge and any other value the lower one.
     */
    private boolean checkSmallRect(float downX, float downY, String rectWhich) {

        Region r = null;

//        Geting Path:-
        Path rectPath = new Path();
//        Changing Rect Size On its View Coordinate:-
        if (rectWhich.equals("CheckSmallUpRact")) {
            rectPath.addRect(-((int) diagonal - getWidth())
                    , centerY - radius-DensityUtils.dpToPx(context, 10)
                    , (int) diagonal + ((int) diagonal - getWidth())
                    , centerY- radius+DensityUtils.dpToPx(context, 10), Path.Direction.CW);

        }else
        {
            rectPath.addRect(-((int) diagonal - getWidth())
                    , centerY + radius-DensityUtils.dpToPx(context, 10)
                    , (int) diagonal + ((int) diagonal - getWidth())
                    , centerY+ radius+DensityUtils.dpToPx(context, 10), Path.Direction.CW);

        }
        Matrix matrix = new Matrix();
//        Getting Rect Region before rotate:-
        RectF rectF = new RectF();
        rectPath.computeBounds(rectF, true);
//        Rotating Rect View According To the Rotation:-
        float deg = -(int) this.angle;
        matrix.postRotate(deg, centerX, centerY);
//        Applying this Transform to Rect:-
        rectPath.transform(matrix);
//        Getting Rect Region:-
        RectF rotateB = new RectF();
        rectPath.computeBounds(rotateB, true);
        r = new Region();
//        Getting region from the rotated rect:-
        r.setPath(rectPath, new Region((int) rotateB.left, (int) rotateB.top, (int) rotateB.right, (int) rotateB.bottom));

        if (r.contains((int) downX, (int) downY)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns true for every event, so the view keeps receiving the move and up events of a
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (fadeAnimator != null)
                    fadeAnimator.cancel();

                strokePaint.setAlpha(255);
                fillPaint.setAlpha(255);
                dashPaint.setAlpha(255);
//                moving circle center:-
                float dx = touchX - centerX;
                float dy = touchY - centerY;
                // Straight-line distance of the press from the band centre, in pixels.
                double distance = Math.sqrt((dx * dx) + (dy * dy));

                // The press counts as on the centre when its distance lies strictly between 25 -
                // 10dp and 25 + 10dp px. At 3x density 10dp is 30 px, so any distance under 55 px
                // matches.
                if (
                        !(distance <= 25 - DensityUtils.dpToPx(context, 10))
                                && !(distance >= 25 + DensityUtils.dpToPx(context, 10))

                ) {
                    // When the band leans between 25 and 155 degrees either way it runs closer to
                    // vertical, so only centerX jumps to the touch; otherwise only centerY does.
                    // Either way the band moves across its own direction.
                    if (
                            (angle > -155 && angle < -25) || (angle > 25 && angle < 155)
                    ) {
                        centerX = touchX;
                    } else {
                        centerY = touchY;
                    }
                    movingCenter = true;
                    dragSmallUp = false;
                    dragSmallBottom = false;
                    dragBigUp = false;
                    dragBigBottom = false;
                }
                //                Rotating Rect:-

                else if (checkBigRect(touchX, touchY, "CheckBigRact")) {
                    movingCenter = false;
                    rotating = true;
                    showRotateRect = true;
                    dragSmallUp = false;
                    invalidate();
                }
                // The edge checks run after the centre and band checks, and each one clears the
                // other modes. An edge strip, which overlaps the band, therefore takes priority,
                // and where strips overlap the last matching check wins.
                if (checkSmallRect(touchX, touchY, "CheckSmallUpRact")) {
                    movingCenter = false;
                    rotating = false;
                    showRotateRect = false;
                    dragSmallUp = true;
                    dragSmallBottom=false;
                    dragBigUp = false;
                    dragBigBottom = false;
                    invalidate();
                }
                if (checkSmallRect(touchX, touchY, "CheckSmallBottomRact")) {
                    movingCenter = false;
                    rotating = false;
                    showRotateRect = false;
                    dragSmallUp = false;
                    dragSmallBottom=true;
                    dragBigUp = false;
                    dragBigBottom = false;
                    invalidate();
                }
                if (checkBigRect(touchX, touchY, "CheckBigUpRact")) {
                    movingCenter = false;
                    rotating = false;
                    showRotateRect = false;
                    dragSmallUp = false;
                    dragSmallBottom = false;
                    dragBigUp = true;
                    dragBigBottom = false;
                    invalidate();
                }
                if (checkBigRect(touchX, touchY, "CheckBigBottomRact")) {
                    movingCenter = false;
                    rotating = false;
                    showRotateRect = false;
                    dragSmallUp = false;
                    dragSmallBottom = false;
                    dragBigUp = false;
                    dragBigBottom = true;
                    invalidate();
                }


                float angleX = event.getX();
                float angleY = event.getY();
                lastAngle = this.angle;
                // With the band at 30 degrees and a press at a polar angle of 90 degrees,
                // angleOffset is -60; moving the finger to 100 degrees then sets angle to 40.
                touchAngle = Math.atan2(centerY - angleY, angleX - centerX) * 180 / Math.PI;
                angleOffset = lastAngle - touchAngle;

                break;

            case MotionEvent.ACTION_MOVE:
                strokePaint.setAlpha(255);
                fillPaint.setAlpha(255);
                dashPaint.setAlpha(255);

                if (movingCenter) {
                    // The centre follows the finger only inside a margin of 25 px at the top, 5 px
                    // at the left, and 20 px at the right and bottom. Outside it the centre stays
                    // where it was.
                    if (touchY > 25 && touchY < getHeight() - 20 && touchX > 5 && touchX < getWidth() - 20) {
                        centerX = touchX;
                        centerY = touchY;
                        renderMask((int) angle);
                        invalidate();

                    }

                }
                if (rotating) {

                    float newangleX = event.getX();
                    float newangleY = event.getY();
                    // atan2 with (centerY - y) gives degrees in (-180, 180], counter-clockwise
                    // positive. Adding the offset can push the angle outside that range, so it is
                    // brought back into it.
                    angle = Math.atan2(centerY - newangleY, newangleX - centerX) * 180 / Math.PI;
                    Log.e("angle is", angle+" ,"+angleOffset);
                    angle = angle + angleOffset;
                    if (angle > 180) angle -= 360;
                    else if (angle <= -180) angle += 360;
                    showRotateRect = true;
                    invalidate();
                }
//                Distance of the touch from the centre line, measured across the rotated band:-
                if (dragSmallUp) {
                    // Negating the sine makes distances above the centre line positive. With angle
                    // 0, a touch 120 px straight above the centre gives edgeDistance = 120.
                    float offsetX = touchX - centerX;
                    // rotatedDistance is the touch's distance from the centre; times the sine of
                    // its angle relative to the band, it gives the perpendicular distance from the
                    // centre line.
                    double rotatedDistance=Math.sqrt(offsetX*offsetX+(touchY - centerY)*(touchY - centerY));
                    int edgeDistance=(int) (Math.sin( -(Math.atan2(touchY - centerY, touchX - centerX)+(Math.toRadians(angle))))*rotatedDistance);
                    // The inner edge is kept between 15 px and radius2 - 31 px: below 15 it snaps
                    // to 15, and at radius2 - 30 or more the move is ignored. With radius2 200 the
                    // largest radius is 169.
                    if (edgeDistance>=15&&edgeDistance<radius2-30){
                        radius=edgeDistance;
                        Log.e("radious nowA",radius+"");
                        invalidate();
                    }
                    else if (edgeDistance<15) {
                        Log.e("radious nowB",radius+"");
                        radius=15;
                        invalidate();
                    }else{
                        Log.e("radious nowC",radius+"");

                    }
                }
                // Without the negation, distances below the centre line are positive: with angle
                // 0, a touch 80 px straight below the centre gives 80.
                if (dragSmallBottom) {
                    float offsetX = touchX - centerX;
                    double rotatedDistance=Math.sqrt(offsetX*offsetX+(touchY - centerY)*(touchY - centerY));
                    int edgeDistance=(int) (Math.sin( (Math.atan2(touchY - centerY, touchX - centerX)+(Math.toRadians(angle))))*rotatedDistance);
                    if (edgeDistance>=15&&edgeDistance<radius2-30){
                        radius=edgeDistance;
                        Log.e("radious nowA",radius+"");
                        invalidate();
                    }
                    else if (edgeDistance<15) {
                        Log.e("radious nowB",radius+"");
                        radius=15;
                        invalidate();
                    }else{
                        Log.e("radious nowC",radius+"");

                    }
                }
                // Uses the same negated sine as the inner upper edge, so positive values lie above
                // the centre line.
                if (dragBigUp) {

                    float offsetX = touchX - centerX;
                    double rotatedDistance=Math.sqrt(offsetX*offsetX+(touchY - centerY)*(touchY - centerY));
                    int edgeDistance=(int) (Math.sin( -(Math.atan2(touchY - centerY, touchX - centerX)+(Math.toRadians(angle))))*rotatedDistance);
                    // The outer edge is kept at least 30 px beyond the inner edge and no farther
                    // than maxRadius. Values beyond that maximum are ignored.
                    if (edgeDistance>=radius+30&&edgeDistance<=maxRadius){
                        radius2=edgeDistance;
                        invalidate();
                    }
                    else if (edgeDistance<radius+30) {
                        radius2=radius+30;
                        invalidate();
                    }
                }
                // Below radius + 30 the outer edge is pinned to radius + 30, and beyond
                // maxRadius to maxRadius.
                if (dragBigBottom) {

                    float offsetX = touchX - centerX;
                    double rotatedDistance=Math.sqrt(offsetX*offsetX+(touchY - centerY)*(touchY - centerY));
                    int edgeDistance=(int) (Math.sin(( Math.atan2(touchY - centerY, touchX - centerX)+(Math.toRadians(angle))))*rotatedDistance);

                    if (edgeDistance>=radius+30&&edgeDistance<=maxRadius){
                        radius2=edgeDistance;
                        invalidate();
                    }
                    else if(edgeDistance>=radius+30){
                        radius2=maxRadius;
                        invalidate();
                    }
                    else {
                        radius2=radius+30;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:

                // On lift the centre takes the final touch point only if that point is inside the
                // same margins used during the move.
                if (movingCenter) {
                    movingCenter = false;
                    if (touchY > 25 && touchY < getHeight() - 20 && touchX > 5 && touchX < getWidth() - 20) {
                        movingCenter = false;
                        centerX = touchX;
                        centerY = touchY;
                    }
                }
                if (rotating) {

                    // Ending a rotation hides the rotate outline until the next press in the band.
                    showRotateRect = false;
                    rotating = false;
                    dragged = false;
                    pressed = false;
                }

                if (dragSmallUp) {
                    dragSmallUp = false;
                }
                if (dragSmallBottom) {
                    dragSmallBottom = false;
                }
                if (dragBigUp) {
                    dragBigUp = false;
                }
                if (dragBigBottom) {
                    dragBigBottom = false;
                }
                // Every lift, whatever the mode, starts the two-second fade of the outlines.
                startFade();
                break;

        }
        return true;
    }

    /**
     * Replaces the image the mask is built from; the next onDraw renders it through renderMask.
     */
    public void setSourceBitmap(Bitmap s) {

        sourceBitmap = s;
        invalidate();
    }


}
