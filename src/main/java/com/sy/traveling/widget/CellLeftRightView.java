/*
 * A read-only label and value row, inflated into this LinearLayout and set up from the
 * CH_CellLeftRight attributes, with setters and getters for both text views.
 */
package com.sy.traveling.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;

/**
 * Description: 左右结构信息条
 */
public class CellLeftRightView extends LinearLayout {
    TextView txtTip;
    TextView txtValue;
    public CellLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ch_view_cell_leftright, this);
        // The same attribute set as the editable row is read here, but the value goes into a
        // TextView.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CH_CellLeftRight);
        txtTip = (TextView) findViewById(R.id.txt_tip);
        txtValue = (TextView) findViewById(R.id.txt_value);
        ImageView icArrow = (ImageView) findViewById(R.id.ic_arrow);

        // Attributes with empty text are skipped, so the inflated layout's own text and hint
        // remain.
        if (!TextUtils.isEmpty(a.getString(R.styleable.CH_CellLeftRight_cellTip))) {
            txtTip.setText(a.getString(R.styleable.CH_CellLeftRight_cellTip));
        }
        if (a.getDrawable(R.styleable.CH_CellLeftRight_cellTipIcon) != null) {
            txtTip.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(R.styleable.CH_CellLeftRight_cellTipIcon), null, null, null);
        }
        if (!TextUtils.isEmpty(a.getString(R.styleable.CH_CellLeftRight_cellValue))) {
            txtValue.setText(a.getString(R.styleable.CH_CellLeftRight_cellValue));
        }
        // Unlike the editable row, the arrow is visible when cellValueArrow is not set; hiding it
        // with INVISIBLE keeps the row's spacing.
        if (a.getBoolean(R.styleable.CH_CellLeftRight_cellValueArrow, true)) {
            icArrow.setVisibility(VISIBLE);
        } else {
            icArrow.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(a.getString(R.styleable.CH_CellLeftRight_cellValueHint))) {
            txtValue.setHint(a.getString(R.styleable.CH_CellLeftRight_cellValueHint));
        }
        a.recycle();
    }

    public void setValue(String value) {
        txtValue.setText(value);
    }
    /**
     * Changes the left label, not the value.
     */
    public void setTextView(String value){txtTip.setText(value);}
    public String getValue() {
        return txtValue.getText().toString();
    }

    /**
     * Returns the value view; the label is reached through getTipTextView.
     */
    public TextView getTextView(){
        return txtValue;
    }

    public TextView getTipTextView(){return txtTip;}
}
