/*
 * Shows a grid of a record's images and lets the user either batch-delete chosen images or rotate
 * them in 90-degree steps, then submit or undo. The popup menu switches modes: onClick sets
 * rotateModel or showDelete and swaps in a "yn" PopMenu, after which ids 1001 and 1003 submit or
 * undo the work. Rotation state lives on each ImageView's tags (bitmap, degree, label) and in
 * mapRotate, which the upload task, the undo branch and the back key all read. Results of the
 * delete and upload web calls arrive in wsh, which shows a toast and closes the screen on success.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.ImageOperationAdapter;
import com.gs.custom_ui.PopMenu;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.BitmapCache;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.Rotate_utils;
import com.gs.util.UtilTool;
import com.gs.util.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片操作界面
 */
public class Image_Operation extends Activity implements View.OnClickListener{
	/**
	 * Holds grid positions, used as indexes into picIdsList, not ids themselves; being static it
	 * is shared across instances, so the delete-success path sorts and then clears it.
	 */
	public static List<Integer> checkedPicIdsList=new ArrayList<Integer>(); // 图片Id
	private PopMenu popMenu;//菜单
	private String[] menuImgName;//菜单底下的文字
	private int[] menuImgSource;//菜单底下的图标
	/**
	 * Static delete-selection flag; every change made in onClick is followed by
	 * notifyDataSetChanged so the grid redraws with it.
	 */
	public static boolean showDelete=false;
	private int[] menuIds;
	
	/**
	 * "" means no rotation mode, "zheng" rotates clockwise and records changes in mapRotate, "fan"
	 * rotates counter-clockwise without recording them.
	 */
	public String rotateModel="";
	private ImageOperationAdapter imgOperationAdapter;
	private List<String> listBigImage = new ArrayList<String>();
	private List<Map<String, Object>> updateImageList;
	private List<String> picIdsList = new ArrayList<String>();//图片ids
	private String OP_ID="";
	private String FID="";
	private String pic_NAME;
	private Bundle bundle;
	private String layerCode;
	private String tableName;
	private String top_title;
	
	/**
	 * Each clockwise-rotated image has two entries here: imgUrl mapped to its rotated Bitmap and
	 * imgUrl+"_imageView" mapped to its ImageView, so size()/2 is the image count.
	 */
	private Map<String, Object> mapRotate=new HashMap<String, Object>();
	private List<ImageView> imgRotate=new ArrayList<ImageView>();
	private FileCache2 fileCache2;
	
