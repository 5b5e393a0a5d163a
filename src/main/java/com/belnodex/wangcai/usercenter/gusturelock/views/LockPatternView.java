/*
 * Keeps two records of one selection. The ordered list pattern is reported and drawn as lines, and
 * the 3x3 selected grid blocks repeats and marks the filled circles. addCellAt and clearPattern
 * always change both together. All geometry is computed from the current size and padding on each
 * call, so nothing goes stale when the layout changes. The static patternToString and
 * stringToPattern convert a pattern to and from one digit per cell.
 */
package com.belnodex.wangcai.usercenter.gusturelock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格. The cells sit at the centres of a 3x3 grid over the view's size. A touch that
 * starts or moves over a cell adds it to the pattern (a skipped cell midway between two chosen
 * ones is added too); lifting the finger hands the pattern to the listener. The pattern stays on
 * screen until clearPattern.
 */
public class LockPatternView extends View {

    /**
     * Grey for unchosen circles. The two colours below draw chosen cells and lines according to
     * displayMode.
     */
    private static final int NORMAL_COLOR = 0xFFCCCCCC;
    private static final int CORRECT_COLOR = 0xFF00AAFF;
    private static final int WRONG_COLOR = 0xFFEE3939;

    /**
     * One cell of the grid, row and column from 0 to 2.
     */
    public static class Cell {
        final int row;
        final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // row * 3 + column gives each of the nine cells a distinct value from 0 to 8,
            // consistent with equals. For example, (2,1) is 7, the same digit patternToString
            // writes.
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    public interface OnPatternListener {
        /** A new pattern has begun: its first cell was touched. */
        void onPatternStart();

        /** The finger was lifted; pattern holds the cells in the order they were chosen. */
        void onPatternDetected(List<Cell> pattern);
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> pattern = new ArrayList<Cell>();
    /**
     * selected[row][column] turns true when that cell enters pattern, which keeps any cell from
     * being added twice.
     */
    private final boolean[][] selected = new boolean[3][3];
    private OnPatternListener listener;
    /**
     * Picks only the colour. clearPattern resets it to Correct, so a new touch down ends a red
     * display.
     */
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * When false, onTouchEvent returns false and the touch is ignored.
     */
    private boolean inputEnabled = true;
    /**
     * True from the first accepted cell until the finger lifts. While it is set, onDraw adds a
     * line out to the finger.
     */
    private boolean inProgress;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        listener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Both pattern and selected are emptied here, which keeps them in agreement.
     */
    public void clearPattern() {
        pattern.clear();
        selected[0] = new boolean[3];
        selected[1] = new boolean[3];
        selected[2] = new boolean[3];
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Parses a stored pattern: one character per cell, '0' + row * 3 + column. Other characters
     * are skipped.
     */
    public static List<Cell> stringToPattern(String string) {
        // For example, "048" gives (0,0), (1,1), (2,2), and null or "" gives an empty list.
        List<Cell> result = new ArrayList<Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // Any character outside '0' to '8' yields a value outside 0 to 8 and is dropped rather
            // than failing. Repeated digits become repeated cells.
            int value = string.charAt(i) - '0';
            if (value >= 0 && value < 9) {
                result.add(new Cell(value / 3, value % 3));
            }
        }
        return result;
    }

    /**
     * The stored form of a pattern, the reverse of stringToPattern.
     */
    public static String patternToString(List<Cell> cells) {
        StringBuilder builder = new StringBuilder();
        // A null list gives an empty string. Cell (1,2) becomes '0' + 5, which is '5'.
        if (cells != null) {
            for (Cell cell : cells) {
                builder.append((char) ('0' + cell.row * 3 + cell.column));
            }
        }
        return builder.toString();
    }

    private float cellWidth() {
        // One third of the inner width. With width 300 and no padding, each cell is 100 wide.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Centre of the column's third. With 100 px cells, column 2 is at 250.
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float radius() {
        // Uses the smaller cell side, so circles stay round on a view that is not square.
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    /** The cell whose circle holds (x, y), or null. */
    private Cell hitCell(float x, float y) {
        // The touch target is 0.4 of the smaller side, wider than the drawn 0.3. With 100 px
        // cells, a touch within 40 px of a centre counts. Because 0.4 is below half a cell,
        // targets never overlap and at most one cell matches. Squared distances avoid a square
        // root.
        float hitRadius = Math.min(cellWidth(), cellHeight()) * 0.4f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    private void addCellAt(float x, float y) {
        Cell cell = hitCell(x, y);
        // A touch between cells, or on a cell already chosen, changes nothing.
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        if (pattern.isEmpty()) {
            // The first accepted cell starts the pattern, not ACTION_DOWN. A touch that begins
            // between cells fires onPatternStart on the first cell it reaches.
            inProgress = true;
            if (listener != null) {
                listener.onPatternStart();
            }
        } else {
            // A cell jumped over, e.g. the middle one between two corners, is taken as well.
            Cell last = pattern.get(pattern.size() - 1);
            int rowGap = cell.row - last.row;
            int columnGap = cell.column - last.column;
            // A middle cell exists only when each gap is 0 or ±2. From (0,0) to (2,2) both gaps
            // are 2, so (1,1) goes in first. From (0,0) to (1,2) the row gap is 1, so nothing
            // extra is added.
            if (Math.abs(rowGap) != 1 && Math.abs(columnGap) != 1) {
                int row = last.row + rowGap / 2;
                int column = last.column + columnGap / 2;
                // A middle cell that is already chosen is crossed, not added again.
                if (!selected[row][column]) {
                    selected[row][column] = true;
                    pattern.add(new Cell(row, column));
                }
            }
        }
        // The new cell goes in after any middle cell, so the list keeps the order a finger passes
        // through.
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the view gets no more events of that gesture.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        // Stored before the switch so onDraw can end the trailing line at the finger.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Each new touch discards the previous pattern along with its Wrong colouring.
            clearPattern();
            addCellAt(touchX, touchY);
            break;
        case MotionEvent.ACTION_MOVE:
            addCellAt(touchX, touchY);
            break;
        case MotionEvent.ACTION_UP:
            // The lift point can still add a cell before the pattern is reported.
            addCellAt(touchX, touchY);
            inProgress = false;
            // A touch that never reached a cell reports nothing. The listener gets a copy, so a
            // later clearPattern does not empty its list.
            if (!pattern.isEmpty() && listener != null) {
                listener.onPatternDetected(new ArrayList<Cell>(pattern));
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture is dropped without any callback.
            clearPattern();
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR;
        float radius = radius();

        // Lines between the chosen cells, then on to the finger while drawing.
        paint.setStyle(Paint.Style.STROKE);
        // The line width is a sixth of the radius: a radius of 30 gives 5.
        paint.setStrokeWidth(radius / 6);
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column),
                    centerY(to.row), paint);
        }
        // The line to the finger is drawn only while inProgress. After the lift, only the lines
        // between cells remain.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }

        // Circles are drawn after the lines so they sit on top.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean chosen = selected[row][column];
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 10);
                paint.setColor(chosen ? color : NORMAL_COLOR);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
                if (chosen) {
                    paint.setStyle(Paint.Style.FILL);
                    // A filled dot a third of the radius marks a chosen cell: a radius of 30 gives
                    // 10.
                    canvas.drawCircle(centerX(column), centerY(row), radius / 3, paint);
                }
            }
        }
    }
}
