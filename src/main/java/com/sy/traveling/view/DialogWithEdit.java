/*
 * Dialog with a text field and two buttons, inflated from R.layout.dialog_width_edit in the
 * constructor. Callers set each button's text and callback afterwards through the two setters, and
 * read the entered text from the public editText field. Clicks on either button reach onClick,
 * which dispatches by view id to the matching stored listener.
 */
package com.sy.traveling.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sy.traveling.R;

public class DialogWithEdit extends Dialog implements View.OnClickListener {
	private Context context;
	private Button positiveBtn;
	private Button negativeBtn;
	public EditText editText;
	private OnPositiveClickListener positiveListener;
	private OnNegativeClickListener negativeListener;
	
	/**
	 * The content view must be set before initUI, because findViewById searches the dialog's
	 * content and would find no buttons without it.
	 */
	public DialogWithEdit(Context context,int theme) {
		super(context,theme);
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_width_edit, null);
		setContentView(view);
		initUI();
		
	}
	
	private void initUI() {
		positiveBtn=(Button)findViewById(R.id.btn_dialog_positive);
		negativeBtn=(Button)findViewById(R.id.btn_dialog_negative);
		editText=(EditText)findViewById(R.id.dialog_edit);
		
		positiveBtn.setOnClickListener(this);
		negativeBtn.setOnClickListener(this);
	}
	
	private void setDiaglogUI(){
		WindowManager windowManager=(WindowManager)context
				.getSystemService(context.WINDOW_SERVICE);
		Display display=windowManager.getDefaultDisplay();
		int screenHeight=display.getHeight();
		int screenWidth=display.getWidth();
		int DialogWidth=(int)(screenHeight*0.35);
		int DialogHeight=(int)(screenWidth*0.5);
	}
	


	public interface OnPositiveClickListener{
		public void onPositiveCkick();
	}
	public interface OnNegativeClickListener{
		public void onNegativeClick();
	}
	
	/**
	 * Calling this again replaces both the earlier label and the earlier callback.
	 */
	public void setOnPositiveClickListener(String str, 
			OnPositiveClickListener positiveclickListener) {
		positiveBtn.setText(str);
		this.positiveListener=positiveclickListener;
	}
	
	public void setOnNegativeClickListener(String negativestr,
			OnNegativeClickListener negativeclickListener) {
		negativeBtn.setText(negativestr);
		this.negativeListener=negativeclickListener;
	}
	@Override
	public void onClick(View v) {
		// A button whose listener was never set does nothing when pressed, and neither branch
		// dismisses the dialog.
		if (v.getId()==R.id.btn_dialog_positive) {
			if (positiveListener!=null) {
				positiveListener.onPositiveCkick();
			}
		}else if (v.getId()==R.id.btn_dialog_negative) {
			if (negativeListener!=null) {
				negativeListener.onNegativeClick();
			}
		}
	}
}
