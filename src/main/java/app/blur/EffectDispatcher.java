/*
 * Turns one 0-100 progress value into settings on an image filter. The constructor tests the
 * filter against a fixed list of filter types and binds the first match to an inner adjuster;
 * apply then forwards each progress value to that adjuster, which rescales it linearly and calls
 * the filter's setters. A filter of no listed type leaves the adjuster null and apply does
 * nothing. Values outside 0-100 are not clamped, so they extrapolate past each range.
 */
package app.blur;

import imagefilter.AmountFilter;
import imagefilter.AngleFilter;
import imagefilter.BalanceFilter;
import imagefilter.BrightnessFilter;
import imagefilter.CenterFilter;
import imagefilter.ContrastFilter;
import imagefilter.CountFilter;
import imagefilter.DegreesFilter;
import imagefilter.DistanceFilter;
import imagefilter.ExposureFilter;
import imagefilter.FrequencyFilter;
import imagefilter.GainFilter;
import imagefilter.HueFilter;
import imagefilter.ImageFilter;
import imagefilter.IntensityFilter;
import imagefilter.MixFilter;
import imagefilter.OffsetFilter;
import imagefilter.OffsetPairFilter;
import imagefilter.OpacityFilter;
import imagefilter.PositionFilter;
import imagefilter.RadiusFilter;
import imagefilter.RotationFilter;
import imagefilter.ScaleFilter;
import imagefilter.SharpnessFilter;
import imagefilter.ShiftFilter;
import imagefilter.SigmaFilter;
import imagefilter.SpeedFilter;
import imagefilter.StrengthFilter;
import imagefilter.ThresholdFilter;
import imagefilter.TintFilter;
import imagefilter.VectorFilter;
import imagefilter.VignetteFilter;

public class EffectDispatcher {
    /**
     * Set once in the constructor; null when the filter matched none of the listed types.
     */
    private final Adjuster<? extends ImageFilter> adjuster;

    public EffectDispatcher(ImageFilter effect) {
        // Checks run top to bottom and the first match wins, so a filter that is an instance of
        // several listed types gets the adjuster of the earliest check; reordering lines changes
        // which setter is driven.
        if (effect instanceof OffsetFilter) adjuster = new OffsetAdjuster().bind(effect);
        else if (effect instanceof RadiusFilter) adjuster = new RadiusAdjuster().bind(effect);
        else if (effect instanceof ContrastFilter) adjuster = new ContrastAdjuster().bind(effect);
        else if (effect instanceof SigmaFilter) adjuster = new SigmaAdjuster().bind(effect);
        else if (effect instanceof BalanceFilter) adjuster = new BalanceAdjuster().bind(effect);
        else if (effect instanceof SharpnessFilter) adjuster = new SharpnessAdjuster().bind(effect);
        else if (effect instanceof IntensityFilter) adjuster = new IntensityAdjuster().bind(effect);
        else if (effect instanceof AmountFilter) adjuster = new AmountAdjuster().bind(effect);
        else if (effect instanceof DegreesFilter) adjuster = new DegreesAdjuster().bind(effect);
        else if (effect instanceof CountFilter) adjuster = new CountAdjuster().bind(effect);
        else if (effect instanceof SpeedFilter) adjuster = new SpeedAdjuster().bind(effect);
        else if (effect instanceof GainFilter) adjuster = new GainAdjuster().bind(effect);
        else if (effect instanceof ExposureFilter) adjuster = new ExposureAdjuster().bind(effect);
        else if (effect instanceof CenterFilter) adjuster = new CenterAdjuster().bind(effect);
        else if (effect instanceof HueFilter) adjuster = new HueAdjuster().bind(effect);
        else if (effect instanceof AngleFilter) adjuster = new AngleAdjuster().bind(effect);
        else if (effect instanceof OpacityFilter) adjuster = new OpacityAdjuster().bind(effect);
        else if (effect instanceof FrequencyFilter) adjuster = new FrequencyAdjuster().bind(effect);
        else if (effect instanceof StrengthFilter) adjuster = new StrengthAdjuster().bind(effect);
        else if (effect instanceof BrightnessFilter) adjuster = new BrightnessAdjuster().bind(effect);
        else if (effect instanceof DistanceFilter) adjuster = new DistanceAdjuster().bind(effect);
        else if (effect instanceof VignetteFilter) adjuster = new VignetteAdjuster().bind(effect);
        else if (effect instanceof TintFilter) adjuster = new TintAdjuster().bind(effect);
        else if (effect instanceof ShiftFilter) adjuster = new ShiftAdjuster().bind(effect);
        else if (effect instanceof OffsetPairFilter) adjuster = new OffsetPairAdjuster().bind(effect);
        else if (effect instanceof MixFilter) adjuster = new MixAdjuster().bind(effect);
        else if (effect instanceof ScaleFilter) adjuster = new ScaleAdjuster().bind(effect);
        else if (effect instanceof VectorFilter) adjuster = new VectorAdjuster().bind(effect);
        else if (effect instanceof PositionFilter) adjuster = new PositionAdjuster().bind(effect);
        else if (effect instanceof ThresholdFilter) adjuster = new ThresholdAdjuster().bind(effect);
        else if (effect instanceof RotationFilter) adjuster = new RotationAdjuster().bind(effect);
        else adjuster = null;
    }

