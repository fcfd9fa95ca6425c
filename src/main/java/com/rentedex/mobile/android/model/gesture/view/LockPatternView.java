/*
 * Turns a touch drag across a 3 by 3 grid of circles into an ordered list of cells. onTouchEvent
 * passes each touch point to checkForNewHit, which finds the circle under the finger and adds any
 * skipped middle cell. Every new cell goes through addCell. mPattern keeps the order, and
 * mPatternDrawLookup marks which cells are taken. Listeners hear a clear on each down or cancel, a
 * start at the first cell hit, every added cell, and the finished pattern on lift. onDraw reads
 * the same state, using red in Wrong mode and blue otherwise.
 */
package com.rentedex.mobile.android.model.gesture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 九宫格手势图案视图. 手指划过的点按顺序连成图案, 抬起时通过 OnPatternListener 报告.
 * 手势模式: 1 = 设置手势(连线一直可见), 2 = 解锁(只点亮经过的点, 图案错误时才显示连线).
 */
public class LockPatternView extends View {

	/** 设置手势 */
	public static final int GESTURE_MODE_CREATE = 1;
	/** 解锁 */
	public static final int GESTURE_MODE_UNLOCK = 2;

	private static final int C_iColor_Normal = Color.rgb(200, 200, 200);
	private static final int C_iColor_Selected = Color.rgb(3, 123, 255);
	private static final int C_iColor_Wrong = Color.rgb(253, 74, 46);

	/**
	 * 图案中的一个点(行, 列), 0..2
	 */
	public static class Cell {
		private final int row;
		private final int column;

		/**
		 * All nine cells are created once, so of() always returns the same instance for a position
		 * and cells can be compared by reference.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			// Rejects positions outside 0 to 2 before they reach the table.
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in range 0-2");
			}
			return sCells[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * 图案的显示方式
	 */
	public enum DisplayMode {
		/** 正确或正在绘制 */
		Correct,
		/** 演示 */
		Animate,
		/** 错误 */
		Wrong
	}

	/**
	 * 手势绘制过程的回调
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors mPattern as a grid, so membership is checked without scanning the list; the two are
	 * filled in addCell and cleared together in clearPattern.
	 */
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	/**
	 * The last finger position, used to draw the line from the last cell to the finger while a
	 * drag is in progress.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	private boolean mPatternInProgress = false;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mEnableHapticFeedback = false;
	private int mGestureMode = GESTURE_MODE_CREATE;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mCirclePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 设置手势模式, GESTURE_MODE_CREATE 或 GESTURE_MODE_UNLOCK
	 */
	public void setGestureMode(int mode) {
		mGestureMode = mode;
		invalidate();
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/**
	 * 经过一个点时是否震动
	 */
	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/**
	 * 清除图案, 恢复可绘制状态
	 */
	public void clearPattern() {
		mPattern.clear();
		clearPatternDrawLookup();
		// Resets Wrong back to Correct, so a new attempt is drawn in the normal colour.
		mPatternDisplayMode = DisplayMode.Correct;
		mPatternInProgress = false;
		invalidate();
	}

	private void clearPatternDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 保持正方形
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		// If the smaller side is 0, the larger side is used so the square does not collapse to
		// nothing.
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float getSquareWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0f;
	}

	private float getSquareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * getSquareWidth() + getSquareWidth() / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * getSquareHeight() + getSquareHeight() / 2f;
	}

	private float getRadius() {
		// The circle radius is 30% of the smaller cell side: a 900 px view without padding has 300
		// px cells and 90 px circles.
		return Math.min(getSquareWidth(), getSquareHeight()) * 0.3f;
	}

