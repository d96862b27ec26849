package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.gs.model.ItemBean;
import com.gs.util.DateFormateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新增表格
public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener, View.OnTouchListener
{
	private static String selectedItem1;
	private static String selectedItem2;
	private static String selectedItem3;
	private static String selectedItem4;
	private String latitude = "";
	private String longitude = "";
	private String TBL_NAME = null;
	private List<Map<String, Object>> list_downlist = null;
	private String name_loacl = "";
	private String city_idString = "";
	private String rmsqId = "";
	private String xian_idString = "";
	private String msStr = "";
	private List<Map<String, Object>> list_table;
	private String user_id = "";
	private String FID = "";
	private List<ItemBean> listItemBeans;
	private SharedPreferences settings;

	/**
	 * 提交数据生成提交语句
	 * 
	 * @param tableLayout
	 * @param listItemBeans
	 *            表的字段信息
	 * @param list_downlist
	 * @param OP_ID
	 * @param dept_id
	 *            部门id
	 * @param list_table
	 * @return 返回插入语句
	 */
	public String getinsert_sql1_tableLayout_oracle(
			TableLayout tableLayout, List<ItemBean> listItemBeans,
			List<Map<String, Object>> list_downlist, int OP_ID, String dept_id,
			List<Map<String, Object>> list_table)
	{
		// 下拉框字段的值
		Map<String, String> downListMap = new HashMap<String, String>();
		String insert_sql1 = "insert into " + TBL_NAME + " (";// 插入语句
		// ?替换的语句的values为拼串值
		String insert_sql1_value = ") values (?," + dept_id + ",";
		String insert_sql1_values = ") values (?," + dept_id + ",";
		// 用于保存输入值
		String strField = "insert into " + TBL_NAME + " (";
		String strValue = ") values (?," + dept_id + ",";
		String insert_sql1_K = "(";
		String insert_sql1_V = ") values ('?','" + dept_id + "'" + ",";
		// 支持每个表的主键不一样
		String idName = DealData.getIdName(list_table);
		insert_sql1 = insert_sql1 + idName + ", dept_id ,";
		strField = strField + idName + ", dept_id ,";
		insert_sql1_K = insert_sql1_K + idName + ", dept_id ,";

		String seqid_2 = "";// seqid为2的字段值，用于本地文件名
		// OP_ID为90时默认角色为8
		if (OP_ID == 90)
		{
			insert_sql1 += "N_ROLEID,";
			insert_sql1_value += " '8',";
			insert_sql1_K += "N_ROLEID,";
			insert_sql1_V += " '8',";
		}
		for (int i = 0; i < tableLayout.getChildCount()
				&& listItemBeans.size() != i; i++)
		{
			// 遍历布局中的每行组件
			if (listItemBeans.get(i).getDataType().equals("PICTURE"))
				break;

			TableRow view_tl = (TableRow) tableLayout.getChildAt(i);

			if ("1".equals(listItemBeans.get(i).getDownlistType()))
			{
				LinearLayout ll = (LinearLayout) view_tl.getChildAt(1);

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) ll.getChildAt(
						0).getTag();
				// 读取辅助信息
				String idString = map.get("PKID").toString().trim();
				map.get("FKVALUE").toString().trim();
				downListMap.put(listItemBeans.get(i).getEname().trim(), map
						.get("FKVALUE").toString().trim());
				if (!"".equals(idString))
				{// 生成insert语句
					insert_sql1 = insert_sql1
							+ listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					insert_sql1_value = insert_sql1_value + "'" + idString
							+ "',";
					// 保存id信息
					insert_sql1_values = insert_sql1_values + "'" + idString
							+ "'" + ",";

					strField = strField + listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					strValue = strValue + "'" + idString
							+ "',";
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					insert_sql1_V = insert_sql1_V + "'"
							+ map.get("FKVALUE").toString().trim() + "====" + idString
							+ "',";
					if ("2".equals(listItemBeans.get(i).getSeqid()))
						seqid_2 = map.get("FKVALUE").toString().trim();
				} else
				{// 无id信息
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					insert_sql1_V = insert_sql1_V + "'null'" + ",";
				}

				// 记录市级、县级及热门商圈的id
				if ("9".equals(listItemBeans.get(i).getSeqid().trim()))
				{
					city_idString = idString;
				} else if ("10".equals(listItemBeans.get(i).getSeqid().trim()))
				{
					xian_idString = idString;
				} else if ("11".equals(listItemBeans.get(i).getSeqid().trim()))
				{
					// 热门商圈对象id
					rmsqId = idString;
				}

			} else if (listItemBeans.get(i).getDataType().equals("NUMBER")
					&& !listItemBeans.get(i).getSeqid().equals("8")
					&& !listItemBeans.get(i).getSeqid().equals("9") //市级
					&& !listItemBeans.get(i).getSeqid().equals("10") //县级
					&& !listItemBeans.get(i).getSeqid().equals("11") //热门商圈id
					&& !listItemBeans.get(i).getSeqid().equals("43")
					&& !listItemBeans.get(i).getSeqid().equals("44")
					&& !listItemBeans.get(i).getSeqid().equals("45"))
			{
				if (!"".equals(((EditText) view_tl.getChildAt(1)).getText()
						.toString().trim())
						&& ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim() != null)
				{
					insert_sql1 = insert_sql1
							+ listItemBeans.get(i).getEname() + ",";
					insert_sql1_value = insert_sql1_value
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + ",";
					insert_sql1_values = insert_sql1_values
							+ ((EditText) view_tl.getChildAt(1)).getText()
							.toString().trim() + ",";
					strField = strField
							+ listItemBeans.get(i).getEname() + ",";
					strValue = strValue
							+ ((EditText) view_tl.getChildAt(1)).getText()
							.toString().trim() + ",";
					insert_sql1_K = insert_sql1_K + listItemBeans.get(i).getEname()
							+ ",";
					insert_sql1_V = insert_sql1_V + "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "'" + ",";
					if ("2".equals(listItemBeans.get(i).getSeqid()))
						seqid_2 = ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim();
					downListMap.put(
							listItemBeans.get(i).getEname().trim(),
							((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim());
				} else
				{// 无数据
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname() + ",";
					insert_sql1_V = insert_sql1_V + "'null'" + ",";
				}
			} else if ("43".equals(listItemBeans.get(i).getSeqid().trim()))
			{

				String pk_ename = listItemBeans.get(i).getEname();
				insert_sql1 += pk_ename + ",";
				insert_sql1_value += " '" + FID + "',";
				insert_sql1_K += pk_ename + ",";
				insert_sql1_V += " '" + FID + "',";

			} else if (listItemBeans.get(i).getDataType().equals("DATE"))
			{
				String strDate = ((Button) view_tl.getChildAt(1)).getText()
						.toString().trim();
				if (strDate.equals("请选择"))
				{
					strDate = "";
				}

				insert_sql1 = insert_sql1
						+ listItemBeans.get(i).getEname() + ",";
				insert_sql1_value = insert_sql1_value + "TO_DATE('" + strDate
						+ "','yyyy-mm-dd hh24:mi:ss')" + "," ;

				insert_sql1_values = insert_sql1_values + "TO_DATE('" + strDate
						+ "','yyyy-mm-dd hh24:mi:ss')" + ",";

				insert_sql1_K = insert_sql1_K + listItemBeans.get(i).getEname()
						+ ",";
				insert_sql1_V = insert_sql1_V + "'" + strDate + "'" + ",";
				if ("2".equals(listItemBeans.get(i).getSeqid()))
					seqid_2 = "TO_DATE('" + strDate + "','yyyy-mm-dd hh24:mi:ss')";
			} else if ("PICTURE".equals(listItemBeans.get(i).getDataType())
					|| "MEDIA".equals(listItemBeans.get(i).getDataType()))
			{
			} else
			{
				// 营业时间
				if (listItemBeans.get(i).getSeqid().equals("55"))
				{
					String yysj_str;
					if (TextUtils.isEmpty(selectedItem1)
							|| TextUtils.isEmpty(selectedItem2)
							|| selectedItem1.equals("请选择")
							|| selectedItem2.equals("请选择"))
					{
						yysj_str = "0:00-24:00";
					} else
					{
						yysj_str = selectedItem1 + "-" + selectedItem2;

						if (!TextUtils.isEmpty(selectedItem3)
								&& !TextUtils.isEmpty(selectedItem4)
								&& !selectedItem3.equals("请选择")
								&& !selectedItem4.equals("请选择"))
						{
							yysj_str += "/" + selectedItem3 + "-"
									+ selectedItem4;
						}
					}
					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + yysj_str + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + yysj_str + "',";

				} else if (listItemBeans.get(i).getSeqid().equals("41"))
				{
					LinearLayout phone = (LinearLayout) ((ViewGroup) view_tl
							.getChildAt(1)).getChildAt(0);
					String phoneStr = "";
					for (int h = 0; h < phone.getChildCount(); h++)
					{
						if (phone.getChildAt(h) instanceof EditText)
						{
							if (!TextUtils.isEmpty(((EditText) phone
									.getChildAt(h)).getText().toString().trim()))
							{
								if (TextUtils.isEmpty(phoneStr))
								{
									phoneStr = ((EditText) phone.getChildAt(h))
											.getText().toString().trim();
								} else
								{
									phoneStr += ","
											+ ((EditText) phone.getChildAt(h))
													.getText().toString().trim();
								}
							}
						}
					}

					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + phoneStr + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + phoneStr + "',";
					continue;
				} else if (listItemBeans.get(i).getSeqid().equals("60"))
				{
					LinearLayout phone = (LinearLayout) ((ViewGroup) view_tl
							.getChildAt(1));
					String phoneStr = "";
					for (int h = 0; h < phone.getChildCount(); h++)
					{
						if (phone.getChildAt(h) instanceof Button)
						{
							if (!TextUtils.isEmpty(((Button) phone
									.getChildAt(h)).getText().toString().trim()))
							{
								if (TextUtils.isEmpty(phoneStr))
								{
									phoneStr = ((Button) phone.getChildAt(h))
											.getText().toString().trim();
								} else
								{
									phoneStr += "至"
											+ ((Button) phone.getChildAt(h))
													.getText().toString().trim();
								}
							}
						}
					}

					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + phoneStr + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + phoneStr + "',";

					continue;
				} else if (listItemBeans.get(i).getSeqid().equals("71"))
				{
					String phoneStr = "";
					phoneStr = ((EditText) view_tl.getChildAt(1)).getText()
							.toString().trim();
					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + phoneStr + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + phoneStr + "',";

				} else if (((EditText) view_tl.getChildAt(1)).getText()
						.toString().trim() != null)
				{
					insert_sql1 = insert_sql1
							+ listItemBeans.get(i).getEname() + ",";
					strField = strField + listItemBeans.get(i).getEname()+ ",";
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname() + ",";

					insert_sql1_value = insert_sql1_value
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "',";
					insert_sql1_values = insert_sql1_values
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "',";

					strValue = strValue
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "',";

					insert_sql1_V = insert_sql1_V
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "'" + ",";
					if ("2".equals(listItemBeans.get(i).getSeqid()))
					{
						seqid_2 = ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim();
						msStr = seqid_2;
					}
				} else
				{// 无数据
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname() + ",";
					insert_sql1_V = insert_sql1_V + "'null'" + ",";
				}
			}
		}
		// 加上默认值
		SharedPreferences Notnetwork = getSharedPreferences(MapApps.op_where,
				Context.MODE_PRIVATE);
		String op_where = Notnetwork.getString(OP_ID + "", "");
		if (op_where != null && !op_where.equals("") && !op_where.equals("null"))
		{// 需要过滤条件
			if (op_where.indexOf("##") == -1)
			{// 只有一个过滤
				String defaultEname = op_where.split("@@")[0];
				String defaultValue = op_where.split("@@")[2];
				insert_sql1 += defaultEname + ",";
				insert_sql1_value += "'" + defaultValue + "'" + ",";
				insert_sql1_K += defaultEname + ",";
				insert_sql1_V += "'" + defaultValue + "'" + ",";
			} else
			{// 多项过滤
				int len = op_where.split("##").length;
				for (int i = 0; i < len; i++)
				{
					String info = op_where.split("##")[i];
					String defaultEname = info.split("@@")[0];
					String defaultValue = info.split("@@")[2];
					insert_sql1 += defaultEname + ", ";
					insert_sql1_value += " '" + defaultValue + "',";
					insert_sql1_K += defaultEname + ", ";
					insert_sql1_V += " '" + defaultValue + "',";
				}
			}
		}
		// 添加默认USER_ID信息
		if (OP_ID == MapApps.int_OP_ID_value_20)
		{
			insert_sql1 += "USER_ID,";
			insert_sql1_value += " '" + user_id + "',";
			insert_sql1_K += "USER_ID,";
			insert_sql1_V += " '" + user_id + "',";
		}
		// 去掉最后一个，
		insert_sql1 = insert_sql1.substring(0, insert_sql1.length() - 1);

		String insert_sql = insert_sql1;

		// 提交菜单列表说明mbid
		if (OP_ID == MapApps.int_OP_ID_value_9
				&& "yes".equals(getIntent().getStringExtra("caiDanLieBiao")))
		{
			insert_sql1 += ",n_mbid";
		}

		insert_sql1_value = insert_sql1_value.substring(0,
				insert_sql1_value.length() - 1);// values

		if (OP_ID == MapApps.int_OP_ID_value_9
				&& "yes".equals(getIntent().getStringExtra("caiDanLieBiao")))
		{
			insert_sql1_value += "," + getIntent().getStringExtra("N_MBID");
		}

		insert_sql1_values = insert_sql1_values.substring(0,
				insert_sql1_values.length() - 1);
		insert_sql1_value = insert_sql1_value + ")";
		insert_sql1_values = insert_sql1_values + ")";
		insert_sql1_K = insert_sql1_K.substring(0, insert_sql1_K.length() - 1);
		insert_sql1_V = insert_sql1_V.substring(0, insert_sql1_V.length() - 1);
		insert_sql1_V = insert_sql1_V + ")";
		insert_sql = insert_sql + insert_sql1_values;
		insert_sql1 = insert_sql1 + insert_sql1_value;

		strField += strValue;
		// 保存输入值
		SharedPreferences.Editor editor = settings.edit();
		String head = strField.substring(strField.indexOf("(") + 1,
				strField.indexOf(")"));
		String[] key = head.split(",");
		String value = strField.split("values")[1].trim();
		String[] val = value.substring(1, value.length() - 1).split(",");
		for (int i = 2; i < val.length; i++)
		{
			if (!"sysdate".equals(val[i]))
			{
				editor.putString(OP_ID + "_" + key[i].trim(), val[i].replace("'",
						"").trim());
				editor.commit();
				 // 下拉框字段追加保存其显示值
				 for(String k:downListMap.keySet()){
					 if(k.equals(key[i])){
						 editor.putString(OP_ID+"_"+k, settings.getString(OP_ID+"_"+k, "")+","+downListMap.get(k));
						 editor.commit();
					 }
				 }
			}
		}

		  String[] K = new DateFormateUtil().getTBL_YDXSJL(insert_sql1_K);
		  String[] V = new DateFormateUtil().getValues(insert_sql1_V);
		  StringBuffer sb = new StringBuffer();
		  sb.append(" [{'key':'");
		  for (int i_loop = 0; i_loop < K.length - 1; i_loop++)
		  {
		   sb.append(K[i_loop]+";");
		  }
		  sb.append(K[K.length - 1] + ";" + "sqlsentence" + "','values':[{'value':'");
		  for (int i_loop = 0; i_loop < V.length - 1; i_loop++)
		  {
		   sb.append(V[i_loop]+";");
		  }
		  String insert_sql_copy = insert_sql.replaceAll("'", "@");
		  sb.append(V[V.length - 1] + ";" + insert_sql_copy + "'}]}]");
		  

		SharedPreferences d = getSharedPreferences(MapApps.IP_Info,
				Context.MODE_PRIVATE);
		String str;
		str = Environment.getExternalStorageDirectory().toString()
				+ MapApps.GSKJ + d.getString("USER_NAME", "");
		String filenamestr = str + File.separator + OP_ID;

		File file = new File(filenamestr);
		long num;
		if (!file.exists())
		{
			file.mkdirs();
			num = 0;

		} else
		{
			num = file.listFiles().length + 1;
		}
		try
		{
			name_loacl = "OPID_" + OP_ID + "_" + seqid_2 + "_" + num;
			OutputStream o = new FileOutputStream(file
					+ File.separator + name_loacl);
			o.write(sb.toString().getBytes());
			o.close();

			// 设置共有文件
			SharedPreferences notshared = getSharedPreferences(
					"TL_LOCAL", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor_loacl = notshared.edit();
			editor_loacl.putString("LOCAL_Name_file" + OP_ID, filenamestr);
			editor_loacl.putString("LOCAL_Name" + name_loacl,
					name_loacl);
			editor_loacl.putString(name_loacl, "false");
			editor_loacl.putString(name_loacl + "sql", insert_sql1);
			editor_loacl.putString(name_loacl + "X", longitude);
			editor_loacl.putString(name_loacl + "Y", latitude);
			editor_loacl.commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return insert_sql1;
	}

}