    private class RotationAdjuster extends Adjuster<RotationFilter> {
        @Override
        public void apply(int progress) {
            float[] mat = new float[16];
            // The angle is computed in int arithmetic before becoming a float, so it truncates to
            // whole degrees: progress 33 gives 11880 / 100 = 118, not 118.8. setRotateM fills the
            // 16-element array with a 4 x 4 rotation about the z axis.
            android.opengl.Matrix.setRotateM(mat, 0, (progress * 360) / 100, 0f, 0f, 1f);
            target().setRotationMatrix(mat);
        }
    }

    private class FrequencyAdjuster extends Adjuster<FrequencyFilter> {
        @Override
        public void apply(int p) {
            // Progress 50 gives 2000 + 6000 * 0.5 = 5000.
            target().setFrequency(scaleFloat(p, 2000f, 8000f));
        }
    }

    private class StrengthAdjuster extends Adjuster<StrengthFilter> {
        @Override
        public void apply(int p) {
            target().setStrength(scaleFloat(p, 0f, 1f));
        }
    }


    private class ScaleAdjuster extends Adjuster<ScaleFilter> {
        @Override
        public void apply(int p) {
            target().setScale(scaleFloat(p, 0f, 2f));
        }
    }

    private class MixAdjuster extends Adjuster<MixFilter> {
        @Override
        public void apply(int p) {
            target().setMix(scaleFloat(p, 0f, 1f));
        }
    }

    private class SharpnessAdjuster extends Adjuster<SharpnessFilter> {
        @Override
        public void apply(int p) {
            // Progress 20 gives sharpness 1.0.
            target().setSharpness(scaleFloat(p, 0f, 5f));
        }
    }

    private class OffsetAdjuster extends Adjuster<OffsetFilter> {
        @Override
        public void apply(int p) {
            // The range is centred on zero: progress 0 gives -4, 50 gives 0 and 100 gives 4.
            target().setOffset(scaleFloat(p, -4f, 4f));
        }
    }

    private class RadiusAdjuster extends Adjuster<RadiusFilter> {
        @Override
        public void apply(int p) {
            target().setRadius(scaleFloat(p, 0f, 2f));
        }
    }

    private class GainAdjuster extends Adjuster<GainFilter> {
        @Override
        public void apply(int p) {
            target().setGain(scaleFloat(p, 0f, 2f));
        }
    }

    private class OpacityAdjuster extends Adjuster<OpacityFilter> {
        @Override
        public void apply(int p) {
            target().setOpacity(scaleFloat(p, 0f, 1f));
        }
    }

    private class CountAdjuster extends Adjuster<CountFilter> {
        @Override
        public void apply(int p) {
            // scaleInt divides in integers, so counts round down: progress 50 gives 1 + 49 * 50 /
            // 100 = 1 + 24 = 25, and only progress 100 reaches 50.
            target().setCount(scaleInt(p, 1, 50));
        }
    }

    private class SpeedAdjuster extends Adjuster<SpeedFilter> {
        @Override
        public void apply(int p) {
            // Progress 0 still gives speed 1, not 0.
            target().setSpeed(scaleFloat(p, 1f, 100f));
        }
    }

    private class AngleAdjuster extends Adjuster<AngleFilter> {
        @Override
        public void apply(int p) {
            target().setAngle(scaleFloat(p, 0f, 1f));
        }
    }

    private class HueAdjuster extends Adjuster<HueFilter> {
        @Override
        public void apply(int p) {
            target().setHue(scaleFloat(p, 0f, 1f));
        }
    }

    private class PositionAdjuster extends Adjuster<PositionFilter> {
        @Override
        public void apply(int p) {
            float y = scaleFloat(p, 0f, 1f);
            // Only the second coordinate follows progress; the first stays 0 and the third 1.
            target().setPosition(0f, y, 1f);
        }
    }

    private class DegreesAdjuster extends Adjuster<DegreesFilter> {
        @Override
        public void apply(int p) {
            target().setDegrees(scaleFloat(p, 0f, 360f));
        }
    }

    private class CenterAdjuster extends Adjuster<CenterFilter> {
        @Override
        public void apply(int p) {
            // Both coordinates take the same value, so the centre moves along the diagonal:
            // progress 25 gives (0.25, 0.25).
            target().setCenterX(scaleFloat(p, 0f, 1f));
            target().setCenterY(scaleFloat(p, 0f, 1f));
        }
    }

    private class OffsetPairAdjuster extends Adjuster<OffsetPairFilter> {
        @Override
        public void apply(int p) {
            // Both offsets share one value, running from -0.3 at progress 0 through 0 at 50 to 0.3
            // at 100.
            target().setOffsetX(scaleFloat(p, -0.3f, 0.3f));
            target().setOffsetY(scaleFloat(p, -0.3f, 0.3f));
        }
    }

