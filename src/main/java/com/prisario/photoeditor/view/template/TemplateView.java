/*
 * Shows one photo slot of a template: a bitmap, clipped to an optional mask, that is moved,
 * scaled, rotated and flipped by touch gestures or by step methods. setDrawMatrix composes three
 * matrices. baseMatrix fits the bitmap to cover the view. transformMatrix collects gestures and
 * committed steps. putTransformMatrix holds pending rotate and zoom steps until
 * saveSingleOperation folds them in or resetSingleOperation drops them. Each recompute maps the
 * bitmap bounds into displayRect, whose centre becomes the pivot for later transforms, and
 * repaints this view and the guide-line view. Gestures do nothing while photoIndex is negative.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.lb.library.DensityUtils;
import com.lfj.common.view.gesture.ClickGestureListener;
import com.lfj.common.view.gesture.CustomGestureDetector;
import com.lfj.common.view.gesture.DoubleTapGestureListener;
import com.lfj.common.view.gesture.LongClickGestureListener;
import com.lfj.common.view.gesture.RotateGestureListener;
import com.lfj.common.view.gesture.ScaleGestureDetector;
import com.lfj.common.view.gesture.ScaleGestureListener;
import com.lfj.common.view.gesture.ScrollGestureListener;

import app.resources.DrawableValueIds;
import app.resources.ResourceIds;

import utils.FloatUtil;
import com.lb.library.MatrixUtil;

/**
 * 模板编辑时可操作的照片View<br>
 */
