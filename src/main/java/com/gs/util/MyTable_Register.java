/*
 * Builds a registration form at runtime by adding one TableRow per ItemBean to a TableLayout, then
 * a map row, then the picture rows, each followed by a gallery. The constructor stores the
 * template views and the target table, resets the static validation flags, tries to read and
 * decrypt a local file, and builds every row at once. createTableRow picks a spinner, text field,
 * date button, upload button or composite layout from each item's downlist type, data type and
 * seqid, and pre-fills values saved in SharedPreferences under "OP_ID_Ename". setTextNullListener
 * and setEtListenerForAddGoods attach watchers that keep the public static flags and a price
 * difference up to date. For phone fields, phonePanDuan sends a remote check whose answer reaches
 * the wsh handler. The context must implement OnClickListener, OnItemSelectedListener and
 * OnTouchListener, because it is cast to each of them.
 */
package com.gs.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.TextAdapter2;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 注册界面的TableLayout生成工具类
 *
 */
public class MyTable_Register
{
	
	/**
	 * One entry per form row, in display order; the index into this list is the row number stored
	 * under tag_first on each row.
	 */
	private List<ItemBean> listItemBeans;
	/**
	 * Only a template: its LayoutParams are copied onto every spinner the form creates.
	 */
	private Spinner tableLayout_spinner;

	/**
	 * Static, so it is shared by every instance and by the anonymous handler below; each new
	 * instance overwrites it.
	 */
	private static Context context=null;
	/**
	 * tableLayout receives the rows; tableRow_style, linearLayout, textView and editText are only
	 * templates whose LayoutParams are copied.
	 */
	private TableLayout tableLayout=null;
	private TableRow tableRow_style=null;
	private LinearLayout linearLayout=null;
	private TextView textView=null;
	private EditText editText=null;

