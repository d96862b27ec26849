package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.T;
import java.util.List;
import java.util.Map;

public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener,View.OnTouchListener{
	private Intent intent;



	private TableLayout tableLayout;

	private Spinner btn3;


	private int OP_ID = 0;
	private Spinner spinner2;
	private Spinner spinner3;
	private Spinner spinner4;
	private  static String selectedItem1;

	private  static String selectedItem2;

	private  static String selectedItem3;

	private  static String selectedItem4;

	/**开始时间的时*/
	private  int hour1=9;
	/**开始时间的分*/
	private  int minute1=00;
	private  int hour2=14;
	private  int minute2=30;
	private  int hour3=16;
	private  int minute3=30;
	private  int hour4=21;
	private  int minute4=30;




	private int index=-1;
    String ival="false";
   String val1=null;    //保存自建联表主键值（老主键值）
   String val2=null;    //自建联修改后的表的表主键值（新主建值）（当表为分支表时不用该值）
   String val3=null;    //保存自建联返回成功后的老主建值
   String val4=null;    //保存自建联返回成功后修改后的表的主键值（当表为分支表时不用该值）


   int val5=0;          //保存自建联返回成功后找的表的FIIELD_ID


    private List<ItemBean>listItemBeans;
	String field="";
    String issue="";


	private int position1=19;
	private  int position2=30;
	private  int position3=34;
	private  int position4=44;
    @Override
	public void onItemSelected(AdapterView<?> parent, View view,int position, long Id) {
		switch (parent.getId()) {
			case 666:
				issue=parent.getItemAtPosition(position).toString();
				@SuppressWarnings("unchecked")
				Map<String ,Object>item=(Map<String ,Object>)((Adapter)parent.getAdapter()).getItem(position);
				parent.setTag(item);
				if(view!=null){
					// Only a real row view updates index; when view is null, the index from the
					// previous selection is reused for listItemBeans.
					index=(Integer)((View)view.getParent().getParent().getParent()).getTag(R.id.tag_first);
				}
				//字段bean
				ItemBean itemBean=listItemBeans.get(index);
				//字段ID
				field=itemBean.getFIELD_ID()+"";
				//是否级联
				String isinherit=itemBean.getIsinherit();
				String listrelation=itemBean.getListrelation();
				//获取级联联表主键值
			try{
				String listrelationfield=null;
				if(isinherit!=null&&"1".equals(isinherit)){
					if("1".equals(listrelation)){
						listrelationfield=itemBean.getListrelationfield();
					}
				}
				val1=item.get("PKID").toString().trim();
				for(int i=0;i<listItemBeans.size();i++){
					ItemBean itemBean2=listItemBeans.get(i);
					String fieds=(itemBean2.getFIELD_ID()+"");
					if(listrelationfield!=null&&!T.isBlank(fieds) ){
						if(listrelationfield.equals(fieds)){
							// Row i of tableLayout is assumed to match listItemBeans.get(i), so
							// the two must stay in the same order.
							TableRow view_tl=(TableRow)tableLayout.getChildAt(i);
							// A dropdown field takes the linked key from the PKID in its stored
							// tag map; any other field takes it from the EditText text.
							if("1".equals(listItemBeans.get(i).getDownlistType())){
								LinearLayout ll=(LinearLayout)view_tl.getChildAt(1);
								Map<String, Object> map=(Map<String ,Object>)ll.getChildAt(0).getTag();
								val2=map.get("PKID").toString().trim();
								break;
								}else{
								val2= ((EditText) view_tl
										.getChildAt(1)).getText().toString().trim();
							}
						}
					}
				}

			}catch (Exception e) {
					e.printStackTrace();
				}
				if("1".equals(isinherit)){
					WebServicesMap servicesParameter = new WebServicesMap();
					// WebServicesMap is given a type name with each value, and repeated keys are
					// added in order: op id, field id, old key, new key.
					servicesParameter.put("Integer", OP_ID);
					servicesParameter.put("Integer", Integer.parseInt(field));
					servicesParameter.put("String", val1);//联表表主键值
					servicesParameter.put("String", val2);//联表表主键值
                        // These are set before the request is sent, so they hold the old and new
                        // keys even if the call later fails or there is no network.
                        ival="true";//将是否自关联操作成功标志置为true
                        val3=val1;  //保存自建联操作前的主建值
                        val4=val2;  //保存自建联操作后的主建值
                        val5=Integer.parseInt(field);  //获取自建联操作的表的字段Id
					if (GetNetWork.getDecideNetwork(this)) {
						new CurrencyTask("getDefaultValue",
								servicesParameter, handler_tbl, TableAdd.this) {
						}.execute();
					}else{
						Intent intent = new Intent(this, NetworkPromptActivity.class);
						startActivity(intent);
					}
				}

				break;

			case R.id.yysj1_btn:
				selectedItem1 = (String)parent.getSelectedItem();
                int positionll=parent.getSelectedItemPosition();
                // Position 0 is the placeholder, so it never overwrites the remembered index.
                if (positionll!=0) {
                	position1=positionll;
				}
				// The placeholder entry "请选择" leaves the stored hour and minute unchanged; other
				// entries must be "HH:mm" or parseInt throws.
				if (!selectedItem1.equals("请选择")) {
					String[] time1=selectedItem1.split(":");
					hour1=Integer.parseInt(time1[0]);
					minute1=Integer.parseInt(time1[1]);

				}
				// If start 1 is at or after end 1, end 1 is cleared and reset to begin one slot
				// after start 1, for example position 19 makes position2 20.
				if(hour1>hour2){
					hour2=0;
					minute2=0;
					position2=position1+1;
					initSpinnertime(spinner2,0, 0, 24, 0, 0);
				}else if(hour1==hour2){
					if(minute1>=minute2){
						hour2=0;
						minute2=0;
						position2=position1+1;
						initSpinnertime(spinner2,0, 0, 24, 0, 0);
					}
				}
				break;
			case R.id.yysj2_btn:
				selectedItem2 = (String)parent.getSelectedItem();
                int positionll2=parent.getSelectedItemPosition();
                if (positionll2!=0) {
					position2=positionll2;
				}
				if (!selectedItem2.equals("请选择")) {
					String[] time2=selectedItem2.split(":");
					hour2=Integer.parseInt(time2[0]);
					minute2=Integer.parseInt(time2[1]);

				}
				if(hour2<hour1){
					hour2=0;
					minute2=0;
					position2=position1+1;
					initSpinnertime(spinner2,0, 0, 24, 0, 0);
				}else if (hour2==hour1&&minute2<=minute1) {
						hour2=0;
						minute2=0;
						position2=position1+1;
						initSpinnertime(spinner2,0, 0, 24, 0, 0);
				}else if (hour3<hour2) {
					hour3=0;
					hour4=0;
					minute3=0;
					minute4=0;
					position3=position2+1;
					position4=position2+2;
					initSpinnertime(spinner3,0, 0, 24, 0, 0);
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}else if (hour3==hour2&&minute3<=minute2) {
					hour3=0;
					hour4=0;
					minute3=0;
					minute4=0;
					position3=position2+1;
					position4=position2+2;
					initSpinnertime(spinner3,0, 0, 24, 0, 0);
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}
				break;
			case R.id.yysj3_btn:
				selectedItem3 = (String)parent.getSelectedItem();
                  int positionll3=parent.getSelectedItemPosition();
                if (positionll3!=0) {
					position3=positionll3;
				}
				if (!selectedItem3.equals("请选择")) {
					String[] time3=selectedItem3.split(":");
					hour3=Integer.parseInt(time3[0]);
					minute3=Integer.parseInt(time3[1]);

				}
				if(hour3<hour2){
					hour3=0;
					minute3=0;
					position3=position2+1;
					initSpinnertime(spinner3,0, 0, 24, 0, 0);
				}else if (hour3==hour2&&minute3<=minute2){
						btn3 = (Spinner) parent;
						hour3=0;
						minute3=0;
						position3=position2+1;
						initSpinnertime(spinner3,0, 0, 24, 0, 0);
				}else if (hour3>hour4) {
					hour4=0;
					minute4=0;
					position4=position3+1;
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}else if(hour3==hour4){
					if(minute3>=minute4){
						hour4=0;
						minute4=0;
						position4=position3+1;
						initSpinnertime(spinner4,0, 0, 24, 0, 0);
					}
				}
				break;

			case R.id.yysj4_btn:

				selectedItem4 = (String)parent.getSelectedItem();
				int positionll4=parent.getSelectedItemPosition();
				if (positionll4!=0) {
					position4=positionll4;
				}
				if (!selectedItem4.equals("请选择")) {
					String[] time4=selectedItem4.split(":");
					hour4=Integer.parseInt(time4[0]);
					minute4=Integer.parseInt(time4[1]);

				}
				// The times must keep the order start1 < end1 < start2 < end2; each spinner only
				// clears the one that follows it.
				if(hour4<hour3){
					hour4=0;
					minute4=0;
					position4=position3+1;
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}else if (hour4==hour3){
					if(minute4<=minute3){
						hour4=0;
						minute4=0;
						position4=position3+1;
						initSpinnertime(spinner4,0, 0, 24, 0, 0);
					}
				}
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}



}