	private String picUrl="";
	List<Map<String, Object>> list_value = null;
	List<Map<String, Object>> list_table = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.img_operation);
		// Slots 0 and 3 are zero or empty padding; slot 1 pairs the delete icon, label and
		// radio_button0, and slot 2 pairs rotate with radio_button1.
		menuImgSource = new int[]{0,R.drawable.shanchu,R.drawable.gengxin,0};
		menuImgName = new String[]{"","批量删除","旋转图片",""};
		menuIds = new int[]{0,R.id.radio_button0, R.id.radio_button1,0};
	   	popMenu = new PopMenu(this,"normal");
	   	popMenu.menuIds = menuIds;
	   	popMenu.menuImgName = menuImgName;
	   	popMenu.menuImgSource = menuImgSource;
		popMenu.initMenu();
		fileCache2 = FileCache2.getInstance();
		MapApps.addActivity(this);//把当前Activity放入application中管理
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		OP_ID = bundle.getString("OP_ID");
		FID = bundle.getString("FID");
		pic_NAME = bundle.getString("PIC_NAME");
		layerCode = bundle.getString("layerCode");
		tableName = bundle.getString("tableName");
		top_title = bundle.getString("TOP_TITLE");
		pic_NAME = bundle.getString("PIC_NAME");
		picUrl = bundle.getString("picture");
		
		List<List<Map<String, Object>>> imgList = new ArrayList<List<Map<String, Object>>>();
		// The bundle list carries four lists by position: 0 the image maps, 1 the picture ids, 2
		// list_value and 3 list_table.
		imgList=(List) bundle.getParcelableArrayList("list_imgAll");
		updateImageList = imgList.get(0);
		picIdsList = (List) imgList.get(1);
		list_value = imgList.get(2);
		list_table = imgList.get(3);
		// Both URL lists are filled in the same order as updateImageList, which the upload loop
		// relies on when it pairs listBigImage.get(i) with listSmallImage.get(i); a missing key
		// becomes the string "null" through the +"" concatenation.
		for(int i=0;i<updateImageList.size();i++){
			listSmallImage.add(updateImageList.get(i).get("PICNAME0")+"");
			listBigImage.add(updateImageList.get(i).get("FormerPICNAME0")+"");
		}
		// The grid is built from the full-size URLs, and clicks read the URL back from each
		// ImageView's plain tag.
		imgOperationAdapter= new ImageOperationAdapter(listBigImage, this);
		GridView gridView=(GridView)findViewById(R.id.gridView1);
		gridView.setAdapter(imgOperationAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(rotateModel.equals("zheng")){
					ImageOperationAdapter.ViewHolder viewHolder=(ImageOperationAdapter.ViewHolder) view.getTag();

					String imgUrl=(String) viewHolder.iv.getTag();
					if(imgUrl==null){

						Toast.makeText(Image_Operation.this, "当前图片未加载完,请稍候", Toast.LENGTH_SHORT).show();
					}//防止图片没加载完就去旋转
					else{
						Bitmap bitmapNew= Rotate_utils.rotateBitmap((Bitmap)viewHolder.iv.getTag(R.id.bmapView), 90);
						ImageView image = viewHolder.iv;
						int degree=(Integer) image.getTag(R.id.degree);
						TextView showText=(TextView) image.getTag(R.id.textView1);
						// Clockwise clicks cycle 90, 180, 270, 360; at 360 the image is upright
						// again, so its map entries are dropped, and the next click resets 360 to
						// 0 and moves on to 90.
						if(degree==360)degree=0;
						degree+=90;//每点一次就旋转90度
						image.setTag(R.id.degree,degree);
						if(degree%360 != 0){//角度不是0、360、720等情况
							showText.setVisibility(View.VISIBLE);
							showText.setText(degree%360+"\u00B0");
							mapRotate.put(imgUrl, bitmapNew);
							mapRotate.put(imgUrl+"_imageView", image);
						}else{//角度是0、360、720等情况
							showText.setVisibility(View.GONE);
							mapRotate.remove(imgUrl);
							mapRotate.remove(imgUrl+"_imageView");
						}
						// Storing the new bitmap back on the tag makes the next click rotate the
						// already rotated image, so the steps add up.
						image.setTag(R.id.bmapView,bitmapNew);	
						image.setImageBitmap(bitmapNew);	
						BitmapCache.getInstance().addCacheBitmap(imgUrl, bitmapNew);//把当前图片放到变量中管理
						Animation animation= AnimationUtils.loadAnimation(Image_Operation.this, R.anim.rotate_zheng);
						image.startAnimation(animation);	
					}
				}
				else if(rotateModel.equals("fan")){
					ImageOperationAdapter.ViewHolder viewHolder=(ImageOperationAdapter.ViewHolder) view.getTag();
					String imgUrl=(String) viewHolder.iv.getTag();
					
					Bitmap bitmapNew= Rotate_utils.rotateBitmap((Bitmap)viewHolder.iv.getTag(R.id.bmapView), -90);
					ImageView image = viewHolder.iv;
					int degree=(Integer) image.getTag(R.id.degree);
					TextView showText=(TextView) image.getTag(R.id.textView1);
					if(degree==-360)degree=0;
					degree-=90;//每点一次就旋转90度
					image.setTag(R.id.degree,degree);
					if(degree%360 != 0){//角度不是0、360、720等情况
						showText.setVisibility(View.VISIBLE);
						showText.setText(degree%360+"\u00B0");
					}else{//角度是0、360、720等情况
						showText.setVisibility(View.GONE);
					}
					image.setTag(R.id.bmapView,bitmapNew);
					image.setImageBitmap(bitmapNew);
					BitmapCache.getInstance().addCacheBitmap(imgUrl, bitmapNew);
					Animation animation= AnimationUtils.loadAnimation(Image_Operation.this, R.anim.rotate_fan);
					image.startAnimation(animation);	
				}
			}
		});
	}
	
	/**
	 * 用于接收PopMenuWindow的点击事件，并做处理
	 * @param v
	 */
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.radio_button0://批量删除照片
				rotateModel="";
				showDelete = true;
				popMenu.closePopMenuWindow();
				popMenu = new PopMenu(this,"yn");
			   	popMenu.initMenu();
				imgOperationAdapter.notifyDataSetChanged();
				Toast.makeText(this, "点击菜单执行后续操作", Toast.LENGTH_LONG).show();
				break;
			case R.id.radio_button1:	
				Toast.makeText(this, "点击图片旋转,点击菜单做后续操作", Toast.LENGTH_LONG).show();
				rotateModel="zheng";
				popMenu.closePopMenuWindow();
				popMenu = new PopMenu(this,"yn");
			   	popMenu.initMenu();
				break;
			case R.id.radio_button2:
				Toast.makeText(this, "当前为反向旋转模式", Toast.LENGTH_LONG).show();
				rotateModel="fan";
				break;
			case 1001:
				popMenu.closePopMenuWindow();
				if(rotateModel.equals("zheng")){
					new AlertDialog.Builder(this).setTitle("提示").setMessage("确定提交旋转过的图片？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A confirm with no recorded rotation only shows a toast and starts no
							// task.
							if(mapRotate.size()==0){
								Toast.makeText(Image_Operation.this, "请旋转需要提交的图片", Toast.LENGTH_LONG).show();
							}else{
								// For example, three rotated images give six map entries, so the
								// message says 3.
								ProgressUtil.show(Image_Operation.this, "旋转的图片共"+ mapRotate.size()/2 +"张，0 张已上传！");
								CurrencyTask currencyTask=new CurrencyTask("updateImg", new WebServicesMap(), wsh, Image_Operation.this) {
									@Override
									protected void onProgressUpdate(Void... values) {
										// The uploaded count is read from the stored
										// "imgCount_list" value, and the progress dialog is shown
										// again if it has gone away.
										if(ProgressUtil.pd==null){
											ProgressUtil.show(Image_Operation.this, "旋转的图片共"+mapRotate.size()/2+"张，" + UtilTool.getString(context, "imgCount_list") + " 张已上传！");
										}else{
											ProgressUtil.pd.setMessage("旋转的图片共"+mapRotate.size()/2+"张，" + UtilTool.getString(context, "imgCount_list") + " 张已上传！");
										}
									}
									
									@Override
									protected Map<String, Object> doInBackground(
											Void... params) {
										Map<String, Object> map;
										// With no connection the task returns a default map and
										// uploads nothing.
										if(!getNetConnectStatus())
										{
											map = createDefaultMap();
										}
										else 
										{
											currencyMap = getInfos();
											// Unless the response code is 100001, the counter is
											// reset to "0" and the images are uploaded.
											if(currencyMessage.arg1 !=100001)
											{
												UtilTool.storeString(context, "imgCount_list", "0");
												String actionUrl = MapApps.PC_IMGURL2;
												List<TextView> showText=new ArrayList<TextView>();
												for(int i=0;i<listBigImage.size();i++){
													String imgUrl=listBigImage.get(i);
													// Every full-size image is removed from the file
													// cache, whether or not it was rotated.
													fileCache2.clearImgByImgUrl(imgUrl);//把要上传的图片从本地清除
													if(mapRotate.get(imgUrl)!=null){
														// The upload sends the bitmap the click handler
														// cached under imgUrl, tagged "spin", with the
														// record's OP_ID, picture name and FID.
														ImgUtil.uploadFile(Image_Operation.this, Integer.parseInt(OP_ID), pic_NAME, FID, "spin", imgUrl, actionUrl, BitmapCache.getInstance().getBitmap(imgUrl));											
														// Drops the small-image entry at the same index from
														// both in-memory caches, so the small image is no
														// longer served from memory.
														Variable.imageMap.remove(listSmallImage.get(i));
														BitmapCache.getInstance().hashRefs.remove(listSmallImage.get(i));//把缩略图替换成原图
														publishProgress();
													}
												}
												// Clearing after upload means the back key no longer
												// rotates these images back.
												mapRotate.clear();
												currencyMap.put("showTexts", showText);
											}
											map = currencyMap;
										}
										return map;
									}
									protected void onPostExecute(Map<String,Object> result) {
										Set<String> set = result.keySet();
										Iterator<String> it = set.iterator();
										while(it.hasNext())
										{
											String key = it.next();
										}
										// The task's result map is passed on through
										// currencyMessage to currencyHandler.
										currencyMessage.obj = result;
										currencyHandler.sendMessage(currencyMessage);
									}
								};
								currencyTask.execute();
							}
						}	
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
				else{
					if(checkedPicIdsList.size()==0){
						Toast.makeText(this, "请选择要删除的图片", Toast.LENGTH_LONG).show();
					}
					else{
						String picIds = "";
						
						// Indexes beyond picIdsList are skipped; for example, checked [0,2] with
						// ids [a,b] gives "a#", which the next step trims to "a".
						for(int i=0;i<checkedPicIdsList.size();i++){
							int number=checkedPicIdsList.get(i);//所选图片的下标
							if((picIdsList.size()-1)>=number){
								picIds = picIds + picIdsList.get(number) + "#";
							}
						}
						// The trailing "#" is trimmed only when the first "#" is not at position
						// 0.
						if(picIds.indexOf("#")>0){//去掉末尾的分隔符
							picIds = picIds.substring(0, picIds.length()-1);	
						}
						ProgressUtil.show(this, "删除中...");
						// Four string parameters are put in this order: the joined ids, FID, OP_ID
						// and the stored FIELD_ID_J.
						WebServicesMap servicesParameters1 = new WebServicesMap();
						servicesParameters1.put("String", picIds);
						servicesParameters1.put("String", FID);
						servicesParameters1.put("String", OP_ID + "");
						String field_id = UtilTool.getString(this, "FIELD_ID_J");
						servicesParameters1.put("String", field_id);
						// Offline, the progress dialog is hidden and the network prompt screen
						// opens instead of the task.
						if(GetNetWork.getDecideNetwork(this))
						{
							final CurrencyTask currencyTask = new CurrencyTask("deleteImage", servicesParameters1, wsh, this) {};
							currencyTask.execute();
						}
						else 
						{
							ProgressUtil.hide();
							Intent intent = new Intent(this, NetworkPromptActivity.class);
							startActivity(intent);
						}
						
					}
					
				}
				break;
			case 1003:
				popMenu.closePopMenuWindow();
				// Undo: each recorded ImageView is rotated by 360-degree so it ends upright; for
				// example, degree 90 turns a further 270.
				if(rotateModel.equals("zheng")){
					Iterator it = mapRotate.keySet().iterator();
					while (it.hasNext()){
						Object key = it.next();           
			            Object value = mapRotate.get(key);
			            if(value instanceof ImageView){
			            	ImageView image=(ImageView) value;
							int degree=(Integer) image.getTag(R.id.degree);
							String imgUrl=(String) image.getTag();
							
							Bitmap bm=(Bitmap) image.getTag(R.id.bmapView);
							Bitmap bitmapNew= Rotate_utils.rotateBitmap(bm, 360-degree);
							// The old bitmap is recycled only after the new one has been made from
							// it, and only if it still exists and is not already recycled.
							if(bm!=null&&!bm.isRecycled()){//防止Bitmap.recycle出现的异常;
								bm.recycle();
							}
							TextView showText=(TextView) image.getTag(R.id.textView1);
							showText.setVisibility(View.GONE);
							image.setTag(R.id.bmapView,bitmapNew);
							image.setImageBitmap(bitmapNew);
							BitmapCache.getInstance().addCacheBitmap(imgUrl, bitmapNew);
							if(degree!=0){//角度为0时就不转了
								image.setTag(R.id.degree,0);
								// The animation picks the remaining turn: 90 plays the 270
								// animation, 180 the 180 one, and 270 the single clockwise step.
								switch (degree) {
								case 90:
									Animation animation270= AnimationUtils.loadAnimation(this, R.anim.rotate_zheng_270);
									image.startAnimation(animation270);	
									break;
								case 180:
									Animation animation180= AnimationUtils.loadAnimation(this, R.anim.rotate_zheng_180);
									image.startAnimation(animation180);	
									break;

								case 270:
									Animation animation= AnimationUtils.loadAnimation(this, R.anim.rotate_zheng);
									image.startAnimation(animation);	
									break;

								default:
									break;
								}
							}
			            }
					}
					
					rotateModel="";
				}
				else{
					showDelete = false;
					imgOperationAdapter.notifyDataSetChanged();
				}
				// A new PopMenu instance starts empty, so the three arrays must be assigned again
				// before initMenu.
				popMenu = new PopMenu(this,"normal");
			   	popMenu.menuIds = menuIds;
			   	popMenu.menuImgName = menuImgName;
			   	popMenu.menuImgSource = menuImgSource;
				popMenu.initMenu();
				break;
			default: 
				break;
		}
		
	}
	
	// 弹出/关闭按钮(菜单)
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// While the popup is open, any key only closes it and returns false, leaving the key
			// unconsumed.
			if (popMenu.closePopMenuWindow()) 
				return false;
			
			if(keyCode == KeyEvent.KEYCODE_MENU){//menu键
				popMenu.openPopMenuWindow();
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
				showDelete = false;//退出时不显示数字
				// Back reverts clockwise rotations the same way as undo, but without animation,
				// before the screen closes.
				Iterator it = mapRotate.keySet().iterator();
				while (it.hasNext()){
					Object key = it.next();           
					Object value = mapRotate.get(key);
					if(value instanceof ImageView){
						ImageView image=(ImageView) value;
						int degree=(Integer) image.getTag(R.id.degree);
						String imgUrl=(String) image.getTag();
	
						Bitmap bm=(Bitmap) image.getTag(R.id.bmapView);
						Bitmap bitmapNew= Rotate_utils.rotateBitmap(bm, 360-degree);
						image.setTag(R.id.bmapView,bitmapNew);
						image.setImageBitmap(bitmapNew);
						if(bm!=null&&!bm.isRecycled()){//防止Bitmap.recycle出现的异常;
							bm.recycle();
						}
						BitmapCache.getInstance().addCacheBitmap(imgUrl, bitmapNew);
					}
				}
				rotateModel="";
				finish();
			}
			
		    return true;
		}
	
	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate so the application list drops this screen.
		MapApps.removeActivity(this);
		super.onDestroy();
	}
	/**
	 * Declared below onCreate but still filled in before it runs, since field initializers run
	 * when the object is built.
	 */
	private List<String> listSmallImage= new ArrayList<String>();
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> map, String methodName) {
			if ("deleteImage".equals(methodName)) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> connList = (List<Map<String, Object>>) map
						.get("connList");
				String result = "";
				// A missing connList counts as failure; otherwise only the first row's
				// "deleteImage" value decides.
				if (connList == null) {
					result = "false";
				} else {
					result = (String) connList.get(0).get("deleteImage");
				}
				if ("true".equals(result)) {
					Toast.makeText(Image_Operation.this, "删除照片  成功",
							Toast.LENGTH_SHORT).show();
					
					// Removing positions in descending order keeps lower indexes valid; for
					// example [1,3] removes 3 and then 1, whereas removing 1 first would shift 3
					// onto the wrong item.
					checkedPicIdsList=sortList(checkedPicIdsList);
					for(int i=0;i<checkedPicIdsList.size();i++){
						updateImageList.remove(checkedPicIdsList.get(i).intValue());
					}
					
					checkedPicIdsList.clear();
					showDelete = false;
				} else {
					Toast.makeText(Image_Operation.this, "删除照片  失败",
							Toast.LENGTH_SHORT).show();
				}
				// The screen closes whether the delete succeeded or failed.
				Image_Operation.this.finish();//关闭当前页
			}
			else if("updateImg".equals(methodName)){
				Toast.makeText(Image_Operation.this, "图片更改成功", Toast.LENGTH_SHORT).show();
				Image_Operation.this.finish();//关闭当前页
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(Image_Operation.this, "数据返回为空",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(Image_Operation.this, "请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(Image_Operation.this, "数据异常，请重试",
					Toast.LENGTH_SHORT).show();
		}
	};
	
	 //降序
	 public  List<Integer> sortList(List<Integer> list){
		 // Returns a new list in descending order and leaves the input unchanged, using pairwise
		 // swaps in O(n²); for example [2,5,1] gives [5,2,1], and an empty list gives an empty
		 // one.
		 List<Integer> newList=new ArrayList<Integer>();
		 int[] tem=new int[list.size()];
		 for(int i=0;i<tem.length;i++){
			 tem[i]=list.get(i);
		 }
		 
		 for(int i=0;i<tem.length-1;i++){
			 for(int j=i+1;j<tem.length;j++){
				 if(tem[i]<tem[j]){
					 int temp=tem[i];
					 tem[i]=tem[j];
					 tem[j]=temp;
				 }
			 }
		 }
		
		 for(int i=0;i<tem.length;i++){
			 newList.add(tem[i]);
		 }
		 
		 return newList;
	 }
	

}