	/**
	 * 手指所在的点, 不在任何点的圆内时返回 null
	 */
	private Cell detectCell(float x, float y) {
		float radius = getRadius();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - getCenterXForColumn(j);
				float dy = y - getCenterYForRow(i);
				// Compares squared distances to avoid a square root; a point exactly on the rim
				// counts as a hit.
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	/**
	 * 经过一个点: 若与上一个点之间隔着未选的点(同行、同列或对角线), 一并加入
	 */
	private Cell checkForNewHit(float x, float y) {
		Cell cell = detectCell(x, y);
		// Cells already in the pattern are ignored, and the middle-cell step below checks the same
		// table, so each cell appears at most once.
		if (cell == null || mPatternDrawLookup[cell.getRow()][cell.getColumn()]) {
			return null;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			// A middle cell exists when each offset is 0 or ±2. From (0,0) to (2,2) adds (1,1),
			// and from (0,0) to (0,2) adds (0,1), while a move to (1,2) adds nothing. Both offsets
			// cannot be 0, because the new cell is not yet taken.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
				if (!mPatternDrawLookup[middle.getRow()][middle.getColumn()]) {
					addCell(middle);
				}
			}
		}
		addCell(cell);
		return cell;
	}

	private void addCell(Cell cell) {
		mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		if (mEnableHapticFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		if (mOnPatternListener != null) {
			// The listener gets an unmodifiable snapshot, so it cannot alter mPattern and is not
			// affected by later additions.
			mOnPatternListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<Cell>(mPattern)));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every new touch starts from an empty pattern, even while a wrong attempt is
				// still shown.
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
				Cell hit = checkForNewHit(x, y);
				mPatternInProgress = true;
				mPatternDisplayMode = DisplayMode.Correct;
				// onPatternStart fires here only if the touch begins on a cell; otherwise the MOVE
				// branch fires it when the first cell is reached.
				if (hit != null && mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
				mInProgressX = x;
				mInProgressY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				int before = mPattern.size();
				checkForNewHit(x, y);
				// before == 0 catches the first cell added during a drag that started outside
				// every circle.
				if (before == 0 && !mPattern.isEmpty() && mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
				mInProgressX = x;
				mInProgressY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				mPatternInProgress = false;
				// Lifting without touching any cell reports nothing, and a drawn pattern stays on
				// screen until the next down or clearPattern.
				if (!mPattern.isEmpty() && mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? C_iColor_Wrong : C_iColor_Selected;
		float radius = getRadius();

		// 连线: 设置模式一直显示, 解锁模式只在图案错误时显示
		boolean drawPath = mGestureMode != GESTURE_MODE_UNLOCK || mPatternDisplayMode == DisplayMode.Wrong;
		if (drawPath && !mPattern.isEmpty()) {
			mPathPaint.setColor(activeColor);
			for (int i = 1; i < mPattern.size(); i++) {
				Cell a = mPattern.get(i - 1);
				Cell b = mPattern.get(i);
				canvas.drawLine(getCenterXForColumn(a.getColumn()), getCenterYForRow(a.getRow()),
						getCenterXForColumn(b.getColumn()), getCenterYForRow(b.getRow()), mPathPaint);
			}
			// While dragging, an extra segment follows the finger from the last cell.
			if (mPatternInProgress) {
				Cell last = mPattern.get(mPattern.size() - 1);
				canvas.drawLine(getCenterXForColumn(last.getColumn()), getCenterYForRow(last.getRow()),
						mInProgressX, mInProgressY, mPathPaint);
			}
		}

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float cx = getCenterXForColumn(j);
				float cy = getCenterYForRow(i);
				// Selected cells get a ring plus a filled dot a third of the radius wide, in the
				// active colour; other cells get a grey ring only.
				if (mPatternDrawLookup[i][j]) {
					mCirclePaint.setColor(activeColor);
					mCirclePaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(cx, cy, radius, mCirclePaint);
					mCirclePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, radius / 3f, mCirclePaint);
				} else {
					mCirclePaint.setColor(C_iColor_Normal);
					mCirclePaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(cx, cy, radius, mCirclePaint);
				}
			}
		}
	}
}