	/**
	 * The price fields, set by createTableRow: editText1 is seqid 65 (id 10065), editText2 is
	 * seqid 42 (id 10042) and editText3 is seqid 68 (id 10068, disabled). Each stays null until
	 * its row is built, which is why the watchers check for null.
	 */
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	
	// 判断电话号码是否已被注册的回调
	private WebServicesHandler wsh = new WebServicesHandler(context)
	{
		@Override
		public void successGetInfos(Context mcontext,
				Map<String, Object> connMap, String methodName)
		{
			// Takes the first map of the response's connList and reads its tellIsEmploied value;
			// an empty list or a missing key throws here, outside the try below.
			MyTable_Register.this.list = (List<Map<String, Object>>) connMap.get("connList");
			tellIsEmploied_flag=MyTable_Register.this.list.get(0).get("tellIsEmploied").toString();//判断电话号码是否被注册
			try 
			{
				// phone is assigned only by the watcher of the field with id 234. When another
				// 11-character field started the lookup, phone can still be null: isExistPhone is
				// then already true, and the catch swallows the failed setError.
				if("true".equals(tellIsEmploied_flag))
		        {
					isExistPhone = true;
					MyTable_Register.this.phone.setError(getErrorInfoStr("电话号码已存在"));
		        }
				else
				{
					isExistPhone = false;
				}
			} catch (NullPointerException e) {}
		}
		
		@Override
		public void noInfos(Context mcontext, String methodName)
		{
			// Only this path hides the progress indicator; the other two failure paths just show a
			// toast.
			ProgressUtil.hide();
			Toast.makeText(MyTable_Register.context, R.string.netWorkError, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void getDataError(Context mcontext, String methodName)
		{
			Toast.makeText(MyTable_Register.context, "IP/端口号设置有误或网络状态不佳", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void netWorkError(Context mcontext, String methodName)
		{
			Toast.makeText(MyTable_Register.context, R.string.netWorkError, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Holds the connList of the last phone-check response.
	 */
	private List<Map<String, Object>> list;
	
	private String user_account;
	/**
	 * Part of every SharedPreferences key ("OP_ID_Ename"); the value 33 also fills and hides the
	 * USER_ID row.
	 */
	private int OP_ID;
	/**
	 * File name looked up under external storage + MapApps.GSKJ + the saved USER_NAME.
	 */
	private String localfile_name;
	/**
	 * The trimmed value "false" hides the map row; null or any other value leaves it visible.
	 */
	private String layerCode;
	private String title;
	private boolean flag_inhert;
	
	private String AncryptArgument="ENCRYPT_KEY_PLACEHOLDER";  //加密参数
	/**
	 * Read from UtilTool under "USER_ID" and written into the hidden USER_ID row when OP_ID is 33.
	 */
	private String user_id = "";
	
	/**
	 * The seqids that get a spinner in the fallback branch of createTableRow; NUMBER fields with
	 * these seqids also skip the numeric keyboard setup.
	 */
	private static String[] seqId_SSX = {"8","9","10","11"};
	
	/**
	 * All of these flags are static, so one copy is shared by every form and by any code that
	 * reads them; each constructor and createTableRow reset them.
	 */
	public static String tellIsEmploied_flag = "false";	//判断电话号码是否存在
	public static boolean length11_flag = false;  //判断手机号位数是否合法
	public static boolean length40_flag = false;  //判断密码和姓名密码位数是否合法
	public static boolean isRun_11 = false;	//区分手机号
	public static boolean isRun_40 = false;	//区分姓名和密码
	/**
	 * The field last clicked or focused. Each field's watcher reads emptiness and the
	 * int_11/int_40 tags from currentEt, but the id from its own et.
	 */
	private static EditText currentEt;
	public static boolean isExistPhone;
	public static boolean isPassword;  // 判断密码是否合法
	public static boolean isUser;  // 判断姓名是否合法
	public static boolean isPhone;  // 判断手机号是否合法
	/**
	 * The mobile-number field (id 234), remembered so the phone-check handler can put its error on
	 * it.
	 */
	private EditText phone;
	
	/**
	 * Holds 11 once a data-length-11 field is built, and length_40 holds 40 once a data-length-40
	 * field is built; both are written only for those exact lengths.
	 */
	public static int length_11;  // 手机号标签
	public static int length_40;  // 姓名和密码标签
	
	private WebServicesHandler handler_tbl;
	
	/**
	 * Everything is built inside the constructor, so the table, the template views, the item list
	 * and a context that implements the listener interfaces must all be ready before construction.
	 */
	public MyTable_Register(TableLayout tableLayout,TableRow tableRow_style,
			LinearLayout linearLayout,Context context,TextView textView,
			EditText editText,List<ItemBean> list, Spinner tableLayout_spinner,
			String user_account, String layerCode, int OP_ID, 
			String localfile_name, String title, boolean flag_inhert, WebServicesHandler handler_tbl)
	{
		this.tableLayout=tableLayout;
		this.tableRow_style=tableRow_style;
		this.linearLayout=linearLayout;
		MyTable_Register.context=context;
		this.textView=textView;
		this.editText=editText;
		this.listItemBeans=list;
		this.tableLayout_spinner=tableLayout_spinner;
		this.user_account=user_account;
		this.layerCode=layerCode;
		this.OP_ID=OP_ID;
		this.localfile_name=localfile_name;
		this.title=title;
		this.flag_inhert=flag_inhert;
		this.handler_tbl = handler_tbl;
		
		user_id = UtilTool.getUserStr(context,"USER_ID");
		// The registration checks are this form's: a form without name, phone or password passes
		// them (createTableRow sets them back to false for the fields it has).
		isUser = isPhone = isPassword = true;
		isExistPhone = false;
		
		// If USER_NAME is not saved, the default text "文件查找失败" becomes the folder name in the
		// path.
		SharedPreferences d=context.getSharedPreferences(MapApps.IP_Info, Context.MODE_PRIVATE);
		
		List<Map<String, Object>> listMaps_local=null;
		String xmlPath=null;
		if(localfile_name!=null)
		{
			try
			{
				// xmlPath holds whatever readXML_local returns, and that value is then decrypted
				// as text; any exception leaves it null and skips decryption.
				xmlPath
					= TableVersionUtil.readXML_local(Environment
							.getExternalStorageDirectory().toString()
							+ MapApps.GSKJ
							+ d.getString("USER_NAME","文件查找失败")
							+ File.separator + this.localfile_name);
			}
			catch (Exception e)
			{
				xmlPath=null;
			}
		}

		if(xmlPath!=null)
		{
			try
			{
				// Decrypts with AncryptArgument and parses the JSON into a list of maps; any
				// failure leaves listMaps_local null.
				EncryptUtil encryptUtil=new EncryptUtil();
				String json_xmlPathnew = encryptUtil.decrypt(AncryptArgument,xmlPath);

    			JsonService jsonService = new JsonService();
    			listMaps_local= jsonService.JsontoListMaps(json_xmlPathnew);

			}
			catch (Exception e){}
		}

		createTableRow(listMaps_local);
	}

	
	/**
     * 用户选择下拉框
     */
    public int getItemViewType(int position)
    {
    	// Only the exact string "1" selects the linked-spinner type 1; null, "2" or anything else
    	// gives the input-row type 2.
    	int downlistType=2;
    	
    	if("1".equals(this.listItemBeans.get(position).getDownlistType()))
    	{
    		// 1 联动下拉；其余为输入框
    		downlistType = 1;
    	}
    	else
    	{
    		downlistType = 2;
    	}

		return downlistType;
    }
    
    
    /**
     * 为商超价、柏翠价输入框设置监听，自动计算差价
     * @param et
     */
    public void setEtListenerForAddGoods(EditText et)
    {
    	// Adds a watcher only for ids 10065 and 10042, so any other field is left alone;
    	// createTableRow calls this right after setting one of those ids.
    	if(et.getId()==10065)
		{
			et.addTextChangedListener(new TextWatcher()
				{
					// "##.#" keeps at most one decimal and drops a trailing zero: 15.8 − 12 gives
					// 3.8000000000000007, shown as "3.8", and 5.0 shows as "5".
					DecimalFormat formatVal = new DecimalFormat("##.#");//格式化差值
			    	
			    	@Override
					public void afterTextChanged(Editable arg0)
			    	{
			    		// Both other price fields must already exist; the rows may arrive in any
			    		// order, and the difference row exists only when the list has seqid 68.
			    		if(editText2!=null && editText3!=null)
			    		{
				    		String str_42 = editText2.getText().toString().trim();
				    		// In this watcher the typed text is 商超价 (seqid 65) and editText2 holds
				    		// 柏翠价 (seqid 42); the difference is 商超价 − 柏翠价.
				    		String str_65 = arg0.toString().trim();
				    		
				    		// If either price is empty, the difference is cleared and the hint
				    		// names the missing price.
				    		if((str_42.equals("")) || (str_65.equals("")))
				    		{
				    			editText3.setText("");
				    			if(str_42.equals("") && str_65.equals("") == false)
				    			{
				    				editText3.setHint("当前还未填写柏翠价");
				    			}
				    			else if(str_42.equals("")== false && str_65.equals("") )
				    			{
				    				editText3.setHint("当前还未填写商超价");
				    			}
				    			else
				    			{
				    				editText3.setHint("请填写柏翠家及商超价");
				    			}
				    		}
				    		else
				    		{
					    		// Reaching here means both strings are non-empty; text that is not a
					    		// number yet, such as a lone ".", clears the difference.
					    		double d_42, d_65;
					    		try {
						    		d_42 = Double.parseDouble(str_42);
						    		d_65 = Double.parseDouble(str_65);
					    		} catch (NumberFormatException e) {
						    		editText3.setText("");
						    		return;
					    		}
					    		// An equal pair shows "0" only as a hint, leaving the difference
					    		// text empty; a lower 商超价 clears it and shows a warning hint.
					    		if(d_65 >= d_42) //商超价大于或者等于柏翠价
					    		{
					    			if(d_65 == d_42)
					    			{
					    				editText3.setText("");
						    			editText3.setHint("0");
					    			}
					    			else
					    			{
					    				double d_cha = d_65 - d_42;
							    		editText3.setText(formatVal.format(d_cha));
					    			}
					    			
					    		}
					    		else  //商超价小于柏翠价
					    		{
					    			editText3.setText("");
						    		editText3.setHint("当前商超价小于柏翠价");
					    		}
				    		}
			    		}
			    	}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
					}

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3){}
				});
		}
		// Mirror of the first watcher, fired when 柏翠价 changes, so the difference stays right
		// whichever price was edited last.
		if(et.getId()==10042)
		{
			et.addTextChangedListener(new TextWatcher()
				{
					DecimalFormat formatVal = new DecimalFormat("##.#");//格式化差值
					
			    	@Override
					public void afterTextChanged(Editable arg0)
			    	{
			    		if(editText1!=null && editText3!=null)
			    		{
				    		String str_65 = editText1.getText().toString().trim();
				    		String str_42 = arg0.toString().trim();
				    		
				    		if((str_65.equals("")) || (str_42.equals("")))
				    		{
				    			editText3.setText("");
				    			
				    			if(str_65.equals("") && str_42.equals("") == false)
				    			{
				    				editText3.setHint("当前还未填写商超价");
				    			}
				    			else if(str_65.equals("")== false && str_42.equals("") )
				    			{
				    				editText3.setHint("当前还未填写柏翠价");
				    			}
				    			else
				    			{
				    				editText3.setHint("请填写柏翠家及商超价");
				    			}
				    		}
				    		else
				    		{
					    		double d_65, d_42;
					    		try {
						    		d_65 = Double.parseDouble(str_65);
						    		d_42 = Double.parseDouble(str_42);
					    		} catch (NumberFormatException e) {
						    		editText3.setText("");
						    		return;
					    		}
					    		// Same comparison as the first watcher; only the wording of the
					    		// warning hint differs.
					    		if(d_65 >= d_42) //商超价大于或者等于柏翠价
					    		{
					    			if(d_65 == d_42)
					    			{
					    				editText3.setText("");
					    				editText3.setHint("0");
					    			}
					    			else
					    			{
					    				double d_cha = d_65 - d_42;
							    		editText3.setText(formatVal.format(d_cha));
					    			}
					    			
					    		}
					    		else  //商超价小于柏翠价
					    		{
					    			editText3.setText("");
					    			editText3.setHint("当前柏翠价大于商超价");
					    		}
				    		}
			    		}
			    	}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
					}

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3)  {
					}
				});
		}
    }
    
    /**
	 * 表单控件不能为空，否则弹框提醒
	 * @param et 控件
	 * @param string 是否可以为空的标志  可以为空时为"null"/不为空时为"0"
	 */
	public void setTextNullListener(final EditText et,final String string)
	{
		// Clicks and focus both update currentEt, which the watcher and key listener below act on.
		et.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				currentEt= (EditText) v;
			}
		});
		et.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
	            if(hasFocus)
	            {
	            	 currentEt= (EditText) v;
	        		// A required field that gains focus while empty gets the gray "此处不能为空" error
	        		// at once.
	        		if(currentEt.getText().toString().length()==0 && "0".equals(string))
	        		{
	        			currentEt.setError(getErrorInfoStr("此处不能为空"));
	        		}
	            }
	        } 	 
		});
		et.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// currentEt is null until some field is clicked or focused; until then edits run
				// no checks.
				if(currentEt!=null)
				{
					if(currentEt.getText().toString().length()==0&& "0".equals(string))
	        		{
						
						 currentEt.setError(getErrorInfoStr("此处不能为空"));
	        			 
	        		}
					// int_11 is tagged on fields whose data length is 11. The mobile field (id
					// 234) is checked with Constant.strReg_num, and each change that passes sends
					// a new remote lookup.
					if("11".equals(currentEt.getTag(R.id.int_11)))
					{
						if(et.getId()==234)
						{
							phone=et;
							isPhone=Constant.strReg_num(et.getText().toString().trim());
							if(Constant.strReg_num(et.getText().toString().trim()))
							{
								isPhone=true;
								length11_flag = true;
								phonePanDuan(et.getText().toString().trim());
							}
							else
							{
								if(currentEt.getText().toString().trim().length()<=11)
								{
									et.setError(getErrorInfoStr("请输入正确手机号"));
									isPhone=false;
									length11_flag = false;
								}
							}
						}
						else
						{
							// Other 11-length fields only start the lookup at exactly 11 trimmed
							// characters; with 10 characters, length11_flag is false and no
							// request is sent.
							if( currentEt.getText().toString().trim().length()==11)
							{
								length11_flag = true;
								phonePanDuan(currentEt.getText().toString().trim());
							}
							else
							{
								length11_flag = false;
							}
						}
					}
					
					// int_40 is tagged on fields whose data length is 40. The name (id 123) must
					// be non-empty after trim, and the password (id 345) needs at least 6 trimmed
					// characters, so "abc12" fails.
					if("40".equals(currentEt.getTag(R.id.int_40)))
					{
						if(et.getId()==123 || et.getId()==345)
						{
							if(et.getId()==123)
							{
								if(et.getText().toString().trim().length()>0)
								{
									isUser=true;
								}
								else
								{
									isUser=false;
									et.setError(getErrorInfoStr("请输入用户名"));
								}
							}
							if(et.getId()==345)
							{
								if(et.getText().toString().trim().length()<6)
								{
									et.setError(getErrorInfoStr("密码不能小于6位"));
									isPassword=false;
									length40_flag = false;
								}
								else
								{
									isPassword=true;
									length40_flag = true;
								}
							}
						}
						else
						{
							// Other 40-length fields set only length40_flag: 6 or more trimmed
							// characters make it true.
							if( currentEt.getText().toString().trim().length()<=5)
							{
								length40_flag = false;
							}
							else if(currentEt.getText().toString().trim().length()>5)
							{
								length40_flag = true;
							}
						}
					}
				}
			}
		});
		// Delete on an empty required field shows the error and returns true, which consumes the
		// key event; every other key returns false and is handled normally.
		et.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if((event.getKeyCode()==KeyEvent.KEYCODE_DEL)&& currentEt.getText().toString().length()==0&& "0".equals(string))
        		{
					 currentEt.setError(getErrorInfoStr("此处不能为空"));
	        			return true;
				}
				return false;
			}
		});
	}

	/**
	 * 设置弹出 Spinner 的数据适配器
	 * @param context
	 * @param spinner
	 * @param list
	 */
	public static void setAdapter(Context context, Spinner spinner, List<Map<String, Object>> list)
	{
		// Static, so other code can fill a spinner with the same TextAdapter2 without an instance.
		TextAdapter2 adapter = new TextAdapter2(context, list);
		spinner.setAdapter(adapter);
	}
	
    /**
	 * 列表对数据库中操作归类整理
	 * @param listMaps_local
	 */
	private void createTableRow(List<Map<String, Object>> listMaps_local)
	{
		// Earlier input is read from this store under "OP_ID_Ename": OP_ID 33 with Ename NAME
		// reads key "33_NAME", and a missing key gives "".
		SharedPreferences settings = context.getSharedPreferences(MapApps.add_newMessage1, Context.MODE_PRIVATE);
		
		//存放照片的TableRow的集合
		ArrayList<TableRow> tableRow_pic = new ArrayList<TableRow>();
		
		for (int row=0;row < listItemBeans.size(); row++)
		{
			List<Map<String, Object>> listMaps=null;
			String testStr=settings.getString(OP_ID+"_"+listItemBeans.get(row).getEname(),"");
			
			// Rows named 有无问题, 发现问题, 处理结果, 备注 or REMARK, and seqids 5 and 6, never take a saved
			// value.
			if("有无问题".equals(listItemBeans.get(row).getCname()) || "发现问题".equals(listItemBeans.get(row).getCname()) || "处理结果".equals(listItemBeans.get(row).getCname()))
			{
				testStr = null;
			}
			else if("5".equals(listItemBeans.get(row).getSeqid()))
			{
				testStr = null;
			}
			else if("6".equals(listItemBeans.get(row).getSeqid()))
			{
				testStr = null;
			}
			else if("备注".equals(listItemBeans.get(row).getCname()))
			{
				testStr = null;
			}
			else if("REMARK".equalsIgnoreCase(listItemBeans.get(row).getCname()))
			{
				testStr = null;
			}
			
			// Every candidate widget is created for each row but only the chosen ones are added;
			// et always exists, so later steps can call setText on it even for rows that never
			// show it.
			TableRow tableRow=new TableRow(context);
			
			TextView tv=new TextView(context);
			Spinner spinner=new Spinner(context);
			EditText et=new EditText(context);
			Button btn=new Button(context);
			
			LinearLayout ll_for_spinner=new LinearLayout(context);
			
			switch (getItemViewType(row))
			{
			case 1: // 联动下拉框
				
				tv.setText(listItemBeans.get(row).getCname()+":");
				tv.setLayoutParams(textView.getLayoutParams());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(15);
				tv.setEms(5);
				tableRow.addView(tv);
				tableRow.setBackgroundResource(R.drawable.bg_bottom);
				
				listMaps = new ArrayList<Map<String, Object>>();
				String seqid = listItemBeans.get(row).getSeqid();
				
				// With no saved value, province, city and district come from UtilTool, and
				// DBManager looks up their codes at levels 0, 1 and 2. Seqids 8, 9 and 10 use the
				// matching name and code, or a fixed default pair when either is missing.
				if(testStr=="" || "".equals(testStr) || "null".equals(testStr) || testStr==null)
				{
					String province = UtilTool.getString(context,"province");
					String city = UtilTool.getString(context,"city");
					String district = UtilTool.getString(context,"district");
					String provinceCode = DBManager.getCodeByName_SouBao(province, 0, context);
					String cityCode = DBManager.getCodeByName_SouBao(city, 1, context);
					String districtCode = DBManager.getCodeByName_SouBao(district, 2, context);
					if(seqid.equals("8")) //省
					{
						if(province != null && !"".equals(province) && provinceCode != null && !"".equals(provinceCode)) 
						{
							listMaps.addAll(T.getChoice(provinceCode,province));
						}
						else 
						{
							listMaps.addAll(T.getChoice("11000000","北京"));
						}
					}
					else if(seqid.equals("9"))  //市
					{
						if(city != null && !"".equals(city) && cityCode != null && !"".equals(cityCode)) 
						{
							listMaps.addAll(T.getChoice(cityCode,city));
						}
						else 
						{
							listMaps.addAll(T.getChoice("11010000","北京"));
						}
					}
					else if(seqid.equals("10"))  //县
					{
						if(district != null && !"".equals(district) && districtCode != null && !"".equals(districtCode)) 
						{
							listMaps.addAll(T.getChoice(districtCode,district));
						}
						else 
						{
							listMaps.addAll(T.getChoice("11010800","海淀"));
						}
					}
					else
					{
						listMaps.addAll(T.getChoice());
					}
					spinner.setEnabled(true);
				}
				else
				{
					// The saved value is split on commas. "x,null" or "x," with an empty second
					// part (not dropped, since length > 1 is checked first) gives getChoice().
					// "x,12" gives getFirstValue("12","x"). "x" has no index 1, so the catch calls
					// getFirstValue("", "x").
					if(testStr.split(",").length>1 && (testStr.split(",")[1] == null || "".equals(testStr.split(",")[1]) || "null".equals(testStr.split(",")[1])))
					{
						listMaps.addAll(T.getChoice());
						spinner.setEnabled(true);
					}
					else
					{
						try {
							listMaps.addAll(T.getFirstValue(testStr.split(",")[1], testStr.split(",")[0]));
						} catch (Exception e) {
							listMaps.addAll(T.getFirstValue("", testStr.split(",")[0]));
						}
						spinner.setEnabled(true);
					}
					
				}
				
				setAdapter(context,spinner, listMaps);
				// The context is cast to these listener interfaces; a context that lacks them
				// throws ClassCastException here.
				spinner.setOnItemSelectedListener((OnItemSelectedListener) context);
				spinner.setOnTouchListener((OnTouchListener) context);
				// Id 666 lets the shared listener recognise linked spinners. tag_ssDownFirst keeps
				// the initial list and the plain tag keeps its first entry, so an empty list
				// throws at get(0).
				spinner.setId(666);
				
				// 将初始的下拉列表存入spinner的tag内
				spinner.setTag(R.id.tag_ssDownFirst, listMaps);
				spinner.setTag(listMaps.get(0));
				
				spinner.setLayoutParams(tableLayout_spinner.getLayoutParams());
				spinner.setBackgroundResource(R.drawable.spinner_style);
				ll_for_spinner.setLayoutParams(linearLayout.getLayoutParams());
				ll_for_spinner.setGravity(Gravity.CENTER);
				ll_for_spinner.addView(spinner);
				tableRow.addView(ll_for_spinner);
				
				break;
			case 2: // 输入框
				
				if("5".equals(listItemBeans.get(row).getSeqid()))
				{}
				if("6".equals(listItemBeans.get(row).getSeqid()))
				{}
				
				tv.setText(listItemBeans.get(row).getCname()+":");
				tv.setLayoutParams(textView.getLayoutParams());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(15);
				tv.setEms(6);
				tableRow.addView(tv);
				tableRow.setBackgroundResource(R.drawable.bg_bottom);

				et.setBackgroundResource(R.drawable.edit_login);
				et.setLayoutParams(editText.getLayoutParams());
				et.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				et.setEms(5);
				
				// A non-zero length caps input with a LengthFilter. Length 11 tags phone fields,
				// 40 tags name and password fields, and 10 with seqid 65, 42 or 68 marks the price
				// fields, which get fixed ids the watchers depend on.
				if(listItemBeans.get(row).getDataLength()!=0)
				{
					et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(listItemBeans.get(row).getDataLength())});
					if(listItemBeans.get(row).getDataLength()==11)//电话的标签
					{
						length_11=listItemBeans.get(row).getDataLength();
						isRun_11=true;
						et.setTag(R.id.int_11, length_11+"");
						if(listItemBeans.get(row).getCname().equals("手机号"))
						{
							et.setId(234);
							et.setText("");
						}
					}
					if(listItemBeans.get(row).getDataLength()==40)// 密码姓名的标签
					{
						length_40=listItemBeans.get(row).getDataLength();
						isRun_40=true;
						et.setTag(R.id.int_40, length_40+"");
						if(listItemBeans.get(row).getCname().equals("默认密码"))
						{
							et.setId(345);
							et.setText("");
						}
						if(listItemBeans.get(row).getCname().equals("姓名"))
						{
							et.setId(123);
							et.setText("");
						}
					}
					if(listItemBeans.get(row).getDataLength()==10)
					{
						if(listItemBeans.get(row).getSeqid().equals("65"))
						{
							et.setId(10065);
							et.setText("");
							setEtListenerForAddGoods(et);
							editText1=et;
						}
						else if(listItemBeans.get(row).getSeqid().equals("42"))
						{
							et.setId(10042);
							et.setText("");
							setEtListenerForAddGoods(et);
							editText2=et;
						}
						else if(listItemBeans.get(row).getSeqid().equals("68"))
						{
							et.setId(10068);
							et.setText("");
							et.setEnabled(false);
							editText3=et;
						}
					}
				}
				//为第一个值赋值，并且他不能为空
				if("0".equals(listItemBeans.get(row).getIsnullable()))
				{
					// setTextNullListener is attached only to required fields, so the validation
					// flags change only through required fields, and the flag passed is always "0"
					// here.
					setTextNullListener(et,listItemBeans.get(row).getIsnullable());
				}
				if("0".equals(listItemBeans.get(row).getIsnullable()))  // 不能够为空
				{
					// A required field with no saved value gets a plain error string, not the
					// gray-formatted one used elsewhere.
					if(testStr=="" || "".equals(testStr) || testStr==null)
					{
						et.setError("此处不能为空");
					}
					else
					{
						et.setText(testStr);
					}
				}
				
				// NUMBER fields (except seqids 8–11) accept unsigned decimals only and show the
				// text before the first comma: a saved "12.5,abc" shows "12.5".
				if("NUMBER".equals(listItemBeans.get(row).getDataType()) && !listItemBeans.get(row).getSeqid().equals("8") && !listItemBeans.get(row).getSeqid().equals("9") 
						&& !listItemBeans.get(row).getSeqid().equals("10") && !listItemBeans.get(row).getSeqid().equals("11"))
				{
					et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
					et.setKeyListener(new DigitsKeyListener(false,true));
					if(testStr==null || "null".equals(testStr))
					{
						et.setText("");
					}
					else
					{
						et.setText(testStr.split(",")[0]);
					}
					tableRow.addView(et);
					
				}
				else if("DATE".equals(listItemBeans.get(row).getDataType())) // 时间选择框
				{
					et.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					
					final Calendar c = Calendar.getInstance(Locale.CHINA);
					int mYear = c.get(Calendar.YEAR); // 获取当前年份
					int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
					int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
					int mHour = c.get(Calendar.HOUR_OF_DAY);
					int mMinute = c.get(Calendar.MINUTE);
					int mSecond = c.get(Calendar.SECOND);
					String new_mHour = "";
					String new_mMinute = "";
					String s1 = "";
					String total_time = "";
					if(mHour < 10)
					{
						new_mHour = "0"+mHour;
					}
					else
					{
						new_mHour = mHour+"";
					}
					if(mMinute < 10)
					{
						new_mMinute = "0"+mMinute;
					}
					else
					{
						new_mMinute = mMinute+"";
					}
					if(mSecond < 10)
					{
						s1 = "0"+mSecond;
					}
					else
					{
						s1 = mSecond+"";
					}
					total_time = mYear+"-"+mMonth+"-"+mDay+" "+new_mHour+":"+new_mMinute+":"+s1;
					btn.setText(total_time);
					// Id 555 lets the context's click handler tell date buttons apart from the
					// other buttons.
					btn.setId(555);
					btn.setOnClickListener((OnClickListener) context);
					tableRow.addView(btn);
					
				}
				else if(listItemBeans.get(row).getSeqid().equals("60"))
				{
					//优惠时间
					LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.yh_time, null);
					Button btn1=(Button) inflate.findViewById(R.id.start_time);
					Button btn2=(Button) inflate.findViewById(R.id.end_time);
					final Calendar c = Calendar.getInstance(Locale.CHINA);
					int mYear = c.get(Calendar.YEAR); // 获取当前年份
					int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
					int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
					String total_time = "";
					
					if(mMonth < 10)
					{
						total_time = mYear+"-0"+mMonth+"-"+mDay;
					}
					else
					{
						total_time = mYear+"-"+mMonth+"-"+mDay;
					}
					btn1.setText(total_time);
					btn2.setText(total_time);
					btn1.setOnClickListener((OnClickListener)context);
					btn2.setOnClickListener((OnClickListener)context);
					tableRow.addView(inflate);
				}
				else if("PICTURE".equals(listItemBeans.get(row).getDataType())) //图片
				{
					et.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					btn.setId(888);
					btn.setOnClickListener((OnClickListener) context);
					btn.setText("上传图片");
					btn.setTag(listItemBeans.get(row).getCname());
					tableRow.addView(btn);
					tableRow.setTag(R.id.Ename, listItemBeans.get(row).getEname());
					tableRow.setTag(R.id.Cname, listItemBeans.get(row).getCname());
					
					//不要使其马上生效
					tableRow_pic.add(tableRow);
				}
				else if("MEDIA".equals(listItemBeans.get(row).getDataType())) //视频
				{
					et.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					btn.setId(888);
					btn.setOnClickListener((OnClickListener) context);
					btn.setText("上传视频");
					tableRow.addView(btn);
				}
				else if(listItemBeans.get(row).getSeqid().equals("55"))//一业四时
				{
					LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.yiyeshijian, null);
					Spinner btn1=(Spinner) inflate.findViewById(R.id.yysj1_btn);
					Spinner btn2=(Spinner) inflate.findViewById(R.id.yysj2_btn);
					Spinner btn3=(Spinner) inflate.findViewById(R.id.yysj3_btn);
					Spinner btn4=(Spinner) inflate.findViewById(R.id.yysj4_btn);
					List<String> mItems1=new ArrayList<String>();
					mItems1.add("9:00");
					List<String> mItems2=new ArrayList<String>();
					mItems2.add("14:30");
					List<String> mItems3=new ArrayList<String>();
					mItems3.add("16:30");
					List<String> mItems4=new ArrayList<String>();
					mItems4.add("21:30");
					ArrayAdapter<String>adapter1=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems1);
					btn1.setAdapter(adapter1);
					ArrayAdapter<String>adapter2=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems2);
					btn2.setAdapter(adapter2);
					ArrayAdapter<String>adapter3=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems3);
					btn3.setAdapter(adapter3);
					ArrayAdapter<String>adapter4=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems4);
					btn4.setAdapter(adapter4);
					
					btn1.setOnTouchListener((OnTouchListener)context);
					btn2.setOnTouchListener((OnTouchListener)context);
					btn3.setOnTouchListener((OnTouchListener)context);
					btn4.setOnTouchListener((OnTouchListener)context);
					
					btn1.setOnItemSelectedListener((OnItemSelectedListener) context);
					btn2.setOnItemSelectedListener((OnItemSelectedListener) context);
					btn3.setOnItemSelectedListener((OnItemSelectedListener) context);
					btn4.setOnItemSelectedListener((OnItemSelectedListener) context);
					tableRow.addView(inflate);
				}
				else if("41".equals(listItemBeans.get(row).getSeqid()))
				{
					//多个电话号码
					ViewGroup.LayoutParams phonelp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					ViewGroup.LayoutParams phonelp2=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					final LinearLayout phonell=new LinearLayout(context);
					phonell.setOrientation(LinearLayout.VERTICAL);
					final LinearLayout phone=new LinearLayout(context);
					phone.setOrientation(LinearLayout.VERTICAL);
					phonell.setLayoutParams(linearLayout.getLayoutParams());
					phone.setLayoutParams(phonelp);
					/*
					 * 添加电话
					 */
					Button phoneBtn=new Button(context);
					phoneBtn.setText("添加新电话");
					phoneBtn.setLayoutParams(phonelp2);
					phoneBtn.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EditText phoneEt=new EditText(context);
							phoneEt.setLayoutParams(phonelp);
							phoneEt.setHint("请输入电话号码");
							phone.addView(phoneEt);
						}
					});
					EditText	phoneEt=new EditText(context);
					phoneEt.setLayoutParams(phonelp);
					phoneEt.setHint("请输入电话号码");
					phone.addView(phoneEt);
					
					phonell.addView(phone);
					phonell.addView(phoneBtn);
					tableRow.addView(phonell);
					
				}
				else
				{
					List<Map<String,Object>>l=new ArrayList<Map<String,Object>>();
					for (int i = 0; i < seqId_SSX.length; i++) 
					{
						if(listItemBeans.get(row).getSeqid()!=null && !"".equals(listItemBeans.get(row).getSeqid()))
						{
							if(listItemBeans.get(row).getSeqid().equals(seqId_SSX[i]))
							{
								// The spinner starts at "请选择", its one entry.
								l.addAll(T.getChoice());
								setAdapter(context,spinner, l);
								String seqId = listItemBeans.get(row).getSeqid();
								if("8".equals(seqId) || "9".equals(seqId) || "10".equals(seqId) || "11".equals(seqId))
								{
									spinner.setSelection(spinner.getAdapter().getCount()-1);
								}
								spinner.setOnItemSelectedListener((OnItemSelectedListener) context);
								spinner.setOnTouchListener((OnTouchListener) context);
								spinner.setId(666);
								spinner.setEnabled(true);
								spinner.setTag(R.id.tag_ssDownFirst, l);
								spinner.setTag(l.get(0));
								spinner.setLayoutParams(tableLayout_spinner.getLayoutParams());
								spinner.setBackgroundResource(R.drawable.spinner_style);
								ll_for_spinner.setLayoutParams(linearLayout.getLayoutParams());
								ll_for_spinner.setGravity(Gravity.CENTER);
								ll_for_spinner.addView(spinner);
								tableRow.addView(ll_for_spinner);
							}
						}
					}
					// Rows of the fallback kind show the saved value as plain text.
					et.setText(testStr);
					tableRow.addView(et);
					
				}
				// Seqids 5, 6, 30 and 31 always start empty, whatever value was saved or set
				// above.
				if("5".equals(listItemBeans.get(row).getSeqid()) || "6".equals(listItemBeans.get(row).getSeqid()))
				{
					et.setText("");
				}
				if("30".equals(listItemBeans.get(row).getSeqid()) || "31".equals(listItemBeans.get(row).getSeqid()))
				{
					et.setText("");
				}
				// Name, phone and password fields always start empty with all registration flags
				// false, overriding the constructor's true. This runs after the saved value was
				// written into the field, so it must stay last.
				if(et.getId()==123 || et.getId()==234 || et.getId()==345)
				{
					et.setText("");
					isUser=false;
					isPhone=false;
					isPassword=false;
					length11_flag = false;
					length40_flag = false;
					et.setError(getErrorInfoStr("此处不能为空"));
				}
				
				break;
			default:
				break;
			}
			// Required rows get a red label, replacing the black set above.
			if("0".equals(listItemBeans.get(row).getIsnullable()))
			{
				tv.setTextColor(Color.RED);
			}
			// Seqid 40 gets the G_address string whatever its type; if the row is a spinner, et is
			// not shown.
			if("40".equals(listItemBeans.get(row).getSeqid()))
			{
				et.setText(UtilTool.getString(context, "G_address"));
			}
			tableRow.setBackgroundResource(R.drawable.bg_bottom);			
			
			tableRow.setLayoutParams(tableRow_style.getLayoutParams());
			tableRow.setGravity(Gravity.CENTER);
			tableRow.setTag(R.id.tag_first,row);
			
			// Picture rows are skipped here and added after the map row.
			if(!"PICTURE".equals(listItemBeans.get(row).getDataType()))
			{
				tableLayout.addView(tableRow);
			}
			
			// Rows for seqids 14 and 43 are added to the table but hidden.
			if("14".equals(listItemBeans.get(row).getSeqid()))
			{
				tableRow.setVisibility(View.GONE);
			}
			if("43".equals(listItemBeans.get(row).getSeqid()))
			{
				tableRow.setVisibility(View.GONE);
			}
			
			// With OP_ID 33 the USER_ID row is filled with user_id and hidden.
			if(OP_ID==33 && "USER_ID".equals(listItemBeans.get(row).getEname()))
			{
				et.setText(user_id);
				tableRow.setVisibility(View.GONE);
			}
		}
		
		// The map row comes after all non-picture rows; button id 12345 is handled by the
		// context's click listener.
		TableRow tr = new TableRow(context);
		Button btn1=new Button(context);
		TextView tv_map=new TextView(context);
		tv_map.setText("查看地图：");
		tv_map.setLayoutParams(textView.getLayoutParams());
		tv_map.setGravity(Gravity.CENTER);
		tv_map.setTextColor(Color.BLACK);
		tv_map.setTextSize(15);
		tv_map.setEms(6);
		btn1.setText("点此查看");
		btn1.setId(12345);
		btn1.setOnClickListener((OnClickListener) context);
		tr.setBackgroundResource(R.drawable.bg_bottom);
		tr.addView(tv_map);
		tr.addView(btn1);
		tableLayout.addView(tr);
		
		if(layerCode!=null)
		{
			if("false".equals(layerCode.trim()))
			{
				tr.setVisibility(View.GONE);
			}
			else
			{
				tr.setVisibility(View.VISIBLE);
			}
		}
		
		// Each picture row is followed by its own pub_gallery layout carrying the row's
		// Ename/Cname. Child 1 is the upload button (child 0 is the label), and its btn tag points
		// at that gallery so the click handler can find where the images go.
		for(int i=0;i<tableRow_pic.size();i++)
		{
			tableLayout.addView(tableRow_pic.get(i));
			Button btn = (Button) tableRow_pic.get(i).getChildAt(1);
			LinearLayout galleryLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pub_gallery, null);
			galleryLayout.setTag(R.id.Ename, tableRow_pic.get(i).getTag(R.id.Ename));
			galleryLayout.setTag(R.id.Cname, tableRow_pic.get(i).getTag(R.id.Cname));
			galleryLayout.setId(R.id.appert);
			tableLayout.addView(galleryLayout);
			btn.setTag(R.id.btn, galleryLayout);
		}
		
		// 按图片行数平分可选图片数量
		if(tableRow_pic.size() > 0)
		{
			// Splits MapApps.MOST_NUM evenly over the picture rows, with at least 1 each: 9 over 2
			// rows gives 4, and 1 over 3 rows gives 0, which becomes 1.
			MapApps.MOST_NUM = (MapApps.MOST_NUM/tableRow_pic.size()) == 0 ? 1:(MapApps.MOST_NUM/tableRow_pic.size());
			MapApps.MOST = "(最多选择 "+MapApps.MOST_NUM+" 张)";
		}
	}

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public static String[] getSeqId_SSX() {
		return seqId_SSX;
	}

	/**
	 * Although an instance method, it replaces the static array for every instance and for rows
	 * built later.
	 */
	public void setSeqId_SSX(String[] seqId_SSX) {
		MyTable_Register.seqId_SSX = seqId_SSX;
	}

	/**
	 * Static, so other classes can read or replace the field currently being validated.
	 */
	public static EditText getCurrentEt() {
		return currentEt;
	}

	public static void setCurrentEt(EditText currentEt) {
		MyTable_Register.currentEt = currentEt;
	}
	
	/**
     * 判断电话号码是否已被注册
     * @param tell
     */
    private synchronized void phonePanDuan(String tell)
    {
    	// Sends the number as parameter "String" to "tellIsEmploied"; the answer arrives in wsh,
    	// which sets isExistPhone. With no network, it opens NetworkPromptActivity instead.
    	WebServicesMap servicesParameters = new WebServicesMap();
        servicesParameters.put("String", tell);
        if(GetNetWork.getDecideNetwork(context))
        {
        	new CurrencyTask("tellIsEmploied", servicesParameters, wsh, context){}.execute();
        }
        else
        {
        	Intent intent = new Intent(context, NetworkPromptActivity.class);
        	context.startActivity(intent);
        }
		
    }
    
    private CharSequence getErrorInfoStr(String infoStr)
    {
    	// Wraps the message in a gray font tag so setError shows gray text; infoStr is not
    	// escaped, and every caller here passes fixed text.
    	return Html.fromHtml("<font color=#808183>"+infoStr+"</font>");
    }
}
