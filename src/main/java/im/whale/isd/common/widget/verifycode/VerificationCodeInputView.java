/*
 * Keeps the EditText's real text and input handling but paints its own content: onDraw lays out
 * mLength equal square boxes centred in the padded area and draws each typed character in its box.
 * The constructor caps the text at mLength with a length filter and hides the caret.
 * onSelectionChanged pins the caret to the end, so typing and deleting act there. onTextChanged
 * forwards every change to the listener.
 */
package im.whale.isd.common.widget.verifycode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code entry field drawn as one box per character. The number of boxes is the layout's
 * {@code android:maxLength} (6 if absent); the keyboard comes from {@code android:inputType}.
 * Every edit reports the code typed so far; filling the last box reports it complete.
 */
public class VerificationCodeInputView extends AppCompatEditText {

    public interface OnInputListener {
        void onComplete(String code);

        void onInput(String code);
    }

    private final int mLength;
    private final float mDensity;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener mListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxLength});
        // The box count comes from the layout's maxLength; 0 or a negative value is raised to 1.
        mLength = Math.max(1, a.getInt(0, 6));
        a.recycle();
        mDensity = getResources().getDisplayMetrics().density;
        // Replaces any other input filters with this limit, so the text never exceeds the number
        // of boxes.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(mLength)});
        setMaxLines(1);
        setCursorVisible(false);
        setLongClickable(false);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(mDensity);
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    public void clearCode() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before the listener can be set.
        if (mListener == null) {
            return;
        }
        String code = text.toString();
        mListener.onInput(code);
        // The length filter keeps the text from passing mLength, so completion fires each time the
        // last box is filled, including after deleting and retyping.
        if (code.length() == mLength) {
            mListener.onComplete(code);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The caret always stays after the last character.
        int len = getText() == null ? 0 : getText().length();
        // setSelection calls back here with len, which passes this check, so there is no loop.
        if (selStart != len || selEnd != len) {
            setSelection(len);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Translating by the scroll offset keeps the boxes in place if the EditText scrolls its
        // content.
        canvas.translate(getScrollX(), getScrollY());
        String code = getText() == null ? "" : getText().toString();
        float gap = 8 * mDensity, left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
        // The box side fits both the width left after gaps and the height; e.g. 300 px wide, 6
        // boxes, density 3 (24 px gaps): (300 − 120) / 6 = 30, unless the height is smaller.
        float box = Math.min((width - gap * (mLength - 1)) / mLength, height);
        // Centres the row horizontally when the height limits the box size.
        float startX = left + (width - box * mLength - gap * (mLength - 1)) / 2;
        float y0 = top + (height - box) / 2;
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centres text vertically in the box: ascent is negative, so subtracting half of ascent
        // plus descent moves the baseline below the box centre.
        float baseline = y0 + box / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        RectF r = new RectF();
        for (int i = 0; i < mLength; i++) {
            float x = startX + i * (box + gap);
            r.set(x, y0, x + box, y0 + box);
            // A half-stroke inset keeps the 1dp outline inside the box.
            r.inset(mDensity / 2, mDensity / 2);
            // The highlighted box is the next empty one, or the last box once all are filled, and
            // only while focused.
            boolean current = isFocused() && i == Math.min(code.length(), mLength - 1);
            mBoxPaint.setColor(current ? 0xff2f88fd : 0xffcacbd6);
            canvas.drawRoundRect(r, 4 * mDensity, 4 * mDensity, mBoxPaint);
            if (i < code.length()) {
                canvas.drawText(code, i, i + 1, x + box / 2, baseline, textPaint);
            }
        }
        // Restores left alignment because getPaint returns the view's own TextPaint, which stays
        // in use after this draw.
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.restore();
    }
}
