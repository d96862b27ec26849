/*
 * Home-menu fragment whose layout is picked by the "index" argument: 1 builds a grid of image
 * buttons that open management, application and shop screens, 2 builds a single coupon button, and
 * any other value inflates nothing. onCreate builds a VisitSQL cache once, and onCreateView first
 * reloads the stored user fields through getUserInfo and then wires the listeners. Every listener
 * reads those fields at click time and asks the user to log in when user_id is empty. Roles "4"
 * and "6" are treated as branch users and are blocked from several actions. The wsh handler reacts
 * to web-service results; for "mapLayerInfo" it keeps the layer list and opens a chooser screen
 * for result code 111.
 */
package com.gs.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;
import com.belrivia.activity.DataDetailPage;
import com.belrivia.activity.DataListPage;
import com.belrivia.activity.GuanLiCaiDan;
import com.belrivia.activity.GuanLiFenDian;
import com.belrivia.activity.MainTabActivity_NEW;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.MoreHotCategory;
import com.belrivia.activity.R;
import com.belrivia.activity.TableAdd;
import com.belrivia.activity.YouHuiActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FirstFragment extends Fragment{
	// 首页menu
	View view;
	/**
	 * Set in onCreate from the arguments bundle; -1 when there are no arguments, which falls
	 * through to the default branch of onCreateView.
	 */
	int index;

	private ImageView btn1, btn2, btn3, btn4, btn5, btn6, youhui, my_qiye,
			my_shanghu;
	/**
	 * Empty until getUserInfo runs in onCreateView, so the listeners see the values loaded at the
	 * last view creation, not the live stored ones.
	 */
	private String user_id = "";

	/**
	 * Shared by several listeners, each of which overwrites it before starting an activity.
	 */
	private Intent intent;
	// 缓存cache相关
	private VisitSQL visitSQL;

	private WebServicesMap servicesParameters;

	/**
	 * Filled only when wsh receives a "mapLayerInfo" result.
	 */
	private List<Map<String, Object>> list; // 地图图层

	/**
	 * Compared with "4" and "6" to detect branch users, who get greyed icons and blocked actions.
	 */
	private String n_roleid = "";

	/**
	 * A non-blank value swaps btn2 for my_qiye and is sent as the "FID" of the detail page.
	 */
	private String lssj_qyid = "";

	/**
	 * Decides whether btn3 (apply) or my_shanghu (my shop) is shown.
	 */
	private String sj_opid = "";

	private String sjshzt = "";
	
	/**
	 * The index goes into the arguments bundle, which the framework restores with the fragment;
	 * for example getFragment(2) later inflates two_lay.
	 */
	public static FirstFragment getFragment(int index) {
		FirstFragment fragment = new FirstFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		index = args != null ? args.getInt("index") : -1;
		// Runs on each new instance, because the field starts null; the guard only skips the work
		// if onCreate is called again on the same object.
		if (visitSQL == null) {
			// Preferences file is named after the current city; "shiId" defaults to "" when never
			// stored and is then passed to initStoreData as it is.
			String localCity = MapApps.localCity;
			String shiId = getActivity().getSharedPreferences(localCity,
					Context.MODE_PRIVATE).getString("shiId", "");
			visitSQL = new VisitSQL();
			visitSQL.initCategoryData(getActivity());
			visitSQL.initStoreData(shiId, getActivity());
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must run before the switch, because the visibility and icon choices below read these
		// fields.
		getUserInfo();
		switch (index) {
		case 1:
			// 添加平台数据
			view = inflater.inflate(R.layout.first_lay, container, false);
			btn1 = (ImageView) view.findViewById(R.id.btn1);
			btn2 = (ImageView) view.findViewById(R.id.btn2);
			btn3 = (ImageView) view.findViewById(R.id.btn3);
			btn4 = (ImageView) view.findViewById(R.id.btn4);
			btn5 = (ImageView) view.findViewById(R.id.btn5);
			btn6 = (ImageView) view.findViewById(R.id.btn6);

			my_qiye = (ImageView) view.findViewById(R.id.my_qiye);

			my_shanghu = (ImageView) view.findViewById(R.id.my_shanghu);
			my_shanghu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {
						intent = new Intent(getActivity(), DataListPage.class);
						intent.putExtra("OP_ID", MapApps.OP_ID_value_1);
						intent.putExtra("tableName", MapApps.TABLE_NAME_SHOP);
						// Fixed layer code for this shop listing.
						intent.putExtra("layerCode", "A00002");
						intent.putExtra("VISIT_DATA", visitSQL);
						intent.putExtra("EXTRA", "extra");
						startActivity(intent);
					}

				};
			});

			// 区域管理
			btn1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {

						// Branch users get a toast and no screen.
						if (n_roleid.equals("4") || n_roleid.equals("6")) {
							Toast.makeText(getActivity(), "分店用户不可以操作此功能",
									Toast.LENGTH_SHORT).show();
							return;
						}

						intent = new Intent(getActivity(), GuanLiFenDian.class);
						startActivity(intent);
					}
				}
			});

			// 区域申请
			btn2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {

						// Branch users are turned away silently here; btn2 is also hidden for them
						// further down.
						if (n_roleid.equals("4") || n_roleid.equals("6")) {
							return;
						}

						Intent addQYSQ_intent = new Intent(getActivity(),
								TableAdd.class);
						addQYSQ_intent
								.putExtra("OP_ID", MapApps.OP_ID_value_20); // 区域申请
																			// ，通用添加
						addQYSQ_intent
								.putExtra("tableName", "INI_SJSQ_QY");
						addQYSQ_intent.putExtra("layerCode", "false"); // 什么操作都不做
						addQYSQ_intent.putExtra("CATEGORY", ""); // 品牌
						addQYSQ_intent.putExtra("NAME", ""); // 名称
						startActivity(addQYSQ_intent);
					}

				}
			});

			// 商户申请
			btn3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {
						// Both ids are written to preferences before the op_id_lb check, so they
						// are stored even when the add screen is refused.
						String dl_idStr = "2";
						String xl_idStr = "2";
						String op_id_lb = MapApps.op_id_lb;

						UtilTool.storeString(getActivity(), "dl_idStr",
								dl_idStr);
						UtilTool.storeString(getActivity(), "xl_idStr",
								xl_idStr);

						// op_id_lb counts as missing when null, empty or the literal text "null".
						if (op_id_lb == null || "".equals(op_id_lb)
								|| "null".equals(op_id_lb)) {
							Toast.makeText(getActivity(), "该表暂时不支持添加数据",
									Toast.LENGTH_SHORT).show();
							return;
						}

						Intent addQYSQ_intent = new Intent(getActivity(),
								TableAdd.class);
						addQYSQ_intent.putExtra("OP_ID", op_id_lb); // 商户
																	// ，通用添加
						addQYSQ_intent.putExtra("tableName",
								MapApps.tablename);
						addQYSQ_intent.putExtra("layerCode",
								MapApps.layerCode);
						addQYSQ_intent.putExtra("CATEGORY", ""); // 品牌
						addQYSQ_intent.putExtra("NAME", ""); // 名称
						// Only this launch marks TableAdd as an add operation.
						addQYSQ_intent.putExtra("FLAG_ADD", "true");
						startActivity(addQYSQ_intent);
					}
				}
			});

			// 管理菜单
			btn4.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (user_id == null || "".equals(user_id)) {

						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {

						if (n_roleid.equals("4") || n_roleid.equals("6")) {
							Toast.makeText(getActivity(), "分店用户不可以操作此功能",
									Toast.LENGTH_SHORT).show();
							return;
						}

						intent = new Intent(getActivity(),
								GuanLiCaiDan.class);
						startActivity(intent);
					}
				}
			});

			// 查询商品
			btn5.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {
						// Switches the main tab host to tab 2 rather than starting a new activity.
						MainTabActivity_NEW.selectBiaoQian(2);
					}

				}
			});

			// 查询优惠
			btn6.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {
						MainTabActivity_NEW.selectBiaoQian(3);
					}
				}
			});

			my_qiye.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！", Toast.LENGTH_SHORT).show();
					} else {

						if (n_roleid.equals("4") || n_roleid.equals("6")) {
							Toast.makeText(getActivity(), "分店用户不可以操作此功能",
									Toast.LENGTH_SHORT).show();
							return;
						}

						// Local intent that shadows the field; the extras go in as one bundle and
						// the action is set to "qiye".
						Intent intent = new Intent(getActivity(),
								DataDetailPage.class);
						Bundle bundle = new Bundle();
						bundle.putString("OP_ID", MapApps.OP_ID_value_20);
						bundle.putString("FID", lssj_qyid);
						bundle.putString("tableName", "ini_sjsq_qy");
						bundle.putString("layerCode", "false");
						bundle.putString("showdetailFlag", "yes");
						bundle.putString("myself_flag", "true");
						intent.putExtras(bundle);
						intent.setAction("qiye");
						startActivity(intent);
					}
				}
			});

			// Exactly one of my_shanghu and btn3 is made visible.
			if (sj_opid == null || "null".equals(sj_opid.trim())
					|| "".equals(sj_opid)) {
				my_shanghu.setVisibility(View.GONE);
				btn3.setVisibility(View.VISIBLE);
			} else {
				my_shanghu.setVisibility(View.VISIBLE);
				btn3.setVisibility(View.GONE);
			}

			// Exactly one of my_qiye and btn2 is made visible, depending on whether the user has
			// an enterprise id.
			if (lssj_qyid == null || "null".equals(lssj_qyid.trim())
					|| "".equals(lssj_qyid.trim())) {
				my_qiye.setVisibility(View.GONE);
				btn2.setVisibility(View.VISIBLE);
			} else {
				my_qiye.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.GONE);
			}

			// Runs after the two blocks above and overrides them for branch users: my_qiye is
			// forced visible with a greyed icon and btn2 hidden, whatever lssj_qyid held.
			if (n_roleid.equals("4") || n_roleid.equals("6")) {
				my_qiye.setImageResource(R.drawable.my_qiye_un_use);
				btn2.setVisibility(View.GONE);
				my_qiye.setVisibility(View.VISIBLE);
				btn1.setImageResource(R.drawable.fd_un_use);
				btn4.setImageResource(R.drawable.add_sp_un_use);
			} else {
			
				// Only images are reset here; the visibility chosen by the lssj_qyid block stays.
				my_qiye.setImageResource(R.drawable.my_qiye_bg);
				btn2.setImageResource(R.drawable.qysq_bg);
				btn1.setImageResource(R.drawable.fdgl_bg);
				btn4.setImageResource(R.drawable.addsp_bg);
			}
			
			break;
		case 2:
			// Coupon page, with a single login-guarded button.
			view = inflater.inflate(R.layout.two_lay, container, false);
			youhui = (ImageView) view.findViewById(R.id.youhui);
			youhui.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(getActivity(), "请先登录，再来操作哦！",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getActivity(),
								YouHuiActivity.class);
						startActivity(intent);
					}
				};
			});
			break;

		default:
			break;
		}
		// For an unknown index this returns the view field unchanged, which is null on first
		// creation.
		return view;
	}

	/**
	 * Reloads five user keys through UtilTool; sjshzt is read along with the others.
	 */
	private void getUserInfo() {
		user_id = UtilTool.getUserStr(getActivity(), "USER_ID");
		n_roleid = UtilTool.getUserStr(getActivity(), "N_ROLEID");
		lssj_qyid = UtilTool.getUserStr(getActivity(),
				"LSSJ_QYID");
		sjshzt = UtilTool.getUserStr(getActivity(), "SJSHZT");
		sj_opid = UtilTool.getUserStr(getActivity(), "SJ_OPID");
	}

	/**
	 * Callback object; each callback calls getActivity() when it fires, for its toast or intent.
	 */
	private WebServicesHandler wsh =new WebServicesHandler(getActivity()){

		@Override
		public void netWorkError(Context context, String methodName) {
			
			Toast.makeText(getActivity(), "请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void noInfos(Context context, String methodName) {
		
			Toast.makeText(getActivity(), "没有获取到数据",
					Toast.LENGTH_SHORT).show();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			
			// Only the map-layer method is handled; results for other method names are ignored.
			if ("mapLayerInfo".equals(methodName)) { // 地图图层
				list = (List<Map<String, Object>>) connMap.get("connList");

				// The list is saved to shared storage before the screen is opened, so it survives
				// after this callback.
				UtilTool.storeInfoToShare(getActivity(), "variable",
						"list_maplayer", 1, list);

				Intent intent_maplayer = new Intent(getActivity(),
						MoreHotCategory.class);
				intent_maplayer.putExtra("VISIT_DATA", visitSQL);
				intent_maplayer.putExtra("LIST", (Serializable) list);
				intent_maplayer.putExtra("FLAG", "myself"); // 图层
				// The result comes back to this fragment with request code 111.
				startActivityForResult(intent_maplayer, 111);
			} 
			
		}

		@Override
		public void getDataError(Context context, String methodName) {
			
			Toast.makeText(getActivity(), "数据异常，请重试",
					Toast.LENGTH_SHORT).show();
		}
		
	};
}
