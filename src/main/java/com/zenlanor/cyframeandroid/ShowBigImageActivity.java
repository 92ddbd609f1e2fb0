/*
 * Shows one image full screen with pinch zoom, loaded from the "imagePath" extra through the
 * inherited mHeadBitmap loader. Before loading, it installs its own displayer, so the progress
 * dialog shown in initData is dismissed once the image appears, fails or comes from cache. Tapping
 * the image closes the screen. onDestroy puts the library's default displayer back on the loader.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.imageeffect.widge.ScaleView;
import com.zenlanor.strategy.cr.R;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

@SuppressLint("FloatMath")
public class ShowBigImageActivity extends BaseActivity {

	private ScaleView mScaleView;
	
	private String imagePath = "";
	
	@Override
	protected void settingInfo() {
		isReplace = false;
	}
	
	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_imageshower);
		
		mScaleView	=	(ScaleView) contentLayout.findViewById(R.id.bigIv);
				
		// Zoom runs from half size up to 1.5 times, with 1x as the middle step.
		mScaleView.setMinScale(0.5f);
		mScaleView.setMidScale(1f);
		mScaleView.setMaxScale(1.5f);
		
		mScaleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		imagePath = getIntent().getStringExtra("imagePath");
		// A blank or empty path loads nothing and never shows the dialog.
		if(StringUtils.isNotBlankAndEmpty(imagePath)){
			// The dialog cannot be dismissed by touching outside; only the displayer callbacks
			// close it.
			getProgressDialog().show();
			getProgressDialog().setCanceledOnTouchOutside(false);

			// The displayer is set before display() so this request is rendered by it.
			mHeadBitmap.configDisplayer(new ShowBigImageActivity.SimpleDisplayer());
			mHeadBitmap.display(mScaleView, imagePath);
		}

	}

	@Override
	protected void onNetSuccess(String jsonStr) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 恢复框架默认的显示器
		mHeadBitmap.configDisplayer(new net.tsz.afinal.bitmap.display.SimpleDisplayer());
	}
	
	
	/**
	 * Shares its simple name with the library's SimpleDisplayer, which is why onDestroy uses the
	 * fully qualified name to restore the default.
	 */
	class SimpleDisplayer implements Displayer {

		public void loadCompletedisplay(View imageView, Bitmap bitmap,
				BitmapDisplayConfig config,int alpha) {
			// Animation type 0 uses the configured animation and type 1 a fade; any other type
			// displays nothing.
			switch (config.getAnimationType()) {
			case 0:
				animationDisplay(imageView, bitmap, config.getAnimation(), alpha);
				break;
			case 1:
				fadeInDisplay(imageView, bitmap, alpha);
				break;
			}
		}

		/**
		 * 层叠渐变显示bitmap
		 * 
		 * @param imageView
		 *            显示bitmap的imageView
		 * @param bitmap
		 *            要显示的bitmap
		 */
		private void fadeInDisplay(View imageView, Bitmap bitmap,int alpha) {
			// Cross-fades from transparent to the bitmap; startTransition(300) runs it over 300
			// ms.
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(Color.TRANSPARENT),
							new BitmapDrawable(imageView.getResources(), bitmap) });
			// ScaleView is tested before ImageView, and only the ScaleView branch dismisses the
			// dialog.
			if (imageView instanceof ScaleView) {
				ImageView iv = (ImageView)imageView;
				iv.setImageDrawable(td);
				dismissDialog();
			} else if (imageView instanceof ImageView) {
				((ImageView) imageView).setImageBitmap(bitmap);
			} else {
				imageView.setBackgroundDrawable(td);
			}
			td.startTransition(300);
		}

		/**
		 * 以给定动画显示bitmap
		 * 
		 * @param imageView
		 *            显示bitmap的imageView
		 * @param bitmap
		 *            要显示的bitmap
		 */
		private void animationDisplay(View imageView, Bitmap bitmap,
				Animation animation,int alpha) {
			// Restarts the animation clock at the moment the bitmap is shown.
			animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
			if (imageView instanceof ScaleView) {
				ImageView iv = (ImageView)imageView;
				iv.setImageBitmap(bitmap);
				dismissDialog();
			} else if (imageView instanceof ImageView) {
				((ImageView) imageView).setImageBitmap(bitmap);
			} else {
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			imageView.startAnimation(animation);
		}

		public void loadFailDisplay(View imageView, Bitmap bitmap, int alpha) {
			// The dialog is dismissed before the failure bitmap is shown, for any view type.
			dismissDialog();
			if (imageView instanceof ImageView) {
				((ImageView) imageView).setImageBitmap(bitmap);
			} else {
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}

		public void loadCompletedFromCacheDisplay() {
			// A cache hit only needs the dialog closed.
			dismissDialog();
		}

		/**
		 * The loader calls these two; they hand on to the overloads that take alpha.
		 */
		@Override
		public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
			loadCompletedisplay(imageView, bitmap, config, 255);
		}

		@Override
		public void loadFailDisplay(View imageView, Bitmap bitmap) {
			loadFailDisplay(imageView, bitmap, 255);
		}
	}

}
