package com.gs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class MyImageButton extends ImageButton {

	public MyImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageButton(Context context) {
		super(context);
	}

	// Do not show the pressed state when the press comes from a pressed parent
	public void setPressed(boolean pressed) {
		// Pressing only shows when the parent is not pressed; a release is always passed on so the
		// state can clear.
		if ((!pressed) || (!(getParent() instanceof View))
				|| (!((View) getParent()).isPressed())) {
			super.setPressed(pressed);
		}

	}

}
