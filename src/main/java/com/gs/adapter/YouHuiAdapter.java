package com.gs.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.util.UtilTool;
import com.belrivia.activity.R;
import com.belrivia.activity.YouHuiActivity;

import java.util.List;
import java.util.Map;

/**
 * Row adapter for a list of maps; each row reads V_YHNAME, N_YHTJ and N_FBZT, and every row must
 * carry all three keys.
 */
public class YouHuiAdapter extends BaseAdapter{
	Context context;
	List<Map<String, Object>> listMap;
	Handler handler;
	int code;
	int type;
	private String sjshzt = "";
	public YouHuiAdapter(Context context,List<Map<String, Object>> listMap,Handler handler,int code,int type) {
		this.context = context;
		this.listMap = listMap;
		this.handler = handler;
		this.code = code;
		this.type = type;
		// Read once at construction, so a review status change only shows up in a new adapter.
		this.sjshzt = UtilTool.getUserStr(context, "SJSHZT");
	}
	@Override
	public int getCount() {
		return listMap!=null?listMap.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.youhui_item, null);
		}
		TextView yh_num = (TextView) view.findViewById(R.id.youhui_num);
		TextView yh_detial = (TextView) view.findViewById(R.id.yh_detial);
		TextView yh_tj = (TextView) view.findViewById(R.id.yh_tj);
		TextView yh_fabu = (TextView) view.findViewById(R.id.fabu);
		
		// toString() is called directly, so a missing key throws; a stored null arrives here as
		// the text "null", which is tested for below.
		String detial = listMap.get(position).get("V_YHNAME").toString();
		String tj = listMap.get(position).get("N_YHTJ").toString();
		String fb_zt = listMap.get(position).get("N_FBZT").toString();
		
		// The publish button shows only when N_FBZT is "0" and type is 0; every other case hides
		// it, including on recycled views.
		if(fb_zt!=null&&fb_zt.equals("0")) {
			if(type==0) {
				yh_fabu.setVisibility(View.VISIBLE);
			} else {
				yh_fabu.setVisibility(View.GONE);
			}
		} else {
			yh_fabu.setVisibility(View.GONE);
		}
		
		yh_fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sjshzt.equals("审核通过")) {
					// The clicked row is handed over through a static field before the message is
					// sent, so the handler reads the position from YouHuiActivity.pos.
					YouHuiActivity.pos = position;
					handler.sendEmptyMessage(code);
				} else {
					Toast.makeText(context, "您还没有通过审核", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Row numbers are 1-based: position 0 shows "1".
		yh_num.setText((position + 1) +"");
		
		if(detial == null || detial.equals("") || detial.equals("null")) {
			yh_detial.setText("优惠券");
		} else {
			yh_detial.setText(detial);
		}
		
		if(tj == null || tj.equals("") || tj.equals("null")) {
			yh_tj.setText("该优惠券在营业时间内均可使用");
		} else {
			// A threshold of 50 reads as "消费满50元使用".
			yh_tj.setText("消费满"+tj+"元使用");
		}
		
		return view;
	}

}
