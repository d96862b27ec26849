/*
 * Shows a grid of thumbnails from the small image URLs passed in the intent, and opens
 * ViewPagerActivity at the tapped position with the large image URLs. Both URL lists arrive
 * wrapped in one Parcelable list, small ones at index 0 and large ones at index 1.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gs.adapter.MoreImagesAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreImage extends Activity {
private List<String> listSmallImgUrl = new ArrayList<String>();//小图片
private List<String> listBigImgUrl = new ArrayList<String>();//大图片
private Intent intent;//意图
private Bundle bundle;//封装
private GridView gridview;//控件
private String OP_ID,FID;//获取

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.moreimage);
		MapApps.addActivity(this);
		intent=this.getIntent();
		bundle=intent.getExtras();
		FID=bundle.getString("FID");
		OP_ID=bundle.getString("OP_ID");
		ArrayList<Parcelable> array = bundle.getParcelableArrayList("listSmallImgUrl");//小图片固定的放第一位
		// If either entry is missing, the matching list stays empty rather than null.
		if (array!=null&&array.size()>=1) {
			this.listSmallImgUrl = (List<String>) array.get(0);	
		} 
		if (array!=null&&array.size()>=2) {//大图片固定放第二位
			this.listBigImgUrl = (List<String>) array.get(1);	
		} 
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new MoreImagesAdapter(MoreImage.this,listSmallImgUrl));//设置多图片适配器
		gridview.setHorizontalSpacing(5);//横间距
		gridview.setVerticalSpacing(5);//数间距 
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// The first child of a grid cell is checked: a visible ProgressBar means the
				// thumbnail is still loading, so the tap only shows a toast.
				View tempView=((LinearLayout)v).getChildAt(0);
				if (tempView instanceof ProgressBar) {
					if (tempView.getVisibility()==View.VISIBLE) {
						Toast.makeText(MoreImage.this, "当前图片未加载完毕", Toast.LENGTH_SHORT).show();
					}else {
						// Position is sent as a string, both as an intent extra and in the bundle,
						// and the large URL list is wrapped again as the single entry of a list,
						// the same way this screen received it.
						Intent intent=new Intent(MoreImage.this,ViewPagerActivity.class);
						intent.putExtra("position",position+"");
						bundle=new Bundle();
						ArrayList array1=new ArrayList<Parcelable>();
						array1.add(listBigImgUrl);
						bundle.putParcelableArrayList("listBigImgUrl", array1);
						bundle.putString("position", position+"");
						intent.putExtras(bundle);
						MoreImage.this.startActivity(intent);
					}
					
				}else {
					// Cells whose first child is not a ProgressBar open the viewer the same way.
					Intent intent=new Intent(MoreImage.this,ViewPagerActivity.class);
					intent.putExtra("position",position+"");
					bundle=new Bundle();
					ArrayList array1=new ArrayList<Parcelable>();
					array1.add(listBigImgUrl);
					bundle.putParcelableArrayList("listBigImgUrl", array1);
					bundle.putString("position", position+"");
					intent.putExtras(bundle);
					MoreImage.this.startActivity(intent);
				}
			}

		});
	}
	@Override
	protected void onDestroy() {
		// Pairs with MapApps.addActivity in onCreate.
		MapApps.removeActivity(this);
		super.onDestroy();
	}
}
