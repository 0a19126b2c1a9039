/*
 * A compound row with a label on the left and an editable field on the right, set up from the
 * CH_CellLeftRight attributes; callers read and write the field through setValue, getValue and
 * getEditText.
 */
package com.sy.traveling.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;

/**
 * Description: 带左侧隐藏edittext编辑条
 */
public class CellLeftRightEdit extends LinearLayout {
    /**
     * Kept as a field so the accessors can reach the inflated txt_value view after construction.
     */
    EditText editText;

    public CellLeftRightEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cell_leftrightedit, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CH_CellLeftRight);
        TextView txtTip = (TextView) findViewById(R.id.txt_tip);
        editText = (EditText) findViewById(R.id.txt_value);
        // Each text attribute is applied only when it is non-empty; otherwise the text from the
        // layout XML stays.
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.CH_CellLeftRight_cellTip))) {
            txtTip.setText(typedArray.getString(R.styleable.CH_CellLeftRight_cellTip));
        }
        if (typedArray.getDrawable(R.styleable.CH_CellLeftRight_cellTipIcon) != null) {
            txtTip.setCompoundDrawablesWithIntrinsicBounds(typedArray.getDrawable(R.styleable.CH_CellLeftRight_cellTipIcon), null, null, null);
        }
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.CH_CellLeftRight_cellValue))) {
            editText.setText(typedArray.getString(R.styleable.CH_CellLeftRight_cellValue));
        }
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.CH_CellLeftRight_cellValueHint))) {
            editText.setHint(typedArray.getString(R.styleable.CH_CellLeftRight_cellValueHint));
        }
        // cellValueEnable defaults to true; false makes the field unfocusable, so it cannot be
        // typed into, while setValue still changes its text.
        boolean enable=typedArray.getBoolean(R.styleable.CH_CellLeftRight_cellValueEnable,true);
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);

        ImageView icArrow = (ImageView) findViewById(R.id.ic_arrow);
        // The arrow is hidden by default here; INVISIBLE rather than GONE keeps its space in the
        // row.
        if (typedArray.getBoolean(R.styleable.CH_CellLeftRight_cellValueArrow, false)) {
            icArrow.setVisibility(VISIBLE);
        } else {
            icArrow.setVisibility(INVISIBLE);
        }
        // Recycled once every attribute has been read, so no attribute read may follow.
        typedArray.recycle();
    }

    public void setValue(String value) {
        editText.setText(value);
    }

    public String getValue() {
        return editText.getText().toString();
    }

    public EditText getEditText(){
        return editText;
    }
}
