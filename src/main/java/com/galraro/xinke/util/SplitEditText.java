package com.galraro.xinke.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SMS-code field: one box per digit, drawn in place of the plain text. It takes at most
 * getCodeLength() digits (4 by default, the length of the codes the server sends; this replaces
 * any android:maxLength), keeps the cursor at the end, and tells its listener when the text
 * changes and when every box is filled.
 */
public class SplitEditText extends EditText {

    public interface OnTextInputListener {
        void onTextInputChanged(String text, int length);

        void onTextInputCompleted(String text);
    }

    /** For callers that only want to know when the code is complete. */
    public static abstract class OnSimpleTextInputListener implements OnTextInputListener {
        @Override
        public void onTextInputChanged(String text, int length) {
        }

        @Override
        public abstract void onTextInputCompleted(String text);
    }

    public static final int DEFAULT_CODE_LENGTH = 4;

    private static final int BOX_COLOR = Color.parseColor("#CCCCCC");
    private static final int FOCUS_BOX_COLOR = Color.parseColor("#2581FF");

    /**
     * Field initialisers run before init() is called from each constructor, so init() sees 4 here.
     */
    private int codeLength = DEFAULT_CODE_LENGTH;
    private OnTextInputListener onTextInputListener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public SplitEditText(Context context) {
        super(context);
        init();
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps typed and pasted input at codeLength; this filter array replaces any filters set
        // from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        setSingleLine(true);
        // The highlighted box shows where the next digit goes, so the text cursor is hidden.
        setCursorVisible(false);
        // No long press, so no selection or paste menu can move text into the middle.
        setLongClickable(false);
        // The boxes are the background; the default underline would run through them.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Text from XML was set by the super constructor before the filter existed, so it is cut
        // here by hand.
        Editable text = getText();
        if (text != null && text.length() > codeLength) {
            setText(text.subSequence(0, codeLength));
        }
    }

    public int getCodeLength() {
        return codeLength;
    }

    /** Changes the number of boxes; text past the new length is cut off. */
    public void setCodeLength(int length) {
        // At least one box; onDraw divides the width by the length.
        if (length < 1) {
            throw new IllegalArgumentException("code length must be at least 1");
        }
        codeLength = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        Editable text = getText();
        // setFilters does not re-filter text already present, so it is cut here. This setText
        // reaches onTextChanged, so a cut to exactly length also fires onTextInputCompleted.
        if (text != null && text.length() > length) {
            setText(text.subSequence(0, length));
        }
        invalidate();
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.onTextInputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's own constructor sets the text before this class's fields exist, so the
        // listener is checked first.
        if (onTextInputListener == null) {
            return;
        }
        String value = text == null ? "" : text.toString();
        onTextInputListener.onTextInputChanged(value, value.length());
        // Fires on every change that leaves the text full, including setText of a full code;
        // deleting a digit and retyping fires it again.
        if (value.length() == codeLength) {
            onTextInputListener.onTextInputCompleted(value);
        }
    }

    /** Typing always goes at the end, box after box. */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        // Only a cursor away from the end is moved; the setSelection call comes back here already
        // at the end, which ends the recursion.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so neither the plain text nor the hint is drawn; only the
        // boxes and digits below are.
        int n = codeLength;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float stroke = boxPaint.getStrokeWidth();
        // Gap is a quarter of the height, and boxes are square at most. E.g. height 100, width
        // 600, 4 boxes: gap 25, boxWidth min(100, 525/4 = 131.25) = 100.
        float gap = height / 4;
        float boxWidth = Math.min(height, (width - gap * (n - 1)) / n);
        // The row of boxes is centred in the view.
        float start = left + (width - (boxWidth * n + gap * (n - 1))) / 2;
        String value = getText() == null ? "" : getText().toString();
        TextPaint textPaint = getPaint();
        // TextView normally applies the current colour while drawing itself, which is skipped
        // here, so it is set by hand.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < n; i++) {
            float boxLeft = start + i * (boxWidth + gap);
            // Inset by half the stroke so the outline lies inside the box and is not clipped at
            // the view's edges.
            box.set(boxLeft + stroke / 2, top + stroke / 2,
                    boxLeft + boxWidth - stroke / 2, top + height - stroke / 2);
            // The highlighted box is the next empty one; once all are filled it stays on the last.
            boolean current = isFocused() && i == Math.min(value.length(), n - 1);
            boxPaint.setColor(current ? FOCUS_BOX_COLOR : BOX_COLOR);
            float radius = boxWidth / 8;
            canvas.drawRoundRect(box, radius, radius, boxPaint);
            if (i < value.length()) {
                // ascent is negative, so subtracting the mean of ascent and descent centres the
                // glyph vertically on the box.
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(value.substring(i, i + 1), box.centerX(), baseline, textPaint);
            }
        }
    }
}