    private class ShiftAdjuster extends Adjuster<ShiftFilter> {
        @Override public void apply(int p) {
            target().setShift(scaleFloat(p, 0f, 1f));
        }
    }

    private class DistanceAdjuster extends Adjuster<DistanceFilter> {
        @Override public void apply(int p) {
            // Progress 40 gives distance 2.0.
            target().setDistance(scaleFloat(p, 0f, 5f));
        }
    }

    private class SigmaAdjuster extends Adjuster<SigmaFilter> {
        @Override public void apply(int p) {
            target().setSigma(scaleFloat(p, 0f, 3f));
        }
    }

    private class AmountAdjuster extends Adjuster<AmountFilter> {
        @Override public void apply(int p) {
            target().setAmount(scaleFloat(p, 0f, 5f));
        }
    }

    private class ExposureAdjuster extends Adjuster<ExposureFilter> {
        @Override
        public void apply(int p) {
            // Progress 50 gives exposure 0; progress 75 gives 5.
            target().setExposure(scaleFloat(p, -10f, 10f));
        }
    }

    private class IntensityAdjuster extends Adjuster<IntensityFilter> {
        @Override
        public void apply(int p) {
            target().setIntensity(scaleFloat(p, 0f, 4f));
        }
    }

    private class BrightnessAdjuster extends Adjuster<BrightnessFilter> {
        @Override
        public void apply(int p) {
            target().setBrightness(scaleFloat(p, 0f, 1f));
        }
    }

    private class VignetteAdjuster extends Adjuster<VignetteFilter> {
        @Override
        public void apply(int p) {
            // One progress value drives both settings, keeping the range at a tenth of the start
            // offset: progress 50 gives 0.03 and 0.003.
            target().setStartOffset(scaleFloat(p, 0f, 0.06f));
            target().setRange(scaleFloat(p, 0f, 0.006f));
        }
    }

    private class ContrastAdjuster extends Adjuster<ContrastFilter> {
        @Override public void apply(int p) {
            target().setContrast(scaleFloat(p, 0f, 2f));
        }
    }

    private class VectorAdjuster extends Adjuster<VectorFilter> {
        @Override
        public void apply(int p) {
            // The second and third components use p / 2 and p / 3 in int arithmetic before
            // scaling: progress 50 gives 0.5, 0.25 and 0.16, since 50 / 3 truncates to 16.
            target().setVector(new float[]{
               scaleFloat(p, 0f, 1f),
               scaleFloat(p / 2, 0f, 1f),
               scaleFloat(p / 3, 0f, 1f)
            });
        }
    }



    private class TintAdjuster extends Adjuster<TintFilter> {
        @Override
        public void apply(int p) {
            target().setHue(scaleFloat(p, 0f, 1f));
            // Hue spans 0 to 1 while the offset spans -1 to 1, so progress 50 gives hue 0.5 and
            // offset 0.
            target().setOffset(scaleFloat(p, -1f, 1f));
        }
    }

    private class BalanceAdjuster extends Adjuster<BalanceFilter> {
        @Override
        public void apply(int p) {
            // Progress 50 gives a balance of 0.
            target().setBalance(scaleFloat(p, -1f, 1f));
        }
    }

    private class ThresholdAdjuster extends Adjuster<ThresholdFilter> {
        @Override
        public void apply(int p) {
            // Progress 20 gives threshold 3.0.
            target().setThreshold(scaleFloat(p, 0f, 15f));
        }
    }


    /**
     * Does nothing when the constructor found no adjuster; otherwise each call overwrites the
     * filter's settings with the values for this progress.
     */
    public void apply(int progress) {
        if (adjuster != null) {
            adjuster.apply(progress);
        }
    }

    // Maps a 0-100 progress value onto a parameter of the bound filter
    private abstract class Adjuster<T extends ImageFilter> {
        /**
         * Null until bind runs; every adjuster here is bound in the constructor before apply can
         * reach it.
         */
        private T target;

        /**
         * The cast is unchecked and erased, so no type test happens here; correctness rests on the
         * constructor calling bind only after the matching instanceof check.
         */
        @SuppressWarnings("unchecked")
        public Adjuster<T> bind(ImageFilter effect) {
            this.target = (T) effect;
            return this;
        }

        public abstract void apply(int progress);

        public T target() {
            return target;
        }

        /**
         * Linear map with p as a percentage: 0 gives min, 100 gives max, and 25 with min -4 and
         * max 4 gives -4 + 8 * 25 / 100 = -2.
         */
        protected float scaleFloat(int p, float min, float max) {
            return min + (max - min) * p / 100f;
        }

        /**
         * Same map in int arithmetic; multiplying before dividing keeps the percentage, and the
         * division truncates toward zero: 1 + 49 * 50 / 100 = 25.
         */
        protected int scaleInt(int p, int min, int max) {
            return min + (max - min) * p / 100;
        }
    }
}
