/*
 * Shows a banner inflated from layout_franchise_banner, with an avatar over a background, a text
 * label and a close icon. The constructor checks that all four views exist and keeps them in an
 * LayoutFranchiseBannerBinding. Through its fields, holder is the avatar, listener its background, items the
 * close icon and pending the text. animateOut plays a one-way exit that resetViews reverses, and
 * onMeasure keeps the banner narrow on wide screens. LocaleUtils.isRtl decides the mirroring,
 * the slide direction and the pivots.
 */
package com.priravik.priravik.feature.franchise_banner;

import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pyaterochka.client.R;

import unnamed.LayoutFranchiseBannerBinding;
import unnamed.BannerAnimatorListener;
import unnamed.LocaleUtils;
import unnamed.DisplayUtils;
import unnamed.Errors;

public final class FranchiseBannerView extends FrameLayout {
   public static final int $stable;
   public final LayoutFranchiseBannerBinding binding;
   public boolean animating;

   static {
      $stable = 0;
   }

   public FranchiseBannerView(final Context context) {
      // Mask 6 has bit 2 set (6 & 2 = 2), so the attribute set passed on is null.
      this(context, (AttributeSet)null, 6);
   }

   public FranchiseBannerView(final Context context, final AttributeSet attrs) {
      // Mask 4 leaves bit 2 clear (4 & 2 = 0), so attrs is passed on unchanged; the style
      // attribute is always 0.
      this(context, attrs, 4);
   }

   // Bit 2 of the mask selects the default (null) attribute set.
   public FranchiseBannerView(final Context context, final AttributeSet attrs, final int defaultsMask) {
      super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
      // Inflated with attachToRoot false and then added by hand, so the layout root becomes the
      // single child of this FrameLayout.
      final View view = LayoutInflater.from(context).inflate(R.layout.layout_franchise_banner, this, false);
      this.addView(view);
      // missingId is advanced before each lookup, so on failure it names the first absent view;
      // with avatar and background found but close missing, the message names close.
      int missingId = R.id.avatar;
      final View avatar = (ImageView) ViewBindings.findChildViewById(view, R.id.avatar);
      if (avatar != null) {
         missingId = R.id.avatar_background;
         final ImageView avatarBackground = (ImageView) ViewBindings.findChildViewById(view, R.id.avatar_background);
         if (avatarBackground != null) {
            missingId = R.id.close;
            final ImageView close = (ImageView) ViewBindings.findChildViewById(view, R.id.close);
            if (close != null) {
               missingId = R.id.text;
               final TextView text = (TextView) ViewBindings.findChildViewById(view, R.id.text);
               if (text != null) {
                  this.binding = new LayoutFranchiseBannerBinding((FrameLayout) view, avatar, avatarBackground, close, text);
                  // Mirror the avatar for left-to-right layouts.
                  if (!LocaleUtils.isRtl()) {
                     avatar.setScaleX(-1.0F);
                  }
                  return;
               }
            }
         }
      }

      Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      // If fail returns, throw null still raises a NullPointerException, so no instance exists
      // without a binding.
      throw null;
   }

   public final void animateOut() {
      // The flag makes the exit run once; this class never clears it, so repeated calls do
      // nothing.
      if (!this.animating) {
         this.animating = true;
         final ImageView avatar = (ImageView) this.binding.holder;
         final ImageView close = (ImageView) this.binding.items;
         final TextView text = (TextView) this.binding.pending;
         final float translation;
         if (LocaleUtils.isRtl()) {
            // The close icon slides 80% of the banner width toward the start edge: a 400 px banner
            // gives -320 px left-to-right and +320 px right-to-left, fading over 500 ms.
            translation = (float) this.getMeasuredWidth() * 0.8F;
         } else {
            translation = -((float) this.getMeasuredWidth() * 0.8F);
         }

         close.animate().translationXBy(translation).alpha(0.0F).setDuration(500L);
         final float pivotX;
         if (LocaleUtils.isRtl()) {
            // The pivot sits on the text's start edge, so shrinking it to 0.2 of its width pulls
            // it toward that edge while it fades.
            pivotX = (float) text.getMeasuredWidth();
         } else {
            pivotX = 0.0F;
         }

         text.setPivotX(pivotX);
         text.animate().alpha(0.0F).scaleX(0.2F).setDuration(500L);
         // The avatar shrinks around a point three quarters down its height, running from 350 to
         // 700 ms.
         avatar.setPivotY(0.75F * (float) avatar.getMeasuredHeight());
         avatar.animate().scaleX(0.0F).scaleY(0.0F).setDuration(350L).setStartDelay(350L);
         // The background shrinks from 700 to 950 ms, later than every other part, so the listener
         // on its animator fires once the whole exit has finished.
         final ViewPropertyAnimator backgroundAnimator = ((ImageView) this.binding.listener).animate().scaleX(0.0F).scaleY(0.0F).setDuration(250L).setStartDelay(700L);
         final BannerAnimatorListener listener = new BannerAnimatorListener(this, 8);
         backgroundAnimator.setListener(listener);
      }
   }

   /**
    * Restores the close offset and alpha, the text alpha and width, and the avatar and background
    * scales so the banner can be shown again; the pivots stay as animateOut set them.
    */
   public final void resetViews() {
      ((ImageView) this.binding.items).setTranslationX(0.0F);
      ((ImageView) this.binding.items).setAlpha(1.0F);
      final TextView text = (TextView) this.binding.pending;
      text.setAlpha(1.0F);
      text.setScaleX(1.0F);
      final ImageView avatar = (ImageView) this.binding.holder;
      avatar.setAlpha(1.0F);
      avatar.setScaleX(LocaleUtils.isRtl() ? 1.0F : -1.0F);
      avatar.setScaleY(1.0F);
      final ImageView avatarBackground = (ImageView) this.binding.listener;
      avatarBackground.setScaleX(1.0F);
      avatarBackground.setScaleY(1.0F);
   }

   // Limits the width to three fifths of the screen width.
   @Override
   public final void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
      final Context context = this.getContext();
      // Example: if the converted screen width is 1080 px the cap is 648 px; a parent offer of
      // 1000 px is cut to 648 with its mode kept, while 500 px passes through.
      final int maxWidth = DisplayUtils.dpToPxInt(this.getResources().getConfiguration().screenWidthDp, context) * 3 / 5;
      final int size = MeasureSpec.getSize(widthMeasureSpec);
      // The lower bound skips the cap when it works out to zero or less.
      if (1 <= maxWidth && maxWidth < size) {
         widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public void setOnClickListener(final OnClickListener listener) {
      ((TextView) this.binding.pending).setOnClickListener(listener);
   }

   /**
    * The close icon gets its own listener, separate from the text click.
    */
   public final void setOnCloseClickListener(final OnClickListener listener) {
      ((ImageView) this.binding.items).setOnClickListener(listener);
   }
}