public class TemplateView extends View implements ClickGestureListener, DoubleTapGestureListener,
		LongClickGestureListener, RotateGestureListener, ScrollGestureListener, ScaleGestureListener {
	private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap bitmap;
	private Paint paint;
	private Xfermode srcInMode;
	private Xfermode srcAtopMode;
	private Bitmap mask;
	private Matrix maskMatrix;
	/**
	 * Fit-to-cover placement, rebuilt only from the bitmap size and the view size.
	 */
	private Matrix baseMatrix;
	private Matrix transformMatrix;
	/**
	 * Pending single-step rotation and zoom, applied after transformMatrix.
	 */
	private Matrix putTransformMatrix;
	private Matrix drawMatrix;
	/**
	 * Bitmap bounds after drawMatrix, in view pixels. Its centre is the pivot for scaling,
	 * rotating and flipping.
	 */
	private RectF displayRect;
	private int viewHeight;
	private int viewWidth;
	/**
	 * -1 marks an empty slot. While it is negative, gestures are ignored and, unless output mode
	 * is on, the placeholder icon is drawn.
	 */
	private int photoIndex;
	private boolean isOutput;

	/**
	 * Movement held back while the photo is stuck at a snapped position; see onScroll and
	 * onRotate.
	 */
	private float rotationTemp, translationTempX, translationTempY;
	/**
	 * Angle last passed to setSingleRotate(float), kept so the next call rotates only by the
	 * difference.
	 */
	private float putDegrees;
	/**
	 * These flags are read by the guide-line view during its redraw.
	 */
	private boolean isCenterRotate, isCenterX, isCenterY, isMove, isZoom;

	private static final float MIN_SCALE = 0.1f;
	private CustomGestureDetector customGestureDetector;
	private TemplateViewClickListener onTemplateOperationListener;

	private Drawable defaultIcon;
	private TemplateGuideLineView templateGuideLineView;

	public TemplateView(Context context) {
		this(context, null);
	}

	public TemplateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		baseMatrix = new Matrix();
		transformMatrix = new Matrix();
		putTransformMatrix = new Matrix();
		drawMatrix = new Matrix();
		maskMatrix = new Matrix();
		displayRect = new RectF();
		srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
		photoIndex = -1;
		isOutput = false;
		defaultIcon = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(), DrawableValueIds.defaultPhotoIcon, null);

		customGestureDetector = new CustomGestureDetector(context);
		customGestureDetector.setClickGestureListener(this);
		customGestureDetector.setLongClickGestureListener(this);
		customGestureDetector.setDoubleTapGestureListener(this);
		customGestureDetector.setScaleGestureListener(this);
		customGestureDetector.setScrollGestureListener(this);
		customGestureDetector.setRotateGestureListener(this);

		// The context must be a TemplateActivity, or the cast throws. The guide view is null if
		// that activity has no view with this id.
		templateGuideLineView = ((TemplateActivity) context).findViewById(ResourceIds.guideLineView);//获取顶部要绘制的画布

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void onScaleBegin(ScaleGestureDetector detector) {

	}

	@Override
	public void onScale(ScaleGestureDetector scaleGestureDetector) {
		if (photoIndex < 0) {
			return;
		}
		float scaleFactor = scaleGestureDetector.getScaleFactor();
		float curScale = MatrixUtil.getScale(transformMatrix);
		// Clamps the factor so the result lands exactly on MIN_SCALE. At a current scale of 0.12,
		// a factor of 0.5 becomes 0.1 / 0.12, about 0.83.
		if (curScale * scaleFactor < MIN_SCALE) {
			scaleFactor = MIN_SCALE / curScale;
		}
		// The pivot is the photo's own centre, not the fingers' focus point.
		transformMatrix.postScale(scaleFactor, scaleFactor, displayRect.centerX(), displayRect.centerY());
		setDrawMatrix();
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

	}

	@Override
	public void onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
		if (photoIndex < 0) {
			return;
		}
		// The detector's distances are flipped in sign before being applied as a translation.
		x = -x;
		y = -y;
		// Rounding to three decimals lets the snapped case compare equal to 0 below.
		float offsetX = FloatUtil.round(displayRect.centerX() - getWidth() / 2.0f, 3);
		float offsetY = FloatUtil.round(displayRect.centerY() - getHeight() / 2.0f, 3);
		// When moving toward the centre from within 20px, the step becomes the exact remaining
		// offset. For example, an offset of -12 with x = 5 gives x = 12, which lands the photo
		// centre on the view centre.
		if (x > 0) {
			if (offsetX < 0 && offsetX > -20) {
				x = 0 - offsetX;
			}
		} else {
			if (offsetX > 0 && offsetX < 20) {
				x = 0 - offsetX;
			}
		}
		if (y > 0) {
			if (offsetY < 0 && offsetY > -20) {
				y = 0 - offsetY;
			}
		} else {
			if (offsetY > 0 && offsetY < 20) {
				y = 0 - offsetY;
			}
		}
		// Once centred, the drag stays at zero until the motion summed since snapping reaches
		// 40px. The first step past that is applied alone, and the next call finds a nonzero
		// offset and clears the sum.
		if (offsetX == 0) {
			isCenterX = true;
			translationTempX += x;
			x = Math.abs(translationTempX) < 40 ? 0 : x;
		} else {
			isCenterX = false;
			translationTempX = 0;
		}
		if (offsetY == 0) {
			isCenterY = true;
			translationTempY += y;
			y = Math.abs(translationTempY) < 40 ? 0 : y;
		} else {
			isCenterY = false;
			translationTempY = 0;
		}
		transformMatrix.postTranslate(x, y);//处理了x, y轴的平移
		setDrawMatrix();
	}

	@Override
	public void onClick() {//单个点击
		if (onTemplateOperationListener != null) {
			onTemplateOperationListener.onClickView(this);//模板上的单个布局被点击。
		}
	}

	@Override
	public void onDoubleTap() {
		//双击，恢复原来的大小位置
		if (photoIndex < 0) {
			return;
		}
		// Only the gesture matrix is cleared; pending rotate and zoom steps in putTransformMatrix
		// remain.
		transformMatrix.reset();
		setDrawMatrix();
	}

	@Override
	public void onLongClick() {//长按
		if (photoIndex >= 0 && onTemplateOperationListener != null) {
			onTemplateOperationListener.onLongClickView(this);
		}
	}

	@Override
	public void onRotate(float degree, float focusX, float focusY) {//旋转
		if (photoIndex < 0) {
			return;
		}
		// Within 5 degrees of 0, ±90 or ±180, the step becomes the distance to that angle, keeping
		// the gesture's sign. Turning toward the angle lands on it exactly: at 87, a step of +1.2
		// becomes +3.
		float curRotation = FloatUtil.round(MatrixUtil.getRotation(transformMatrix), 3);
		if (degree > 0) {
			if (curRotation > -5 && curRotation < 0) {
				degree = Math.abs(curRotation);
			} else if (curRotation > 0 && curRotation < 5) {
				degree = Math.abs(curRotation);
			} else if (curRotation > 85 && curRotation < 90) {
				degree = Math.abs(curRotation - 90);
			} else if (curRotation > 90 && curRotation < 95) {
				degree = Math.abs(curRotation - 90);
			} else if (curRotation > 175 && curRotation < 180) {
				degree = Math.abs(curRotation - 180);
			} else if (curRotation > -180 && curRotation < -175) {
				degree = Math.abs(180 + curRotation);
			} else if (curRotation > -90 && curRotation < -85) {
				degree = Math.abs(curRotation + 90);
			} else if (curRotation > -95 && curRotation < -90) {
				degree = Math.abs(curRotation + 90);
			}
		} else {
			if (curRotation > -5 && curRotation < 0) {
				degree = -Math.abs(curRotation);
			} else if (curRotation > 0 && curRotation < 5) {
				degree = -Math.abs(curRotation);
			} else if (curRotation > 85 && curRotation < 90) {
				degree = -Math.abs(curRotation - 90);
			} else if (curRotation > 90 && curRotation < 95) {
				degree = -Math.abs(curRotation - 90);
			} else if (curRotation > 175 && curRotation < 180) {
				degree = -Math.abs(curRotation - 180);
			} else if (curRotation > -180 && curRotation < -175) {
				degree = -Math.abs(180 + curRotation);
			} else if (curRotation > -90 && curRotation < -85) {
				degree = -Math.abs(curRotation + 90);
			} else if (curRotation > -95 && curRotation < -90) {
				degree = -Math.abs(curRotation + 90);
			}
		}
		// At an exact multiple of 90, rotation stays stuck until the summed steps reach 10
		// degrees. The same flag tells the guide view to draw its cross.
		boolean isRotationZero = curRotation % 90 == 0;
		isCenterRotate = isRotationZero;
		if (isRotationZero) {
			rotationTemp += degree;
			degree = Math.abs(rotationTemp) < 10 ? 0 : degree;
		} else {
			rotationTemp = 0;
		}
		transformMatrix.postRotate(degree, displayRect.centerX(), displayRect.centerY());
		setDrawMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The placeholder icon is a 40dp square centred in the view.
		int boundsSize = DensityUtils.dp2px(getContext(), 20);
		defaultIcon.setBounds((int) (w / 2.0f - boundsSize), (int) (h / 2.0f - boundsSize), (int) (w / 2.0f + boundsSize), (int) (h / 2.0f + boundsSize));
		// Base comes first, because setDrawMatrix copies baseMatrix into drawMatrix.
		setBaseMatrix();
		setMaskMatrix();
		setDrawMatrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		if (mask != null) {
			// An offscreen layer makes the xfermodes combine only with the mask, not with whatever
			// lies behind this view.
			int state = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			canvas.drawBitmap(mask, maskMatrix, paint);
			// SRC_IN keeps the mask's alpha but turns its colour white, leaving a white shape of
			// the slot.
			paint.setXfermode(srcInMode);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setXfermode(null);
			if (bitmap != null) {
				// SRC_ATOP draws the photo only where that shape has alpha, clipping it to the
				// mask. The xfermode is cleared afterwards because the same paint is reused for
				// every draw.
				paint.setXfermode(srcAtopMode);

				canvas.drawBitmap(bitmap, drawMatrix, paint);
				paint.setXfermode(null);
			}
			canvas.restoreToCount(state);
		} else {
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, drawMatrix, paint);
			}
		}
		if (!isOutput && photoIndex < 0) {
			defaultIcon.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (templateGuideLineView != null) {
					templateGuideLineView.bindTemplateView(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// One pointer means a drag and two mean a pinch; any other count leaves the flags
				// as they were.
				if (event.getPointerCount() == 1) {
					isMove = true;
					isZoom = false;
				} else if (event.getPointerCount() == 2) {
					isMove = false;
					isZoom = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (templateGuideLineView != null) {
					templateGuideLineView.bindTemplateView(null);
				}
				isMove = false;
				isZoom = false;
				break;
		}
		// Every event reaches the gesture detector, and its result decides whether the view keeps
		// the touch stream.
		return customGestureDetector.onTouchEvent(event);
	}

	/**
	 * 强制横竖图
	 */
	private void setBaseMatrix() {
		if (bitmap == null) {
			return;
		}
		baseMatrix.reset();
		float scale;
		// If the view is relatively wider than the bitmap, scale by width and centre vertically;
		// otherwise scale by height and centre horizontally. For example, a 600x400 bitmap in a
		// 300x300 view gets a scale of 0.75 and an x offset of (300 - 450) / 2 = -75.
		if ((float) viewWidth / viewHeight > (float) bitmap.getWidth() / bitmap.getHeight()) {
			scale = (float) viewWidth / bitmap.getWidth();
			float height = (viewHeight - bitmap.getHeight() * scale) / 2;
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate(0, height);
		} else {
			scale = (float) viewHeight / bitmap.getHeight();
			float width = (viewWidth - bitmap.getWidth() * scale) / 2;
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate(width, 0);
		}
	}

	/**
	 * 设置matrix
	 */
	private void setDrawMatrix() {
		drawMatrix.reset();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(transformMatrix);//合并传入matrix与原有matrix
		// Order is base, then gestures, then pending steps. If the bitmap is null, displayRect
		// keeps its old value.
		drawMatrix.postConcat(putTransformMatrix);
		if (bitmap != null) {
			displayRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			drawMatrix.mapRect(displayRect);
		}
		invalidate();
		if (templateGuideLineView != null) {
			templateGuideLineView.invalidate();
		}
	}

	private void setMaskMatrix() {
		if (mask != null) {
			maskMatrix.reset();
			// The mask is stretched on each axis independently to fill the view, without keeping
			// its aspect ratio.
			float scaleX = (float) viewWidth / mask.getWidth();
			float scaleY = (float) viewHeight / mask.getHeight();
			maskMatrix.postScale(scaleX, scaleY);
		}
	}

	public Bitmap getDragBitmap() {
		// Return a bitmap to be used a drag image (simply snapshot view)
		Bitmap dragImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.
				Config.ARGB_8888);
		Canvas imageCanvas = new Canvas(dragImage);
		// createBitmap rejects a zero width or height, so this needs a laid-out view.
		super.draw(imageCanvas);
		return dragImage;
	}

	public int getPhotoIndex() {
		return photoIndex;
	}

	public float getPutDegrees() {
		return putDegrees;
	}

	public boolean isCenterRotate() {
		return isCenterRotate;
	}

	public boolean isCenterX() {
		return isCenterX;
	}

	public boolean isCenterY() {
		return isCenterY;
	}

	public boolean isMove() {
		return isMove;
	}

	public boolean isZoom() {
		return isZoom;
	}

	/**
	 * This does not recompute drawMatrix or redraw, so the change shows only after the next
	 * setDrawMatrix call.
	 */
	public void reset() {
		transformMatrix.reset();
	}

	public void resetSingleOperation() {
		putTransformMatrix.reset();
		putDegrees = 0;
		setDrawMatrix();
	}

	public void saveSingleOperation() {
		// Commits pending rotate and zoom steps into the gesture matrix, so they survive a later
		// resetSingleOperation.
		transformMatrix.postConcat(putTransformMatrix);
		putTransformMatrix.reset();
		putDegrees = 0;
	}

	public void setImageBitmap(Bitmap bitmap) {
		// The bitmap must be stored before setBaseMatrix runs, since that method returns early
		// when it is null.
		this.bitmap = bitmap;
		setBaseMatrix();
		setDrawMatrix();
	}

	public void setMask(Bitmap bitmap) {
		// The mask is not redrawn here; it appears on the next draw.
		mask = bitmap;
		setMaskMatrix();
	}

	public void setOnTemplateOperationListener(TemplateViewClickListener onTemplateViewClickListener) {
		this.onTemplateOperationListener = onTemplateViewClickListener;
	}

	public void setOutput(boolean output) {
		this.isOutput = output;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void setPhotoIndex(int photoIndex) {
		// No redraw happens here; whether the placeholder shows updates on the next draw.
		this.photoIndex = photoIndex;
	}

	public void setSingleFlipH() {
		// Flips go straight into transformMatrix, so resetSingleOperation cannot undo them.
		transformMatrix.postScale(-1, 1, displayRect.centerX(), displayRect.centerY());
		setDrawMatrix();
	}

	public void setSingleFlipV() {
		transformMatrix.postScale(1, -1, displayRect.centerX(), displayRect.centerY());
		setDrawMatrix();
	}

	public void setSingleRotate() {
		// This adds 90 degrees without updating putDegrees, so a later setSingleRotate(float)
		// still measures from the earlier angle.
		putTransformMatrix.postRotate(90, displayRect.centerX(), displayRect.centerY());
		setDrawMatrix();
	}

	public void setSingleRotate(float degrees) {
		// Only the difference is applied: with putDegrees at 30, a call with 45 rotates by 15.
		putTransformMatrix.postRotate(degrees - putDegrees, displayRect.centerX(), displayRect.centerY());
		this.putDegrees = degrees;
		setDrawMatrix();
	}

	public void setSingleTranslateBottom() {
		// Step buttons move the photo by 10px and commit the move immediately to transformMatrix.
		transformMatrix.postTranslate(0, 10);
		setDrawMatrix();
	}

	public void setSingleTranslateLeft() {
		transformMatrix.postTranslate(-10, 0);
		setDrawMatrix();
	}

	public void setSingleTranslateRight() {
		transformMatrix.postTranslate(10, 0);
		setDrawMatrix();
	}

	public void setSingleTranslateTop() {
		transformMatrix.postTranslate(0, -10);
		setDrawMatrix();
	}

	public void setSingleZoomIn() {
		// Each step zooms by 10% around the photo centre and stays pending in putTransformMatrix.
		putTransformMatrix.postScale(1.1f, 1.1f, displayRect.centerX(), displayRect.centerY());
		setDrawMatrix();
	}

	public void setSingleZoomOut() {
		putTransformMatrix.postScale(0.9f, 0.9f, displayRect.centerX(), displayRect.centerY());
		setDrawMatrix();
	}
}
