/*
 * Builds one page of a guide pager from a page number kept in the fragment's arguments.
 * getFragment stores the number, onCreate reads it back, and onCreateView inflates the layout and
 * image for pages 1 to 4. Text on the fourth page marks the guide as finished, opens the login
 * screen and closes the current activity.
 */
package com.gs.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.util.UtilTool;
import com.belrivia.activity.Login;
import com.belrivia.activity.R;

public class GuideItemFragment extends Fragment {
	int index, width, hight;
	View view;
	Display display;
	float x, y;
	private String user_id = "", dept_id = "", n_roleid = "";

	public static GuideItemFragment getFragment(int index) {
		GuideItemFragment guide = new GuideItemFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		guide.setArguments(bundle);
		return guide;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// With no arguments the index is -1. Any index outside 1 to 4 matches no case, so view
		// stays null and no UI is returned.
		index = b != null ? b.getInt("index") : -1;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		display = getActivity().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		hight = display.getHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes each image at half width and half height, for example
		// 1080×1920 becomes 540×960, a quarter of the pixels.
		options.inSampleSize = 2;
		switch (index) {
		case 1:
			view = inflater.inflate(R.layout.guide_lay1, container, false);
			ImageView img = (ImageView) view.findViewById(R.id.image);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.guideimg1, options);
			img.setImageBitmap(bmp);
			break;
		case 2:
			view = inflater.inflate(R.layout.guide_lay1, container, false);
			ImageView img2 = (ImageView) view.findViewById(R.id.image);
			Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.guideimg2, options);
			img2.setImageBitmap(bmp2);
			break;
		case 3:
			view = inflater.inflate(R.layout.guide_lay1, container, false);
			ImageView img3 = (ImageView) view.findViewById(R.id.image);
			Bitmap bmp3 = BitmapFactory.decodeResource(getResources(), R.drawable.guideimg3, options);
			img3.setImageBitmap(bmp3);
			break;
		case 4:
			view = inflater.inflate(R.layout.guide_lay4, container, false);
			Bitmap bmp4 = BitmapFactory.decodeResource(getResources(), R.drawable.guideimg4, options);
			ImageView img4 = (ImageView) view.findViewById(R.id.image4);
			img4.setImageBitmap(bmp4);
			TextView lay = (TextView) view.findViewById(R.id.click_text);
			lay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					user_id = UtilTool.getUserStr(getActivity(), "USER_ID");
					dept_id = UtilTool.getUserStr(getActivity(), "DEPT_ID");
					n_roleid = UtilTool.getUserStr(getActivity(), "N_ROLEID");
					// The finished flag is stored before Login starts, and finishing the activity
					// removes the guide from the back stack.
					UtilTool.storeUser(getActivity(), "LOGIN_FINISH", "true");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
					getActivity().finish();
				}
			});
		}
		return view;
	}

}
