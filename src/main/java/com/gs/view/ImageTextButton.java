/*
 * A LinearLayout that wraps an inflated layout holding two texts. Callers set and read both texts
 * as a pair, and the background setters style the inner layout instead of this view.
 */
package com.gs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivia.activity.R;

public class ImageTextButton extends LinearLayout {
	private  LinearLayout ll;
	private TextView tv1,tv2;
	
	public ImageTextButton(Context context, String text) {
		super(context);
		
	}
	
	public ImageTextButton(Context context, AttributeSet attrs) {  
        super(context, attrs);
        // Only this constructor inflates the layout and finds tv1 and tv2. setText, getText and
        // both background setters rely on those views.
        ll=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.shop_btn, null);
        addView(ll);
        tv1=(TextView)this.findViewById(R.id.parts);
        tv2=(TextView)this.findViewById(R.id.totalPrice);  
        
    }
	public void setText(String s1,String s2){
		tv1.setText(s1);
		tv2.setText(s2);
	}
	
	/**
	 * Returns the tv1 text and then the tv2 text, the same order that setText takes.
	 */
	public String[] getText(){
		String s1=tv1.getText().toString();
		String s2=tv2.getText().toString();
		String[] str={s1,s2};
		return str;
	}
	
	
	public void setBackgroundDrawable(Drawable p){
		ll.setBackgroundDrawable(p);
	}
	
	public void setBackgroundColor(int p){
		ll.setBackgroundColor(p);
	}
}
