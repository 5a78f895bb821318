/*
 * Shows one line of positioning guidance and cross-fades the text whenever the guidance changes.
 * setupViews must run before setState or startPulse, because it finds the text and container
 * children, applies the current SDK customization and builds the fade animators those methods use.
 * setState maps each FaceFeedback value to a string resource and passes it to showMessage, which
 * fades the text out; the fade-out listener then swaps in the new text and fades it back in. While
 * a change is in progress, further calls are dropped, not queued, until a flag clears 800 ms
 * later.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

class FeedbackView extends LinearLayout {
   /**
    * Package-visible so FeedbackViewReveal can offset the slide-in by half of this child's height.
    */
   View container;
   private FeedbackTextView feedbackText;
   /**
    * Last feedback accepted by setState. It starts at FACE_NOT_FOUND, so an initial
    * setState(FACE_NOT_FOUND) does nothing.
    */
   private FaceFeedback state;
   /**
    * String resource that is shown or being faded in; 0 means none yet, so the first real resource
    * always counts as a change.
    */
   private int messageRes;
   /**
    * Set by showMessage and cleared 800 ms later; while it is true, both setState and showMessage
    * return without doing anything.
    */
   private boolean animating;
   private Animator fadeOutAnimator;
   private Animator fadeInAnimator;
   private Animation scaleAnimation;
   private final AnimatorListenerAdapter animatorListener;
   public FeedbackView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.state = FaceFeedback.FACE_NOT_FOUND;
      this.messageRes = 0;
      this.animating = false;
      // Attached only to the fade-out animator. It reads messageRes when the fade ends, so the
      // text shown is whatever messageRes holds at that moment.
      this.animatorListener = new AnimatorListenerAdapter() {
         @Override
         public final void onAnimationEnd(Animator animation) {
            FeedbackView.this.feedbackText.setText(FeedbackView.this.getResources().getString(FeedbackView.this.messageRes));
            FeedbackView.this.fadeInAnimator.start();
         }
      };
   }

   /**
    * Starts a cross-fade to a new resource, unless one is already running or the resource is
    * already the current one.
    */
   private void showMessage(int resource) {
      if (!animating) {
         // Different feedback values can share a resource: after FACE_CENTERED_TOO_FAR_TOP,
         // FACE_CENTERED_TOO_FAR_LEFT updates state but maps to the same string, so no fade runs.
         if (resource != this.messageRes) {
            this.messageRes = resource;
            this.animating = true;
            this.fadeOutAnimator.start();
            // Stops any pulse from startPulse and resets the scale to 1, so the new message does
            // not keep a mid-pulse size.
            if (this.scaleAnimation != null) {
               this.scaleAnimation.cancel();
               this.scaleAnimation = null;
               this.feedbackText.setScaleX(1.0F);
               this.feedbackText.setScaleY(1.0F);
            }

            // 800 ms equals the 400 ms fade-out plus the 400 ms fade-in, so the flag clears at
            // about the time the new text is fully visible.
            postDelayed(new Runnable() {
               @Override
               public final void run() {
                  FeedbackView.this.animating = false;
               }
            }, 800L);
         }
      }
   }

   /**
    * Needs the inflated children. It leaves the view invisible; FeedbackViewReveal makes it
    * visible later.
    */
   final void setupViews() {
      this.setVisibility(View.INVISIBLE);
      this.feedbackText = (FeedbackTextView)this.findViewById(R.id.zoomFeedbackText);
      this.feedbackText.setTypeface(ZoomSDK.currentCustomization.feedbackCustomization.textFont);
      ResultUtils.styleFeedbackText(this.feedbackText);
      if (Build.VERSION.SDK_INT >= 21) {
         this.feedbackText.setLetterSpacing(ZoomSDK.currentCustomization.feedbackCustomization.textSpacing);
      }

      // For example, with layoutScale 1.0 and size scale 1.0 the text is 18 sp.
      this.feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ResultUtils.layoutScale() * 18.0F * ZoomSDK.currentCustomization.sizeCustomization.scale);
      GradientDrawable background = ResultUtils.createFeedbackBackground(this.getContext());
      this.container = this.findViewById(R.id.zoomFeedbackContainer);
      this.container.setBackground(background);
      if (Build.VERSION.SDK_INT >= 21) {
         // 20 dp is converted to pixels and truncated, then scaled. With density 2.0 and both
         // scales at 1.0 this gives 40 px on the sides and top and 60 px at the bottom. Below API
         // 21 no padding, elevation or outline is applied.
         int paddingAllSides = (int)((int)(20.0F * Resources.getSystem().getDisplayMetrics().density) * ResultUtils.layoutScale() * ZoomSDK.currentCustomization.sizeCustomization.scale);
         this.setPadding(paddingAllSides, paddingAllSides, paddingAllSides, (int)(paddingAllSides * 1.5D));
         this.container.setElevation((int)(10.0F * Resources.getSystem().getDisplayMetrics().density));
         this.container.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
         // The background outline only drives the elevation shadow; the content is not clipped to
         // it.
         this.container.setClipToOutline(false);
         this.container.requestLayout();
      }

      // With a single target value, each fade starts from the text's current alpha.
      this.fadeOutAnimator = ObjectAnimator.ofFloat(this.feedbackText, View.ALPHA, new float[]{0.0F});
      this.fadeOutAnimator.setDuration(400L);
      this.fadeOutAnimator.addListener(this.animatorListener);
      this.fadeInAnimator = ObjectAnimator.ofFloat(this.feedbackText, View.ALPHA, new float[]{1.0F});
      this.fadeInAnimator.setDuration(400L);
      // The width and height come from ResultUtils in dp, are converted to pixels and multiplied
      // by the size scale; unlike the text size, layoutScale is not applied.
      this.feedbackText.getLayoutParams().height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ResultUtils.getFeedbackTextSize().height, Resources.getSystem().getDisplayMetrics()) * ZoomSDK.currentCustomization.sizeCustomization.scale);
      this.feedbackText.getLayoutParams().width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ResultUtils.getFeedbackTextSize().width, Resources.getSystem().getDisplayMetrics()) * ZoomSDK.currentCustomization.sizeCustomization.scale);
      this.feedbackText.requestLayout();
   }

   /**
    * If the value is dropped while animating, state is left unchanged, so sending the same value
    * again later still takes effect. A value with no branch below updates state but shows nothing.
    */
   public final void setState(FaceFeedback feedback) {
      if (feedback != this.state) {
         if (!this.animating) {
            this.state = feedback;
            // Several values share a message: the four centering cases share one, both rotation
            // cases share one, and MOVE_FACE_FURTHER_AWAY shares one with MOVE_FACE_AWAY_A_LITTLE.
            if (feedback == FaceFeedback.HOLD_STEADY) {
               this.showMessage(R.string.zoom_feedback_hold_steady);
            } else if (feedback == FaceFeedback.MOVE_FACE_CLOSER) {
               this.showMessage(R.string.zoom_feedback_move_phone_closer);
            } else if (feedback == FaceFeedback.MOVE_FACE_EVEN_CLOSER) {
               this.showMessage(R.string.zoom_feedback_move_phone_even_closer);
            } else if (feedback == FaceFeedback.MOVE_FACE_FURTHER_AWAY) {
               this.showMessage(R.string.zoom_feedback_move_phone_away);
            } else if (feedback == FaceFeedback.FACE_CENTERED_TOO_FAR_TOP) {
               this.showMessage(R.string.zoom_feedback_center_face);
            } else if (feedback == FaceFeedback.FACE_CENTERED_TOO_FAR_BOTTOM) {
               this.showMessage(R.string.zoom_feedback_center_face);
            } else if (feedback == FaceFeedback.FACE_CENTERED_TOO_FAR_LEFT) {
               this.showMessage(R.string.zoom_feedback_center_face);
            } else if (feedback == FaceFeedback.FACE_CENTERED_TOO_FAR_RIGHT) {
               this.showMessage(R.string.zoom_feedback_center_face);
            } else if (feedback == FaceFeedback.MOVE_FACE_AWAY_A_LITTLE) {
               this.showMessage(R.string.zoom_feedback_move_phone_away);
            } else if (feedback == FaceFeedback.FACE_ROTATED_TOO_FAR_LEFT) {
               this.showMessage(R.string.zoom_feedback_face_not_upright);
            } else if (feedback == FaceFeedback.FACE_ROTATED_TOO_FAR_RIGHT) {
               this.showMessage(R.string.zoom_feedback_face_not_upright);
            } else if (feedback == FaceFeedback.FACE_NOT_FOUND) {
               this.showMessage(R.string.zoom_feedback_face_not_found);
            } else if (feedback == FaceFeedback.MOVE_PHONE_TO_EYE_LEVEL) {
               this.showMessage(R.string.zoom_feedback_move_phone_to_eye_level);
            } else if (feedback == FaceFeedback.FACE_NOT_LOOKING_STRAIGHT_AHEAD) {
               this.showMessage(R.string.zoom_feedback_face_not_looking_straight_ahead);
            } else if (feedback == FaceFeedback.USE_EVEN_LIGHTING) {
               this.showMessage(R.string.zoom_feedback_use_even_lighting);
            }
         }
      }
   }

   /**
    * Pulses only the two "closer" messages: the text scales from 1.0 to 1.15 around its centre
    * over 800 ms, reverses, and repeats until showMessage cancels it.
    */
   public final void startPulse() {
      if (this.messageRes == R.string.zoom_feedback_move_phone_closer || this.messageRes == R.string.zoom_feedback_move_phone_even_closer) {
         this.scaleAnimation = new ScaleAnimation(1.0F, 1.15F, 1.0F, 1.15F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
         this.scaleAnimation.setDuration(800L);
         this.scaleAnimation.setRepeatMode(Animation.REVERSE);
         this.scaleAnimation.setRepeatCount(Animation.INFINITE);
         this.feedbackText.startAnimation(this.scaleAnimation);
      }

   }
}
