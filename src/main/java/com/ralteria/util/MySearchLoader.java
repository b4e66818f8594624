/*
 * A dialog that cannot be cancelled and has no title and a transparent window. It shows an
 * animated loader image and a text line that starts as "Loading" and can be changed through
 * setMessage.
 */
package com.ralteria.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.ralteria.R;

public class MySearchLoader extends Dialog	 {

	TextView tv;
	public MySearchLoader(Context context) {
		super(context);
		// The title feature has to be requested before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setCancelable(false);
		setContentView(R.layout.benchprep_loader);
		CustomProgressBar image = (CustomProgressBar) findViewById(R.id.image);
		image.setBackgroundResource(R.drawable.loader);
		AnimationDrawable rocketAnimation = (AnimationDrawable) image.getBackground();
		rocketAnimation.start();
		tv = (TextView) findViewById(R.id.text);
		tv.setText("Loading");
	}
	
	
	public void setMessage(String str) {
		tv.setText(str);
	}

}
