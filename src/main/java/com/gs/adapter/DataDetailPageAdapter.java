/*
 * Backs a detail screen in which the item at position 0 is drawn as a header holding the record
 * name and an image gallery, and every later item becomes a "label:value" line. The header builds
 * its gallery from image URLs collected out of all the items; tapping an image opens
 * ViewPagerActivity with the list of large-image URLs. Each later line gets its text from
 * lookup-coded columns, drop-down fields, long text, pictures or dates, and blank or placeholder
 * rows are hidden. The context must implement View.OnClickListener, because it is cast to one for
 * the button and the long-text lines.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.custom_ui.MyGallery;
import com.gs.model.ItemBean;
import com.gs.util.DBManager;
import com.gs.util.DateFormateUtil;
import com.gs.util.LinearLayoutForList;
import com.gs.util.MyTable_Register;
import com.gs.util.T;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.R;
import com.belrivia.activity.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class DataDetailPageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ItemBean> listItems;
	private List<ItemBean> listItems1 = new ArrayList<ItemBean>();

	private String ImgUrl = "";
	private String layerCode;
	/**
	 * Shared scratch value written by each getView call and read later in that same call.
	 */
	private String text;
	private int screenWidth;
	private DetailGalleryAdapter adapter;
	private boolean flag111 = false;
	private int OP_ID;
	private LinearLayoutForList linearLayoutForList;
	/**
	 * Filled from every item's ImgUrl and BigImgUrl split on "###"; getString and getURL return
	 * these same lists.
	 */
	private List<String> listImgUrl = new ArrayList<String>();
	private List<String> listBigImgUrl = new ArrayList<String>();

	public List<String> getString() {
		return listImgUrl;
	}

	public List<String> getURL() {
		return listBigImgUrl;
	}

	public DataDetailPageAdapter(Context context, List<ItemBean> listItems, String layerCode, int OP_ID, LinearLayoutForList linearLayoutForList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listItems = listItems;
		this.layerCode = layerCode;
		this.OP_ID = OP_ID;
		this.linearLayoutForList = linearLayoutForList;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 yields type 0 (the header); every other position yields type 1, matching
		// getViewTypeCount's 2.
		int p = position + 1;
		return (p == 1 ? 0 : 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0: {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.itemfirst, null);
				holder.map_img = (ImageView) convertView.findViewById(R.id.show_map_img);
				holder.tv_name = (TextView) convertView.findViewById(R.id.show_name);
				holder.btn_image = (Button) convertView.findViewById(R.id.item_frist_moreimage);
				holder.detailGallery = (MyGallery) convertView.findViewById(R.id.detail_gallery);
				// The tag carries the label that the context's click handler receives for the
				// "more images" button.
				holder.btn_image.setTag("图片：查看更多图片");
				holder.btn_image.setOnClickListener((View.OnClickListener) context);
				List<Integer> listIndex = new ArrayList<Integer>();
				for (int i = listItems1.size() - 1; i >= 0; i--) {
					if (T.isBlank(listItems1.get(i).getImgUrl() + "")) {
						listIndex.add(i);
					}
				}
				for (int i = 0; i < listIndex.size(); i++) {
					listItems1.remove(listItems1.get(listIndex.get(i)));
				}
				for (int i = 0; i < listItems.size(); i++) {
					String str = listItems.get(i).getImgUrl();
					String str11 = listItems.get(i).getBigImgUrl();
					// URLs are collected only when "###" is present, so "a.jpg###b.jpg" adds two
					// entries and a lone "a.jpg" with no separator adds none.
					if (str != null && str.indexOf("###") != -1) {
						for (int ii = 0; ii < str.split("###").length; ii++) {
							if (str.split("###")[ii] != null)
								listImgUrl.add(str.split("###")[ii]);
						}
					}
					if (str11 != null && str11.indexOf("###") != -1) {
						for (int ii = 0; ii < str11.split("###").length; ii++) {
							if (str11.split("###")[ii] != null)
								listBigImgUrl.add(str11.split("###")[ii]);
						}
					}
				}

				// The gallery reads listImgUrl, so the list must be complete before the adapter is
				// attached.
				adapter = new DetailGalleryAdapter(context, listImgUrl, holder.detailGallery);
				holder.detailGallery.setAdapter(adapter);
				if (listImgUrl.size() <= 0) {
					holder.detailGallery.setVisibility(View.GONE);
					holder.btn_image.setVisibility(View.GONE);
				} else {
					holder.detailGallery.setVisibility(View.VISIBLE);
					holder.btn_image.setVisibility(View.VISIBLE);
				}
				// With two or more images, index 1 is selected so the gallery opens on its second
				// image.
				if (listImgUrl.size() >= 2) {
					holder.detailGallery.setSelection(1);
					holder.detailGallery.setVisibility(View.VISIBLE);
					holder.btn_image.setVisibility(View.VISIBLE);
				} else if (listImgUrl.size() == 1) {
					holder.detailGallery.setSelection(0);
					holder.detailGallery.setVisibility(View.VISIBLE);
					holder.btn_image.setVisibility(View.VISIBLE);
				}
				holder.detailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						LinearLayout linear = (LinearLayout) v;
						View checkView = linear.getChildAt(0);
						// The first child is a visible ProgressBar while an image is still
						// loading, so the tap only shows a short toast.
						if (checkView instanceof ProgressBar && checkView.getVisibility() == View.VISIBLE) {
							Toast.makeText(DataDetailPageAdapter.this.context, "当前图片未加载完毕", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(DataDetailPageAdapter.this.context, ViewPagerActivity.class);
							Bundle bundle = new Bundle();
							// The whole big-URL list is wrapped as one element of the parcelable
							// list, and the tapped index goes in as a string.
							ArrayList listStr = new ArrayList();
							listStr.add(listBigImgUrl);
							bundle.putParcelableArrayList("listBigImgUrl", listStr);
							bundle.putString("position", position + "");
							intent.putExtras(bundle);
							DataDetailPageAdapter.this.context.startActivity(intent);

						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The header name is the part of the first item's value before "====".
			text = listItems.get(position).getCname_value().split("====")[0];
			holder.tv_name.setText(text);
			break;
		}
		case 1: {
			ViewHolder1 holder1 = new ViewHolder1();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.itemother, null);
				holder1.tv_other = (TextView) convertView.findViewById(R.id.itemother_textview);
				holder1.imageview = (ImageView) convertView.findViewById(R.id.itemother_imageview);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// Type-1 rows stretch the text to the screen width and tag it with the column label.
			holder1.tv_other.setWidth(screenWidth);
			holder1.tv_other.setTag(listItems.get(position).getCname());

			//判断是否为所属列字段。
			boolean flagSSX = true;
			// A seqid listed in the lookup-column array is a coded value, so its display name is
			// fetched by code and by that column's index i.
			String[] ssx = MyTable_Register.getSeqId_SSX();
			for (int i = 0; i < ssx.length; i++) {
				if (ssx[i].equals(listItems.get(position).getSeqid())) {

					String code = listItems.get(position).getCname_value();

					// Column "11" is resolved only for project ARC_SY_NMGSY; otherwise the break
					// leaves flagSSX true and the row falls through to normal handling.
					if ("11".equals(ssx[i]) && !MapApps.Project.equals("ARC_SY_NMGSY")) {
						break;
					}

					String ssxName = DBManager.getNameByCode(code, i, context);

					text = listItems.get(position).getCname() + ":" + ssxName;
					flagSSX = false;
				}
			}
			// 不是所属列字段时按普通字段处理
			if (flagSSX) {
				if ("1".equals(listItems.get(position).getDownlistType())) {

					if (listItems.get(position).getCname_value() != null && !"请选择".equals(listItems.get(position).getCname_value().split("====")[0])) {
						if (!"".equals(listItems.get(position).getCname_value().split("====")[0].toString()) && !"null".equals(listItems.get(position).getCname_value().split("====")[0].toString())
								&& listItems.get(position).getCname_value().split("====")[0] != null) {
							text = listItems.get(position).getCname() + ":" + listItems.get(position).getCname_value().split("====")[0];
						} else {
							text = "";
						}
					}

					// This check decides the final text for drop-down fields: a value of null, the
					// "请选择" prompt or the literal "null" hides the whole row.
					if (listItems.get(position).getCname_value() != null && !"请选择".equals(listItems.get(position).getCname_value()) && !"null".equals(listItems.get(position).getCname_value())) {
						String[] str = listItems.get(position).getCname_value().split("====");
						text = listItems.get(position).getCname() + ":" + str[0];
					} else {
						text = listItems.get(position).getCname() + ":";
						convertView.setVisibility(View.GONE);
					}
				} else {
					// A non-drop-down field still holding the "请选择" prompt hides both its text and
					// its icon.
					if (listItems.get(position).getCname_value().toString().trim().equals("请选择")) {
						text = listItems.get(position).getCname() + ":";

						holder1.tv_other.setVisibility(View.GONE);
						holder1.imageview.setVisibility(View.GONE);
					} else {
						text = listItems.get(position).getCname() + ":" + listItems.get(position).getCname_value();
						if (listItems.get(position).getCname_value() != null && !"".equals(listItems.get(position).getCname_value()) && !"null".equals(listItems.get(position).getCname_value())) {
							int dataLength = listItems.get(position).getDataLength();

							// Values longer than 500 characters show the icon and make the line
							// clickable, with the full "label:value" text as the tag passed to the
							// context's handler.
							if (dataLength > 500) {
								holder1.imageview.setVisibility(View.VISIBLE);
								holder1.tv_other.setTag(text);
								holder1.tv_other.setOnClickListener((View.OnClickListener) context);
							}

							if ("PICTURE".equals(listItems.get(position).getDataType())) {
								holder1.tv_other.setVisibility(View.GONE);
								holder1.imageview.setVisibility(View.GONE);
							} else if ("DATE".equals(listItems.get(position).getDataType()) || "DATETIME".equals(listItems.get(position).getDataType())) {
								// 对日期进行格式化
								try {
									// Expects a value shaped like "M/D/Y time" and rebuilds it as
									// "Y-M-D" followed by the time formatted by DateFormateUtil in
									// mode 2.
									String[] str_date = listItems.get(position).getCname_value().split(" ")[0].split("/");
									text = listItems.get(position).getCname() + ":" + str_date[2] + "-" + str_date[0] + "-" + str_date[1] + " " + DateFormateUtil.getDateShowStr(listItems.get(position).getCname_value().split(" ")[1], 2);
									// A formatted value that still contains "sysdate" is hidden
									// rather than shown.
									if (text.contains("sysdate")) {
										holder1.tv_other.setVisibility(View.GONE);
										holder1.imageview.setVisibility(View.GONE);
									}
								} catch (Exception e) {
									// If the value has no space or fewer than three "/" parts, the
									// indexing throws and only the part before the first space is
									// shown.
									text = listItems.get(position).getCname() + ":" + listItems.get(position).getCname_value().split(" ")[0];
								}
							}
						} else {
							text = "";
							holder1.tv_other.setVisibility(View.GONE);
							holder1.imageview.setVisibility(View.GONE);
						}
					}
				}
			}
			// An empty text hides the line, and a non-empty one is displayed.
			if (!"".equals(text)) {
				holder1.tv_other.setText(text);
				break;
			}
			holder1.tv_other.setVisibility(View.GONE);
			break;
		}

		default:
			break;
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView map_img;
		private TextView tv_name;
		private Button btn_image;
		private MyGallery detailGallery;

	}

	private class ViewHolder1 {
		private TextView tv_other;
		private ImageView imageview;
	}
}
