package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Button background built on RippleDrawable, with the platform's elevation and translationZ
 * supplying the shadow.
 */
public class ButtonBackgroundImpl extends BaseButtonBackground {

  public InsetDrawable insetDrawable;

  public ButtonBackgroundImpl(ThemeContext themeContext, ShapeAppearance shapeAppearance) {
    super(themeContext, shapeAppearance);
  }

  @Override
  public void setBackgroundTint(
      ColorStateList buttonTintList,
      PorterDuff.Mode buttonTintMode,
      ColorStateList compatRippleColor,
      int compatRippleColorAlpha) {
    // The base is wrapped so tinting goes through DrawableCompat. The tint mode is applied only
    // when one is given.
    baseDrawable = DrawableCompat.wrap(createBaseDrawable());
    DrawableCompat.setTintList(baseDrawable, buttonTintList);
    if (buttonTintMode != null) {
      DrawableCompat.setTintMode(baseDrawable, buttonTintMode);
    }

    Drawable backgroundLayer;
    // A border layer is added only for positive alpha. As the first array entry it is drawn
    // beneath the base.
    if (compatRippleColorAlpha > 0) {
      borderDrawable = createBorderDrawable(compatRippleColorAlpha, buttonTintList);
      backgroundLayer = new LayerDrawable(new Drawable[] {borderDrawable, baseDrawable});
    } else {
      borderDrawable = null;
      backgroundLayer = baseDrawable;
    }

    // With a null mask the ripple is clipped to the content layer.
    rippleDrawable = new RippleDrawable(RippleColors.convert(compatRippleColor), backgroundLayer, null);
    backgroundDrawable = rippleDrawable;
    shadowDelegate.setBackgroundDrawable(backgroundDrawable);
  }

  @Override
  public void setRippleColor(@Nullable ColorStateList rippleColor) {
    // Falls back to the superclass when the stored ripple is not a platform RippleDrawable.
    if (rippleDrawable instanceof RippleDrawable) {
      ((RippleDrawable) rippleDrawable).setColor(RippleColors.convert(rippleColor));
    } else {
      super.setRippleColor(rippleColor);
    }
  }

  @Override
  public float getElevation() {
    return view.getElevation();
  }

  @NonNull
  @Override
  public ShapeDelegate createShapeDelegate() {
    return new RectShapeDelegate();
  }

  @NonNull
  @Override
  public GradientDrawable createGradientDrawable() {
    return new StatefulGradientDrawable();
  }

  @Override
  public void refreshShape() {
    updatePadding();
  }

  @Override
  public void updateInset(Rect padding) {
    // Compat padding wraps the ripple in an InsetDrawable so the shadow fits inside the view's
    // bounds.
    if (shadowDelegate.usesCompatPadding()) {
      insetDrawable = new InsetDrawable(rippleDrawable, padding.left, padding.top, padding.right, padding.bottom);
      shadowDelegate.setBackgroundDrawable(insetDrawable);
    } else {
      shadowDelegate.setBackgroundDrawable(rippleDrawable);
    }
  }

  @Override
    public void setElevationState(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        // API 21 sets elevation by hand in onStateChanged. Later levels use a StateListAnimator.
        if (Build.VERSION.SDK_INT == 21) {
            view.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // The first matching state set wins, so pressed must be added before focused, hovered
            // and plain enabled.
            stateListAnimator.addState(
                    PRESSED_ENABLED_STATE_SET, createElevationAnimator(elevation, pressedTranslationZ));
            stateListAnimator.addState(
                    FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(
                    HOVERED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(
                    ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));

            AnimatorSet set = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            animators.add(
                    ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));
            // On API 22 to 24 an extra 100 ms step from the current translationZ runs before
            // dropping to 0.
            if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 24) {
                animators.add(
                    ObjectAnimator.ofFloat(
                            view, View.TRANSLATION_Z, view.getTranslationZ())
                            .setDuration(100));
            }
            animators.add(
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0).setDuration(100));

            set.playSequentially(animators.toArray(new Animator[0]));
            set.setInterpolator(INTERPOLATOR);

            stateListAnimator.addState(ENABLED_ANIMATED_STATE_SET, set);
            // The empty state set (disabled) removes both elevation and translationZ.
            stateListAnimator.addState(EMPTY_STATE_SET, createElevationAnimator(0f, 0f));

            view.setStateListAnimator(stateListAnimator);
        }
        if (shadowDelegate.usesCompatPadding()) {
            updatePadding();
        }
    }

    /**
     * Elevation jumps instantly (0 ms) while translationZ animates over 100 ms.
     */
    public final Animator createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        set.play(
                ObjectAnimator.ofFloat(
                                view, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(100));
        set.setInterpolator(INTERPOLATOR);

        return set;
    }

  @Override
    public void onStateChanged(@NonNull int[] state) {
        // Only API 21 reacts here. Pressed takes precedence over focused or hovered, and disabled
        // clears both values.
        if (Build.VERSION.SDK_INT == 21) {
            if (view.isEnabled()) {
                view.setElevation(elevation);
                if (view.isPressed()) {
                    view.setTranslationZ(pressedTranslationZ);
                } else if (view.isFocused()|| view.isHovered()) {
                    view.setTranslationZ(hoveredFocusedTranslationZ);
                } else {
                    view.setTranslationZ(0);
                }
            } else {
                    view.setElevation(0);
                    view.setTranslationZ(0);
            }
        }
    }

  @Override
  public void onCompatPaddingChanged() {
  }

  @Override
  public void getPaddingRect(@NonNull Rect padding) {
        if (shadowDelegate.usesCompatPadding()) {
            float radius = shadowDelegate.getRadius();
            // Padding covers the largest shadow, resting elevation plus pressed translationZ,
            // rounded up to whole pixels.
            float maxShadowSize = getElevation() + pressedTranslationZ;
            int hPadding = (int) Math.ceil(InsetCalculator.calculateHorizontalInset(maxShadowSize, radius, false));
            int vPadding = (int) Math.ceil(InsetCalculator.calculateVerticalInset(maxShadowSize, radius, false));
            padding.set(hPadding, vPadding, hPadding, vPadding);
        } else {
            padding.set(0, 0, 0, 0);
        }
  }

  @Override
  public boolean isCompatPaddingEnabled() {
    // Always false for this implementation.
    return false;
  }

  /**
   * Always reports stateful, so state changes reach the drawable even when its colors do not
   * depend on state.
   */
  static class StatefulGradientDrawable extends GradientDrawable {

    @Override
    public boolean isStateful() {
      return true;
    }
  }
}
