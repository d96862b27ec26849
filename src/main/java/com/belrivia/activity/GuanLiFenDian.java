/*
 * Displays a list of records fetched from a remote service and lets the user filter, add, edit and
 * delete them through popups. onCreate wires the views and starts the "search_fendian_new" call;
 * every service reply comes back through the wsh handler, which dispatches on the method name and
 * updates the row list, the adapter and the count label. The full search result is kept in list,
 * while the adapter shows look_list, which the city filter rebuilds from list. Bulk-delete
 * selection lives in three maps keyed by F_USERNAME: isCheckedMap holds each row's checked flag,
 * and isDel and isSave hold the "F_USER_ID,F_DEPT_ID" value of checked and unchecked rows. adapter
 * stays null until the search call either returns rows or reports none, so the handlers that touch
 * it depend on that reply arriving first.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.Fdgl_Search_Adapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.Constant;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own touch listener for the toolbar-like buttons, its own click listener for the
 * popup buttons and the filter button, and its own long-click listener for list rows, dispatching
 * inside each callback on the view id.
 */
public class GuanLiFenDian extends Activity implements OnTouchListener,
		OnClickListener, OnItemLongClickListener {
	private LinearLayout fendian_add_ll;
	private LinearLayout fendian_quxiao_deletePiLiangButton_ll,
			fendian_deletePiLiangButton_ll;
	private LinearLayout fendian_addPiLiangButton_ll;
	/**
	 * Shared by every popup built through initPopWindow; each call replaces the reference, so the
	 * dismiss calls in the edit and delete flows always act on the popup built most recently.
	 */
	private PopupWindow popupWindow;
	/**
	 * Assigned by both initPopWindow_add and initPopWindow_add_piLiang, so it holds whichever add
	 * popup was built last; the submit and cancel paths dismiss it through this field.
	 */
	private PopupWindow popupWindowAddPiLiang;
	private LinearLayout btnBack;
	private Button btn_fanhui, btn_tijiao, btn_quxiao;
	private Button top_right;

	private LinearLayout mainLayout;
	private FrameLayout fenDianLayout;

	/**
	 * Full row list from the last successful search reply; null until then. The city filter reads
	 * it as its source and never modifies it.
	 */
	private List<Map<String, Object>> list;
	/**
	 * The list the adapter actually renders after a search. The adapter keeps this same object, so
	 * clearing and refilling it and then calling notifyDataSetChanged changes the visible rows
	 * without building a new adapter.
	 */
	private List<Map<String, Object>> look_list = new ArrayList<Map<String, Object>>();
	private LinearLayout bottomlinear;
	private TextView allCheck, allDel, yiYouShuLiang;
	private ListView listView;
	/**
	 * Batch payload built by the batch submit button: one "account,password,name#" record per
	 * generated entry.
	 */
	private String finalInfo_ = "";
	/**
	 * Created only by the wsh handler (search reply or no-data reply); every path that calls it
	 * without a null check runs after one of those.
	 */
	private FenDianAdapter adapter;
	/**
	 * Cached row count written into yiYouShuLiang after each add, search or delete reply.
	 */
	private int yiYou = 0;
	private EditText et_piliangmingcheng, et_piliangmima, et_pilianggeshu;
	private TextView tv_pilianggeshu;
	/**
	 * zhangHao, miMa and mingCheng hold the values last submitted from the single-add popup; the
	 * register reply reads them to build the new row, so they must not change between the request
	 * and its reply. lssj_jp prefills the batch name field when it is non-empty and not the text
	 * "null".
	 */
	private String zhangHao = "", miMa = "", mingCheng = "",
			user_id = "", dept_id = "", lssj_jp = "";
    private ListView search_list;
	private View currentDeleteView;

    private Button tiJiaoButton;
    private MotionEvent motionevent;


	/**
	 * Checked flag per row, keyed by F_USERNAME. getView reads it to choose the checkbox drawable,
	 * and the item-click toggle unboxes it directly, so every displayed username needs an entry
	 * here.
	 */
	private Map<String, Boolean> isCheckedMap;
	private WebServicesMap servicesParameters;

	/**
	 * Filled from the long-pressed row's tags: f_deptid and f_userid are the row's ids, and
	 * f_dept_name holds the row's F_USERNAME tag, which is why it is used as the key into the
	 * selection maps.
	 */
	String f_deptid, f_userid, f_dept_name;

    /**
     * getView shows the row checkboxes only when this equals "true"; the code resets it to null or
     * "false" to hide them, and both values have the same effect.
     */
    private String isShow="false";

    /**
     * Select-all toggle state: when "false", the next press of allCheck clears every selection;
     * when "true", it selects every row. Each press flips it.
     */
    private String allShow="false";

    /**
     * Tells the delete reply how the delete started: "true" for bulk delete, whose rows are
     * already removed locally, and "false" for a single delete, whose row is removed by stored
     * position when the reply arrives.
     */
    private String isAll = "";

    /**
     * Filter options backing search_list. Positions 0 and 1 are fixed entries with special meaning
     * in the filter handler; the search reply appends distinct city names after them, so a list
     * position maps directly to an index here.
     */
    private List<String> citys = new ArrayList<String>();

    /**
     * One dialog instance reused for the prompt shown after the last row has been deleted; its
     * buttons and texts are reassigned each time.
     */
    private MyDialog is_pay_ment;
    private Button payment_yes,payment_cannel;

    private TextView tv_payment,tv_wxts,tv_hengxian;

    /**
     * Adapter over citys for the filter list; the search reply notifies it after appending new
     * city names.
     */
    private Fdgl_Search_Adapter ad;






	/**
	 * Setup order matters here: the selection maps and views must exist before searchFenDianXinXi
	 * runs, because its reply writes into the maps and the count label.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the platform throws when the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Registers this screen with MapApps; onDestroy removes it again, so the two calls stay
		// paired.
		MapApps.addActivity(this);

        // Read once at creation; user_id and dept_id are sent with the search call, and dept_id
        // with every add call.
        user_id = UtilTool.getUserStr(this, "USER_ID");
        dept_id = UtilTool.getUserStr(this, "DEPT_ID");
        is_pay_ment = MyDialog.createDialog(this,
                R.layout.is_pay_ment);
        payment_cannel = (Button) is_pay_ment
                .findViewById(R.id.pay_cannel);
        payment_yes = (Button) is_pay_ment
                .findViewById(R.id.pay_yes);
        tv_payment = (TextView)is_pay_ment
                .findViewById(R.id.tv_payment);
        tv_wxts = (TextView)is_pay_ment
                .findViewById(R.id.tv_wxts);
        tv_hengxian = (TextView)is_pay_ment
                .findViewById(R.id.tv_hengxian);



		top_right = (Button)findViewById(R.id.maintop_button_right_btn);
        top_right.setVisibility(View.GONE);
        top_right.setText("筛 选");
        top_right.setOnClickListener(this);

        // The filter handler treats position 0 as "show every row" and position 1 as "show rows
        // with no city name", so these two entries must stay first and in this order.
        citys.add("全部");
        citys.add("其他");




		// Created before any request is sent, because the wsh handler writes into all three maps
		// as soon as a reply arrives.
		isCheckedMap = new HashMap<String, Boolean>();
		isDel = new HashMap<String, String>();
        isSave = new HashMap<String, String>();



		// 主布局
		findViewById(R.id.fendianguanli).setVisibility(View.VISIBLE);
		btnBack = (LinearLayout) findViewById(R.id.maintop_button_fh);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnTouchListener(this);
		btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		mainLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		mainLayout.setBackgroundColor(getResources().getColor(
				R.color.gouwuche_gray));

		// 加载分店子布局
		fenDianLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.guanlifendian, null);
		// The inflated child layout is attached here, after which lookups through fenDianLayout
		// and through the activity both find its views.
		mainLayout.addView(fenDianLayout);

        search_list = (ListView) findViewById(R.id.search_list);

        ad = new Fdgl_Search_Adapter(GuanLiFenDian.this,citys);

        search_list.setAdapter(ad);

        // Rebuilds look_list from list for the chosen position and then hides the filter list. It
        // does nothing while list is null, that is, before a search reply has arrived.
        search_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if(list!=null){
                   if(pos==0){
                       // Position 0 restores every row from the full list.
                       look_list.clear();
                       look_list.addAll(list);
                   }else if(pos==1){

                       // Position 1 keeps rows whose F_CITY_NAME is missing, empty or the literal
                       // text "null". Example: rows with cities "A", "" and null keep the second
                       // and third.
                       look_list.clear();
                       for(int i=0;i<list.size();i++){
                           if(list.get(i).get("F_CITY_NAME")==null
                                   ||list.get(i).get("F_CITY_NAME").toString().equals("")
                                   ||list.get(i).get("F_CITY_NAME").toString().equals("null")){

                               look_list.add(list.get(i));

                           }
                       }
                   }else{
                       // Other positions keep rows whose F_CITY_NAME string equals the chosen
                       // entry exactly. Example: choosing "A" from citys {"全部","其他","A"} at
                       // position 2 keeps only the rows with city "A".
                       look_list.clear();
                       for(int i=0;i<list.size();i++){
                           if(list.get(i).get("F_CITY_NAME").toString().equals(citys.get(pos))){
                               look_list.add(list.get(i));
                           }
                       }
                   }

                    // The adapter reads look_list by reference, so a notification is enough to
                    // redraw the filtered rows.
                    adapter.notifyDataSetChanged();
                    search_list.setVisibility(View.GONE);
                }
            }
        });
		fendian_add_ll = (LinearLayout) fenDianLayout
				.findViewById(R.id.fendian_add_ll);
		fendian_add_ll.setOnTouchListener(this);

		fendian_addPiLiangButton_ll = (LinearLayout) fenDianLayout
				.findViewById(R.id.fendian_addPiLiangButton_ll);
		fendian_addPiLiangButton_ll.setOnTouchListener(this);

		fendian_deletePiLiangButton_ll = (LinearLayout) fenDianLayout
				.findViewById(R.id.fendian_deletePiLiangButton_ll);

		fendian_quxiao_deletePiLiangButton_ll = (LinearLayout) fenDianLayout
				.findViewById(R.id.fendian_quxiao_deletePiLiangButton_ll);

		fendian_deletePiLiangButton_ll.setOnTouchListener(this);
		fendian_quxiao_deletePiLiangButton_ll.setOnTouchListener(this);

		bottomlinear = (LinearLayout) findViewById(R.id.bottom);
		allCheck = (TextView) findViewById(R.id.allCheck);
		allDel = (TextView) findViewById(R.id.allDelete);

		// Select-all toggle. isDel and isSave split the rows between checked and unchecked, so
		// clearing moves every isDel entry into isSave and marks all rows false, while selecting
		// moves isSave back into isDel and marks all rows true.
		allCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Created before the branch and used by whichever branch runs; it only updates
				// values for keys that already exist, which is not a structural change to the map,
				// so the iteration stays valid.
				Iterator<String> iterator = isCheckedMap.keySet().iterator();


				if ("false".equals(allShow)) {
					allShow = "true";
					allCheck.setText("全选");
                    Iterator<String> iterator2 = isDel.keySet().iterator();
                    while (iterator2.hasNext()) {
                        String key = iterator2.next();
                        // Only copies keys that isSave lacks, so an entry already there keeps its
                        // stored value.
                        if (!isSave.containsKey(key)) {
                            isSave.put(key, isDel.get(key));
                        }
                    }

                    while (iterator.hasNext()) {
                        String keyid = iterator.next().toString();
                        isCheckedMap.put(keyid, false);
                    }
                    isDel.clear();
				} else if ("true".equals(allShow)) {
					allShow = "false";
					allCheck.setText("全不选");
					Iterator<String> iterator2 = isSave.keySet().iterator();
					while (iterator2.hasNext()) {
						String key = iterator2.next();
						// Same rule in the other direction: entries already present in isDel are
						// not overwritten.
						if (!isDel.containsKey(key)) {
							isDel.put(key, isSave.get(key));
						}
					}
					while (iterator.hasNext()) {
						String keyid = iterator.next().toString();
						isCheckedMap.put(keyid, true);
					}
					isSave.clear();
				}

                adapter.notifyDataSetChanged();

			}
		});
		// Bulk delete of every row checked in isDel. The matching rows are removed from the
		// adapter's list before the request is sent, and the reply handler skips its positional
		// removal because isAll is set to "true".
		allDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
                isAll = "true";
                if ((isDel.size() != 0) && (isDel != null)) {
                    StringBuilder delUserId = new StringBuilder();
                    // For each selected username, removes the first adapter row with that
                    // F_USERNAME and its checked flag, then appends its "userId,deptId" value
                    // followed by "#". Iteration follows HashMap order, so the payload order is
                    // not the display order.
                    Iterator<String> iterator2 = isDel.keySet().iterator();
                    while (iterator2.hasNext()) {
                        String username = iterator2.next();
                        for(int i = 0; i <adapter.getCount(); i++){
                            if(username.equals(adapter.listMap.get(i).get("F_USERNAME"))){
                                adapter.listMap.remove(i);
                                isCheckedMap.remove(username);
                                break;
                            }
                        }
                        // Entries whose stored value is null contribute no record to the payload.
                        String str1 = isDel.get(username);

                        if (str1 != null) {
                            delUserId.append(str1).append("#");
                        }
                    }

                    ProgressUtil.show(GuanLiFenDian.this, "正在删除，请稍候...");
                    WebServicesMap servicesParameters = new WebServicesMap();
                    // Drops the trailing "#". Example: isDel {a:"1,10", b:"2,20"} builds
                    // "1,10#2,20#", which is sent as "1,10#2,20".
                    servicesParameters.put("String", delUserId.toString()
                            .substring(0, delUserId.toString().length() - 1));
                    servicesParameters.put("String", MapApps.OP_ID_value_1);
                    servicesParameters.put("String", "");
                    // Without a network the progress indicator is hidden and NetworkPromptActivity
                    // is opened; the rows already removed from the list stay removed.
                    if (GetNetWork.getDecideNetwork(GuanLiFenDian.this)) {
                        CurrencyTask task = new CurrencyTask(
                                "delete_fendian_new",
                                servicesParameters, wsh, GuanLiFenDian.this) {
                        };
                        task.execute();
                    } else {
                        ProgressUtil.hide();
                        Intent intent = new Intent(GuanLiFenDian.this,
                                NetworkPromptActivity.class);
                        startActivity(intent);
                    }

                    // The selection is cleared as soon as the request is dispatched, whatever the
                    // outcome.
                    isDel.clear();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    UtilTool.hiddeSoftInput(GuanLiFenDian.this, view);

                }else{
                    Toast.makeText(GuanLiFenDian.this, "请您选择要删除的选项", Toast.LENGTH_SHORT).show();
                }
			}
		});

		// Count label updated after every add, search and delete reply.
		yiYouShuLiang = (TextView) fenDianLayout
				.findViewById(R.id.fendian_yiyoushuliang);
		listView = (ListView) findViewById(R.id.fenDianListView);
		listView.setOnItemLongClickListener(this);

		// The progress indicator is shown before the first search starts.
		ProgressUtil.show(this, R.string.loading);

		searchFenDianXinXi();

	}

    /**
     * Rows currently selected for bulk delete: F_USERNAME mapped to "F_USER_ID,F_DEPT_ID", the
     * record format joined into the bulk-delete payload.
     */
    private Map<String, String> isDel;
    /**
     * Rows deselected by the user, in the same format as isDel, so toggling a row moves its entry
     * between the two maps without losing the ids.
     */
    private Map<String, String> isSave;

    /**
     * Always returns true, consuming every touch event on these views, so each button's action
     * runs from its touch handling rather than from a click. The delete-mode and back buttons act
     * on ACTION_UP; their visibility changes run on every event.
     */
    @Override
	public boolean onTouch(View view, MotionEvent event) {
        motionevent=event;
		switch (view.getId()) {
		// Any touch on the add button first leaves bulk-delete mode: the delete button comes back,
		// the cancel button and bottom bar are hidden, and isShow becomes null so the rows redraw
		// without checkboxes.
		case R.id.fendian_add_ll:
			fendian_deletePiLiangButton_ll.setVisibility(View.VISIBLE);
			fendian_quxiao_deletePiLiangButton_ll.setVisibility(View.GONE);

			if(allCheck.getVisibility()==View.VISIBLE){
                isShow="false";
                allShow = "true";
                bottomlinear.setVisibility(View.GONE);
            }
            bottomlinear.setVisibility(View.GONE);
            isShow=null;
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

			// Hit test in the view's own coordinates: lifting the finger inside the view opens the
			// popup and restores the normal look, pressing shows the highlighted look, and any
			// event outside restores the normal look, so the action fires only on a release inside
			// the button.
			Rect rr = new Rect();
			view.getLocalVisibleRect(rr);
			if (rr.contains((int) (event.getX()), (int) (event.getY()))) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((ImageView) view.findViewById(R.id.add_pic))
							.setImageResource(R.drawable.fendian_add);
					((TextView) view.findViewById(R.id.addText))
							.setTextColor(getResources().getColor(
									R.color.dark_gray));
					// A new popup is built on every release, so the input fields always start
					// empty.
					initPopWindow_add();
					popupWindowAddPiLiang.showAtLocation(
							(View) findViewById(R.id.main_tab_container),
							Gravity.CENTER, 0, 0);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageView) view.findViewById(R.id.add_pic))
							.setImageResource(R.drawable.fendian_add_selected);
					((TextView) view.findViewById(R.id.addText))
							.setTextColor(getResources().getColor(
									R.color.orange));
				}

			} else {
				((ImageView) view.findViewById(R.id.add_pic))
						.setImageResource(R.drawable.fendian_add);
				((TextView) view.findViewById(R.id.addText))
						.setTextColor(getResources()
								.getColor(R.color.dark_gray));
			}
			break;
		// Batch add leaves delete mode the same way; the hit test and popup opening are done in
		// addAll.
		case R.id.fendian_addPiLiangButton_ll:

            if(allCheck.getVisibility()==View.VISIBLE){
                isShow="false";
                allShow = "true";
                bottomlinear.setVisibility(View.GONE);
            }

                addAll(view, event);


			break;
		// Entering bulk-delete mode swaps the delete button for its cancel button; this swap runs
		// on every event, including ACTION_DOWN.
		case R.id.fendian_deletePiLiangButton_ll:

			fendian_quxiao_deletePiLiangButton_ll.setVisibility(View.VISIBLE);
            fendian_deletePiLiangButton_ll.setVisibility(View.GONE);

            motionevent=event;
			Rect rr2 = new Rect();
			view.getLocalVisibleRect(rr2);
			if (rr2.contains((int) (event.getX()), (int) (event.getY()))) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((ImageView) view.findViewById(R.id.deletePiLiang_pic))
							.setImageResource(R.drawable.fendian_piliang);
					((TextView) view.findViewById(R.id.deletePiLiangText))
							.setTextColor(getResources().getColor(
									R.color.dark_gray));
					// On release the bottom bar and row checkboxes appear, and a row click
					// listener is installed that toggles the tapped row's selection.
					bottomlinear.setVisibility(View.VISIBLE);
                    isShow="true";
					adapter.notifyDataSetChanged();
					// Installed again on every release, replacing the previous listener. It reads
					// the username that getView stored on the row view, flips its flag and moves
					// its entry between isDel and isSave. Example: checked row "a" with isDel
					// {a:"1,10"} becomes unchecked with isSave {a:"1,10"} and no "a" in isDel.
					listView.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View tag,
								int position, long arg3) {

							String username = (String)tag.getTag(R.id.string);
							// The flag is unboxed directly, so the username must already have an
							// entry in isCheckedMap.
							if (isCheckedMap.get(username)) {

								isCheckedMap.put(username, false);
                                isSave.put(username,isDel.get(username));
                                isDel.remove(username);

                            } else if (!isCheckedMap.get(username)) {

                                isCheckedMap.put(username, true);
                                isDel.put(username,isSave.get(username));
                                isSave.remove(username);

							}
							adapter.notifyDataSetChanged();
						}
					});
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageView) view.findViewById(R.id.deletePiLiang_pic))
							.setImageResource(R.drawable.fendian_piliang_selected);
					((TextView) view.findViewById(R.id.deletePiLiangText))
							.setTextColor(getResources().getColor(
									R.color.orange));
				}
			} else {
				((ImageView) view.findViewById(R.id.deletePiLiang_pic))
						.setImageResource(R.drawable.fendian_piliang);

				((TextView) view.findViewById(R.id.deletePiLiangText))
						.setTextColor(getResources()
								.getColor(R.color.dark_gray));
			}
			break;
		// Leaving bulk-delete mode hides the bottom bar and checkboxes but keeps the current
		// selection maps as they are.
		case R.id.fendian_quxiao_deletePiLiangButton_ll:
			fendian_deletePiLiangButton_ll.setVisibility(View.VISIBLE);
			fendian_quxiao_deletePiLiangButton_ll.setVisibility(View.GONE);

			if (bottomlinear != null) {
				bottomlinear.setVisibility(View.GONE);
			}
            isShow=null;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		// finish runs only on ACTION_UP; the bar-hiding and redraw below run on every event.
		case R.id.maintop_button_fh:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				finish();
			}
			if (bottomlinear != null) {
				bottomlinear.setVisibility(View.GONE);
			}
            isShow=null;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		}
		return true;
	}

	/**
	 * Leaves bulk-delete mode and, on a release inside the view, opens the batch-add popup; calls
	 * adapter without a null check, so it relies on a search reply having created it.
	 */
	private void addAll(View view, MotionEvent event) {
        bottomlinear.setVisibility(View.GONE);
        isShow=null;
        adapter.notifyDataSetChanged();
		Rect rr1 = new Rect();
		view.getLocalVisibleRect(rr1);
		if (rr1.contains((int) (event.getX()), (int) (event.getY()))) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				((ImageView) view.findViewById(R.id.addPiLiang_pic))
						.setImageResource(R.drawable.fendian_piliang);
				((TextView) view.findViewById(R.id.addPiLiangText))
						.setTextColor(getResources().getColor(
								R.color.dark_gray));
				initPopWindow_add_piLiang();
				popupWindowAddPiLiang.showAtLocation(
						(View) findViewById(R.id.main_tab_container), Gravity.CENTER,
						0, 0);
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((ImageView) view.findViewById(R.id.addPiLiang_pic))
						.setImageResource(R.drawable.fendian_piliang_selected);
				((TextView) view.findViewById(R.id.addPiLiangText))
						.setTextColor(getResources().getColor(R.color.orange));
			}

		} else {
			((ImageView) view.findViewById(R.id.addPiLiang_pic))
					.setImageResource(R.drawable.fendian_piliang);
			((TextView) view.findViewById(R.id.addPiLiangText))
					.setTextColor(getResources()
							.getColor(R.color.dark_gray));
		}
	}

	/**
	 * Handles clicks for the views registered with this listener, dispatching on the view id; the
	 * batch submit and cancel buttons and the filter button are wired to it in the shown code.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.add_tiJiao:

			tiJiaoButton = (Button) arg0;
            // The three input fields are read from tags on the clicked button under the field ids,
            // so they must have been attached to the button beforehand.
            final EditText etZhangHao = (EditText) arg0.getTag(R.id.addEditRow_zhanghao);
            final EditText etMiMa = (EditText) arg0.getTag(R.id.addEditRow_mima);
            final EditText etMingCheng = (EditText) arg0.getTag(R.id.addEditRow_mingcheng);

            final String userMingCheng = "" + etMingCheng.getText();
            String userZhangHao = "" + etZhangHao.getText();
            String userMiMa = "" + etMiMa.getText();

            // Checks run in order (name, account, account format through Constant.strReg_num, then
            // password length 6 to 16), and the first failure shows its toast and leaves the
            // switch.
            if (userMingCheng == null || "".equals(userMingCheng.trim()) || "null".equals(userMingCheng)) {
                Toast.makeText(GuanLiFenDian.this, "请填写店名", Toast.LENGTH_SHORT).show();
                break;
            } else if (userZhangHao == null || "".equals(userZhangHao.trim()) || "null".equals(userZhangHao)) {
                Toast.makeText(GuanLiFenDian.this, "请填写账号", Toast.LENGTH_SHORT).show();
                break;
            } else if (!Constant.strReg_num(userZhangHao)) {//验证是否是手机号码
                Toast.makeText(GuanLiFenDian.this, "请确认手机号码格式", Toast.LENGTH_SHORT).show();
                break;
            } else if (userMiMa == null || "".equals(userMiMa.trim()) || "null".equals(userMiMa)
                    ||userMiMa.length()<6||userMiMa.length()>16) {
                Toast.makeText(GuanLiFenDian.this, "请填写6-16位密码", Toast.LENGTH_SHORT).show();
                break;
            }else{
                userMiMa="123456";
            }


            // Single-record payload format "account,password,name", the same as the single-add
            // popup sends.
            String finalInfo = userZhangHao + "," + userMiMa + "," + userMingCheng;
            ProgressUtil.show(GuanLiFenDian.this, "添加中，请稍候...");
            addFenDianUser(dept_id, finalInfo);

            break;

		case R.id.add_quXiao:

			// Removes the last adapter row only when it is a placeholder row marked with additem
			// "yes", then scrolls to the new last row; the fields tagged on the button are cleared
			// when present.
			if("yes".equals(adapter.listMap.get(adapter.listMap.size() - 1).get("additem"))){
                adapter.listMap.remove(adapter.listMap.size() - 1);
                isShow=null;
                adapter.notifyDataSetChanged();
                if(adapter.getCount() > 0){
                    listView.setSelection(adapter.getCount() - 1);
				}
			}
            EditText etZhangHao_ = (EditText) arg0.getTag(R.id.addEditRow_zhanghao);
            EditText etMiMa_ = (EditText) arg0.getTag(R.id.addEditRow_mima);
            EditText etMingCheng_ = (EditText) arg0.getTag(R.id.addEditRow_mingcheng);
            if (etZhangHao_ != null) {
                etZhangHao_.setText("");
            }
            if (etMiMa_ != null) {
                etMiMa_.setText("");
            }
            if (etMingCheng_ != null) {
                etMingCheng_.setText("");
            }

            break;
		case R.id.tijiao:

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(arg0.getWindowToken(),0);
            // The batch name is checked for emptiness first because str_onlyNum returns true for
            // an empty string.
            final String piLiangMingCheng = "" + et_piliangmingcheng.getText();
            String piLiangMiMa = "" + et_piliangmima.getText();
            String piLiangGeShu = "" + et_pilianggeshu.getText();

            if("".equals(piLiangMingCheng)){
                Toast.makeText(GuanLiFenDian.this, "请输入名称", Toast.LENGTH_SHORT).show();
                break;
            } else if(str_onlyNum(piLiangMingCheng)){
                Toast.makeText(GuanLiFenDian.this, "名称不能为纯数字", Toast.LENGTH_SHORT).show();
                break;
            } else if ("".equals(piLiangMiMa)||piLiangMiMa.length()<6||piLiangMiMa.length()>16) {
                Toast.makeText(GuanLiFenDian.this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
                break;
            } else if ("".equals(piLiangGeShu)) {
                Toast.makeText(GuanLiFenDian.this, "请输入个数", Toast.LENGTH_SHORT).show();
                break;
            }


                // Builds one record per index, padding the index to its last five digits. Example:
                // name "shop", password "abc123", count 2 gives
                // "shop00001,abc123,shop00001#shop00002,abc123,shop00002#", so the account and the
                // name are both the name plus the index, and every record, including the last,
                // ends with "#".
                finalInfo_ = "";
                String ling = "00000";
                // The count text is parsed with Integer.parseInt, so text that is not a whole
                // number throws here; a count of 0 leaves the payload empty and it is still sent.
                for (int i = 1; i <= Integer.parseInt(piLiangGeShu); i++) {
                    String piLiangGeShuNum = ling + i;
                    piLiangGeShuNum = piLiangGeShuNum.substring(piLiangGeShuNum
                            .length() - ling.length(), piLiangGeShuNum.length());
                    finalInfo_ += piLiangMingCheng+(piLiangGeShuNum + "," + piLiangMiMa
                            + "," + piLiangMingCheng+piLiangGeShuNum + "#");
                }
                // Sends the batch through the same register call as a single add; the reply marks
                // a batch through its isPiLiang field.
                ProgressUtil.show(GuanLiFenDian.this, "批量添加中，请稍候...");
                addFenDianUser(dept_id, finalInfo_);
                UtilTool.hiddeSoftInput(this, arg0);
                if (popupWindowAddPiLiang != null
                        && popupWindowAddPiLiang.isShowing()) {
                    popupWindowAddPiLiang.dismiss();
                }

			break;
		case R.id.quxiao:
			UtilTool.hiddeSoftInput(this, arg0);
			if (popupWindowAddPiLiang != null) {
				popupWindowAddPiLiang.dismiss();
			}
			break;
            // The filter list toggles only after a search has returned at least one row.
            case R.id.maintop_button_right_btn:

                if(list!=null&&list.size()>0) {
                    if(search_list.getVisibility()==View.VISIBLE){
                        search_list.setVisibility(View.GONE);
                    }else {

                        search_list.setVisibility(View.VISIBLE);
                    }
                }
                break;
		// Any other id registered with this listener leaves bulk-delete mode.
		default:
			bottomlinear.setVisibility(View.GONE);
            isShow=null;
			adapter.notifyDataSetChanged();
			break;
		}
	}

	// 初始化批量添加窗口的控件
	public void initPopWindow_add_piLiang() {

		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.guanli_piliangtijiao_item, null, false);

		// A black background at alpha 100 of 255 dims the screen behind the dialog content.
		popupWindow_view.setBackgroundColor(Color.BLACK);
		popupWindow_view.getBackground().setAlpha(100);

		popupWindowAddPiLiang = new PopupWindow(popupWindow_view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindowAddPiLiang.setFocusable(true);
		popupWindowAddPiLiang.setOutsideTouchable(true);
		// A background drawable is set so that the popup reacts to outside touches and the back
		// key; older platform versions ignore those without one.
		popupWindowAddPiLiang.setBackgroundDrawable(new BitmapDrawable());
		popupWindowAddPiLiang
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		et_piliangmingcheng = (EditText) popupWindow_view
				.findViewById(R.id.piliangmingcheng);

        et_piliangmima = (EditText) popupWindow_view
                .findViewById(R.id.piliangmima);
		// Prefills the name field and puts the cursor at its end, skipping an empty value or the
		// text "null".
		if (lssj_jp != null && !"".equals(lssj_jp) && !"null".equals(lssj_jp)) {
			et_piliangmingcheng.setText(lssj_jp);
			et_piliangmingcheng.setSelection(lssj_jp.length());
		}
		et_pilianggeshu = (EditText) popupWindow_view
				.findViewById(R.id.pilianggeshu);
		tv_pilianggeshu = (TextView) popupWindow_view.findViewById(R.id.tv_geshu);
		btn_tijiao = (Button) popupWindow_view.findViewById(R.id.tijiao);
		btn_quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
		btn_tijiao.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);

		// Scales from twice the size down to normal around the view's own center over one second;
		// its listener turns the count label red when it starts and back to black when it ends.
		ScaleAnimation scale = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
		scale.setDuration(1000);
		scale.setFillAfter(false);

		scale.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				tv_pilianggeshu.setTextColor(Color.RED);

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				tv_pilianggeshu.setTextColor(Color.BLACK);
			}
		});
	}

	// 初始化删除或修改窗口的控件
	public View initPopWindow(int view) {

		View popupWindow_view = getLayoutInflater().inflate(view, null, false);

		popupWindow_view.setBackgroundColor(Color.BLACK);
		popupWindow_view.getBackground().setAlpha(100);

		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return popupWindow_view;
	}
	/**
	 * Builds the single-add popup with its own submit and cancel listeners and stores it in
	 * popupWindowAddPiLiang; the caller shows it.
	 */
	public void initPopWindow_add() {
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.guanli_tijiao_item, null, false);
        popupWindow_view.setBackgroundColor(Color.BLACK);
        popupWindow_view.getBackground().setAlpha(100);
        popupWindowAddPiLiang = new PopupWindow(popupWindow_view,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWindowAddPiLiang.setFocusable(true);
        popupWindowAddPiLiang.setOutsideTouchable(true);
        popupWindowAddPiLiang.setBackgroundDrawable(new BitmapDrawable());
        popupWindowAddPiLiang
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        final EditText et_mingcheng = (EditText) popupWindow_view.findViewById(R.id.addEditRow_mingcheng);
        final EditText et_zhanghao = (EditText) popupWindow_view.findViewById(R.id.addEditRow_zhanghao);
        final EditText et_mima = (EditText) popupWindow_view.findViewById(R.id.addEditRow_mima);
        Button btn_tijiao = (Button) popupWindow_view.findViewById(R.id.add_tiJiao);
        Button btn_quxiao = (Button) popupWindow_view.findViewById(R.id.add_quXiao);

        btn_tijiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // The values go into fields rather than locals because the register reply reads
                // them back to build the new row.
                zhangHao = "" + et_zhanghao.getText();
                miMa = "" + et_mima.getText();
                mingCheng ="" + et_mingcheng.getText();
                // Validation order: name, account, password length 6 to 16, then account format
                // through Constant.strReg_num, then a name that is not only digits; the popup
                // stays open after any failure so the user can correct the input.
                if (mingCheng == null || "".equals(mingCheng.trim()) || "null".equals(mingCheng)) {
                    Toast.makeText(GuanLiFenDian.this, "请填写店名", Toast.LENGTH_SHORT).show();
                } else if (zhangHao == null || "".equals(zhangHao.trim()) || "null".equals(zhangHao)) {
                    Toast.makeText(GuanLiFenDian.this, "请填写账号", Toast.LENGTH_SHORT).show();
                } else if (miMa == null || "".equals(miMa.trim()) || "null".equals(miMa) ||miMa.length()<6||miMa.length()>16) {
                    Toast.makeText(GuanLiFenDian.this, "请填写6-16位密码", Toast.LENGTH_SHORT).show();
                } else {

                    if (!Constant.strReg_num(zhangHao)) {
                        Toast.makeText(GuanLiFenDian.this, "请确认分店账号格式", Toast.LENGTH_SHORT).show();
                    }else if(str_onlyNum(mingCheng)){
                        Toast.makeText(getBaseContext(), "店名不能为纯数字",  Toast.LENGTH_LONG).show();
                    } else {

                        // Same "account,password,name" format as the other single-add path; the
                        // popup is dismissed only after a request was started.
                        String finalInfo = zhangHao + "," + miMa + "," + mingCheng;
                        ProgressUtil.show(GuanLiFenDian.this, "添加中，请稍候...");
                        addFenDianUser(dept_id, finalInfo);
                        UtilTool.hiddeSoftInput(GuanLiFenDian.this, arg0);
                        if (popupWindowAddPiLiang != null && popupWindowAddPiLiang.isShowing()) {
                            popupWindowAddPiLiang.dismiss();
                        }
                    }

                }

            }
        });

        btn_quxiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                UtilTool.hiddeSoftInput(GuanLiFenDian.this, arg0);
                if (popupWindowAddPiLiang != null&&popupWindowAddPiLiang.isShowing()) {
                    popupWindowAddPiLiang.dismiss();
                }

            }
        });

    }
	// 处理数据结果
	private WebServicesHandler wsh = new WebServicesHandler(GuanLiFenDian.this) {
		@SuppressWarnings("unchecked")
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Every result reads its returned rows into a local list. Only the search result is
			// stored in the field that the filter handler later reads as its source.
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
			// A reply counts as success when its first row has flag "true"; "chong" in that flag
			// means the account already exists, and any other value is a generic failure.
			if ("register_fendian".equals(methodName)) {
				if (list != null) {
                    if( list.get(0).get("flag").equals("true")){
                        Toast.makeText(getBaseContext(),"添加分店成功", Toast.LENGTH_LONG).show();
                        // Without isPiLiang the reply is for a single add: the new row combines
                        // the returned ids with the values kept from the popup, and it starts out
                        // checked and present in isDel like every searched row.
                        if ((list.get(0).get("isPiLiang") == null)) {

                        Map<String, Object> map = new HashMap<String, Object>();

						map.put("F_USER_ID", list.get(0).get("F_USER_ID"));
						map.put("F_DEPT_ID", list.get(0).get("F_DEPT_ID"));
						map.put("F_USERNAME", zhangHao);
						map.put("F_PASSWORD", miMa);
						map.put("F_DEPT_NAME", mingCheng);

                        isCheckedMap.put(zhangHao, true);
                        // Value format "F_USER_ID,F_DEPT_ID", matching what the search reply
                        // stores, so a later bulk delete can use it.
                        isDel.put(zhangHao, list.get(0).get("F_USER_ID".toString()) +
                                ","
                                + list.get(0).get("F_DEPT_ID"));

                        // adapter.listMap is the adapter's own list, so appending here shows the
                        // row immediately and keeps the count in step.
                        adapter.listMap.add(map);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(adapter.getCount() - 1);
                        listView.setOnItemLongClickListener(GuanLiFenDian.this);
                        yiYou = adapter.getCount();
                        yiYouShuLiang.setText(yiYou + "");
						} else if ("piliang"
								.equals(list.get(0).get("isPiLiang"))) {

							for (int i = 0; i < list.size(); i++) {
								Map<String, Object> map = list.get(i);
                                // Batch reply rows carry the account, password and name under
                                // other keys; they are copied to the keys getView reads, and each
                                // row is checked and added to isDel.
                                map.put("F_USERNAME", map.get("ZHANGHAO"));
                                map.put("F_PASSWORD", map.get("MIMA"));
                                map.put("F_DEPT_NAME", map.get("MINGCHENG"));

                                isCheckedMap.put(map.get("ZHANGHAO").toString(), true);
                                isDel.put(map.get("ZHANGHAO").toString(),
                                        map.get("F_USER_ID") + "," + map.get("F_DEPT_ID"));
							}
							adapter.addList(list);
							adapter.notifyDataSetChanged();
							listView.setSelection(adapter.getCount() - 1);
							yiYou = adapter.getCount();
							yiYouShuLiang.setText(yiYou + "");
						}
                    }else{

                        if(list.get(0).get("flag").equals("chong")){
                            Toast.makeText(GuanLiFenDian.this, "此分店账号已添加，请重新填写", Toast.LENGTH_SHORT).show();
                        }else {


                            Toast.makeText(GuanLiFenDian.this, "添加分店失败", Toast.LENGTH_SHORT).show();
                        }
                    }

				}

			} else if ("search_fendian_new".equals(methodName)) {
				// Keeps the full result as the filter source, then fills the selection maps so
				// every row starts checked with its "userId,deptId" in isDel.
				GuanLiFenDian.this.list = list;

				for(int i = 0;i<list.size();i++){

                    StringBuilder sb = new StringBuilder();

                    sb.append(list.get(i).get("F_USER_ID").toString()).append(",")
							.append(list.get(i).get("F_DEPT_ID").toString());

					isDel.put(list.get(i).get("F_USERNAME").toString(), sb.toString());
					isCheckedMap.put(list.get(i).get("F_USERNAME").toString(), true);

                    // Collects distinct non-empty city names after the two fixed entries, in
                    // first-seen order. Example: cities "A", "B", "A", "" append "A" and "B" only.
                    if(list.get(i).get("F_CITY_NAME")==null
                            ||list.get(i).get("F_CITY_NAME").toString().equals("")){

                    }else {
						if (!citys.contains(list.get(i).get("F_CITY_NAME").toString())) {
							citys.add(list.get(i).get("F_CITY_NAME").toString());

						}
					}

				}

                ad.notifyDataSetChanged();

                // look_list starts as every row, and the adapter is built over that same list so
                // the filter can change it in place.
                look_list.addAll(list);

				listView = (ListView) findViewById(R.id.fenDianListView);
				adapter = new FenDianAdapter(GuanLiFenDian.this, look_list);
				listView.setAdapter(adapter);
                listView.scrollTo(0, 0);
                listView.setOnItemLongClickListener(GuanLiFenDian.this);
				yiYou = adapter.getCount();
				yiYouShuLiang.setText(yiYou + "");
			} else if ("delete_fendian_new".equals(methodName)) {
				Toast.makeText(GuanLiFenDian.this, "删除成功!",
						Toast.LENGTH_SHORT).show();
				fendian_deletePiLiangButton_ll.setVisibility(View.VISIBLE);
				fendian_quxiao_deletePiLiangButton_ll.setVisibility(View.GONE);


                if("false".equals(isAll)){

                    int position = (Integer) currentDeleteView.getTag(R.id.add03);
                    adapter.listMap.remove(position);
                }

                yiYou = adapter.getCount();

				adapter.notifyDataSetChanged();
				yiYouShuLiang.setText(adapter.getCount() + "");
                // When no rows remain, the shared dialog is reused with new texts: confirming
                // opens the batch-add popup, cancelling just closes the dialog. Showing is skipped
                // when the dialog is already visible, and any exception from show is ignored.
                if(yiYou==0){

                    bottomlinear.setVisibility(View.GONE);

                    tv_wxts.setVisibility(View.GONE);
                    tv_hengxian.setVisibility(View.GONE);

                    payment_yes.setText("确定");
                    payment_cannel.setText("取消");
                    tv_payment.setText("        所有分店均已删除,是否添加分店？");

                    payment_yes.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            is_pay_ment.dismiss();

                            bottomlinear.setVisibility(View.GONE);
                            isShow=null;
                            adapter.notifyDataSetChanged();
                            initPopWindow_add_piLiang();
                            popupWindowAddPiLiang.showAtLocation(
                                    (View) findViewById(R.id.main_tab_container), Gravity.CENTER,
                                    0, 0);

                        }
                    });


                        payment_cannel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                is_pay_ment.dismiss();


                            }
                        });

                        if (is_pay_ment!=null && !is_pay_ment.isShowing()) {
                            try {
                                is_pay_ment.show();
                            }catch (Exception e){

                            }

                        }


				}
                // After every delete reply the screen leaves delete mode, allShow goes back to
                // "false", entries in isSave missing from isDel are moved back, and every
                // remaining row is marked checked again.
                isShow="false";
                allShow = "false";
                bottomlinear.setVisibility(View.GONE);
                Iterator<String> iterator = isCheckedMap.keySet().iterator();
                Iterator<String> iterator2 = isSave.keySet().iterator();
                while (iterator2.hasNext()) {
                    String key = iterator2.next();
                    if (!isDel.containsKey(key)) {
                        isDel.put(key, isSave.get(key));
                    }
                }

                while (iterator.hasNext()) {
                    String keyid = iterator.next().toString();
                    isCheckedMap.put(keyid, true);
                }
			}else if("update_fendian".equals(methodName)){
                // On success the old username key is dropped from all three maps, the row is
                // redrawn from the "name,account,password" tag saved on submit, and the new
                // account is re-entered as checked with the row's original ids.
                if("true".equals(list.get(0).get("flag"))){
                    Toast.makeText(GuanLiFenDian.this,"修改成功！", Toast.LENGTH_SHORT).show();

                    isCheckedMap.remove(f_dept_name);

                    isDel.remove(f_dept_name);

                    isSave.remove(f_dept_name);
                    String editInfo = (String) currentDeleteView.getTag(R.id.edText);
                    FenDianHolder holder = (FenDianHolder) currentDeleteView.getTag();

                    // split with limit -1 keeps trailing empty fields. Example: "n,a," gives
                    // ["n","a",""], so index 1 still reads the account even when the password was
                    // left empty.
                    holder.tvMingCheng.setText(editInfo.split(",", -1)[0]);
                    holder.tvZhangHao.setText(editInfo.split(",", -1)[1]);

                    isCheckedMap.put(editInfo.split(",", -1)[1], true);
                    isDel.put(editInfo.split(",", -1)[1], f_userid + "," + f_deptid);

                    // Writes the new account and name back into the adapter row at the
                    // long-pressed position, so later redraws and selections use them.
                    int position = (Integer)currentDeleteView.getTag(R.id.add03);
                    Map<String, Object> map = adapter.listMap.get(position);
                    map.put("F_USERNAME", "" + holder.tvZhangHao.getText());
                    map.put("F_DEPT_NAME", "" + holder.tvMingCheng.getText());
                }else{
                    Toast.makeText(GuanLiFenDian.this, "修改失败！", Toast.LENGTH_SHORT).show();
                }
            }
		}

		// Data errors are ignored by this screen.
		@Override
		public void getDataError(Context c, String m) {
		}

        @Override
        public void netWorkError(Context c, String m) {
            Toast.makeText(GuanLiFenDian.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void noInfos(Context context, String methodName) {
            if("search_fendian_new".equals(methodName)){
                Toast.makeText(GuanLiFenDian.this, "您还未添加分店", Toast.LENGTH_SHORT)
                        .show();
                yiYouShuLiang.setText(yiYou + "");
                list = (List<Map<String, Object>>) connMap.get("connList");
                listView = (ListView) findViewById(R.id.fenDianListView);
                adapter = new FenDianAdapter(GuanLiFenDian.this,
                        list);
                listView.setAdapter(adapter);
                // Scrolls to the top only when there is more than one row.
                if (list != null && list.size() > 1) {
                    listView.setSelection(0);
                }
            }


        }

	};

	// 分店列表项的控件持有者
	public class FenDianHolder {
		LinearLayout topHang;
		LinearLayout xinXiHang;
		TextView tvZhangHao;
		TextView tvMingCheng;
		Button addTiJiao;
		Button addQuXiao;
        private TextView isCheckBox;

	}

	// 数据适配器
	class FenDianAdapter extends BaseAdapter {
		public List<Map<String, Object>> listMap;
		Context context;
        /**
         * Position mapped to the view that most recently rendered it; getItem returns that view,
         * or null for a position not drawn yet.
         */
        public Map<Integer, View> convertMap = new HashMap<Integer, View>();

        public FenDianAdapter(Context context, List<Map<String, Object>> listMap) {
			this.context = context;
			if (listMap == null) {
				this.listMap = new ArrayList<Map<String, Object>>();
			} else {
				this.listMap = listMap;
			}
		}

		/**
		 * Appends into the same list the adapter renders, which is the list passed to the
		 * constructor.
		 */
		public void addList(List<Map<String, Object>> addListMap) {
			listMap.addAll(addListMap);
		}

		@Override
		public int getCount() {
			return listMap.size();
		}

		@Override
		public View getItem(int itemPosition) {
			return convertMap.get(itemPosition);
		}

		@Override
		public long getItemId(int itemPosition) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int itemPosition, View convertView,
				ViewGroup parentView) {
			FenDianHolder viewHolder;
			// Recycled rows reuse the holder stored as their default tag; only new rows inflate a
			// layout.
			if (convertView == null) {
				viewHolder = new FenDianHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.guanli_item, null);
				viewHolder.topHang = (LinearLayout) convertView
						.findViewById(R.id.topHang);

				viewHolder.tvZhangHao = (TextView) convertView
						.findViewById(R.id.xinXiHang_zhanghao);
				viewHolder.tvMingCheng = (TextView) convertView
						.findViewById(R.id.xinXiHang_mingcheng);

				viewHolder.xinXiHang = (LinearLayout) convertView
						.findViewById(R.id.xinXiHang);

                viewHolder.isCheckBox = (TextView) convertView.findViewById(R.id.isCheckBox);

                convertView.setTag(viewHolder);
			} else {
				viewHolder = (FenDianHolder) convertView.getTag();
			}
            convertMap.put(itemPosition, convertView);
            // Stores the row's dept id, user id and username as view tags; the "" + value
            // concatenation turns a missing value into the text "null". The item-click and
            // long-click handlers read these tags.
            convertView.setTag(R.id.add01, ("" + listMap.get(itemPosition).get(
					"F_DEPT_ID")));

			convertView.setTag(R.id.add02, ("" + listMap.get(itemPosition).get(
					"F_USER_ID")));

			convertView.setTag(R.id.string,
                    ("" + listMap.get(itemPosition).get("F_USERNAME")));

			viewHolder.tvZhangHao.setText(""
					+ listMap.get(itemPosition).get("F_USERNAME"));
			viewHolder.tvMingCheng.setText(""
					+ listMap.get(itemPosition).get("F_DEPT_NAME"));


            // Checkbox visibility follows isShow for every row on each redraw.
            if("true".equals(isShow)){
                viewHolder.isCheckBox.setVisibility(View.VISIBLE);
            }else{
                viewHolder.isCheckBox.setVisibility(View.GONE);
            }
            // Picks the checked or unchecked drawable from isCheckedMap; when the username has no
            // entry the background is left as it was.
            if(viewHolder.isCheckBox.getVisibility() == View.VISIBLE){

				if ((isCheckedMap.get(listMap.get(itemPosition).get("F_USERNAME")
						.toString())) != null) {

					if (isCheckedMap.get(listMap.get(itemPosition)
							.get("F_USERNAME").toString())) {


						viewHolder.isCheckBox
								.setBackgroundResource(R.drawable.selector);

					} else if (!isCheckedMap.get(listMap.get(itemPosition)
							.get("F_USERNAME").toString())) {
						viewHolder.isCheckBox
								.setBackgroundResource(R.drawable.noselector);

					}
				}
			}

			return convertView;
		}
	}

	/**
	 * Returns true when every character is a digit; TextUtils.isDigitsOnly also returns true for
	 * an empty string.
	 */
	public boolean str_onlyNum(String str){

		return TextUtils.isDigitsOnly(str);
	}

	// 分店用户添加
	public synchronized void addFenDianUser(String deptid, String infos) {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", deptid);
		servicesParameters.put("String", infos);

		if (GetNetWork.getDecideNetwork(this)) {
			CurrencyTask task = new CurrencyTask("register_fendian",
					servicesParameters, wsh, this) {
			};
			task.execute();
		} else {
			Intent intent = new Intent(GuanLiFenDian.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	// 网络加载分店基本信息列表
	public synchronized void searchFenDianXinXi() {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", MapApps.OP_ID_value_1);
		servicesParameters.put("String", "");

		if (GetNetWork.getDecideNetwork(this)) {
			CurrencyTask task = new CurrencyTask("search_fendian_new",
					servicesParameters, wsh, this) {
			};
			task.execute();
		} else {
			Intent intent = new Intent(GuanLiFenDian.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	// 长按分店列表删除或修改操作
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

        isAll = "false";
        f_deptid = (String) view.getTag(R.id.add01);
        f_userid = (String) view.getTag(R.id.add02);
        f_dept_name = (String) view.getTag(R.id.string);
        currentDeleteView = view;
        currentDeleteView.setTag(R.id.add03, position);
        final FenDianHolder holder = (FenDianHolder) currentDeleteView.getTag();

			View popupWindow_view = initPopWindow(R.layout.guanli_caozuo);
			popupWindow_view.findViewById(R.id.xiugaimingcheng)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							View popupWindow_view = initPopWindow(R.layout.guanli_caozuo_xiugai);
							final EditText etMingCheng = (EditText) popupWindow_view
									.findViewById(R.id.fendianmingcheng);
							final EditText etZhangHao = (EditText) popupWindow_view
									.findViewById(R.id.fendianzhanghao);
							final EditText etMiMa = (EditText) popupWindow_view
									.findViewById(R.id.fendianmima);

							// The edit form starts with the row's current name and account; the
							// password field starts empty.
							etMingCheng.setText(holder.tvMingCheng.getText());
							etZhangHao.setText(holder.tvZhangHao.getText());
                            etMingCheng.setSelection((""+etMingCheng.getText()).length());

							popupWindow_view.findViewById(R.id.add_tiJiao)
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

                                            String userMingCheng = etMingCheng.getText().toString();
                                            String userZhangHao = etZhangHao.getText().toString();
                                            String userMiMa = etMiMa.getText().toString();
                                            // The submitted values are kept on the row view as
                                            // "name,account,password" so the update reply can
                                            // redraw the row.
                                            currentDeleteView.setTag(R.id.edText, userMingCheng + ","
											+ userZhangHao + "," + userMiMa);
                                            ProgressUtil.show(GuanLiFenDian.this, "修改中，请稍候...");
											WebServicesMap servicesParameters = new WebServicesMap();
                                            // The update sends the account, password, name, user
                                            // id and dept id, and the reply lands in the
                                            // "update_fendian" branch.
                                            servicesParameters.put("String", userZhangHao);
                                            servicesParameters.put("String", userMiMa);
                                            servicesParameters.put("String", userMingCheng);
											servicesParameters.put("String", f_userid);
                                            servicesParameters.put("String", f_deptid);

											if (GetNetWork
													.getDecideNetwork(GuanLiFenDian.this)) {
												CurrencyTask task = new CurrencyTask(
														"update_fendian",
														servicesParameters, wsh,
														GuanLiFenDian.this) {
												};
												task.execute();
											} else {
                                                ProgressUtil.hide();
												Intent intent = new Intent(GuanLiFenDian.this,
														NetworkPromptActivity.class);
												startActivity(intent);
											}

											UtilTool.hiddeSoftInput(
													GuanLiFenDian.this, v);
											if (popupWindow != null
													&& popupWindow.isShowing()) {
												popupWindow.dismiss();
											}

										}
									});
							popupWindow_view.findViewById(R.id.add_quXiao)
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											if (popupWindow != null
													&& popupWindow.isShowing()) {
												popupWindow.dismiss();
											}
										}
									});

							popupWindow.showAtLocation(
									(View) findViewById(R.id.main_tab_container),
									Gravity.CENTER, 0, 0);
						}
					});
			popupWindow_view.findViewById(R.id.shanchucitiao)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							View popupWindow_view = initPopWindow(R.layout.guanli_caozuo_shanchu);
							popupWindow_view.findViewById(R.id.add_tiJiao)
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {


                                            // The row's entries are removed from the selection
                                            // maps before the request is sent, so they are dropped
                                            // even if the delete fails.
                                            isDel.remove(f_dept_name);
                                            isSave.remove(f_dept_name);
                                            isCheckedMap.remove(f_dept_name);

                                            ProgressUtil.show(GuanLiFenDian.this, "正在删除，请稍候...");
											WebServicesMap servicesParameters = new WebServicesMap();
											// A single "userId,deptId" record, the same format as
											// one bulk-delete record.
											servicesParameters.put("String",
                                                    f_userid + "," + f_deptid);
											servicesParameters.put("String",
													MapApps.OP_ID_value_1);
											servicesParameters.put("String",
													"");

											if (GetNetWork
													.getDecideNetwork(GuanLiFenDian.this)) {
												CurrencyTask task = new CurrencyTask(
														"delete_fendian_new",
														servicesParameters, wsh,
														GuanLiFenDian.this) {
												};
												task.execute();
											} else {
                                                ProgressUtil.hide();
                                                Intent intent = new Intent(GuanLiFenDian.this,
                                                        NetworkPromptActivity.class);
                                                startActivity(intent);
											}

											if (popupWindow != null
													&& popupWindow.isShowing()) {
												popupWindow.dismiss();
											}
											UtilTool.hiddeSoftInput(
													GuanLiFenDian.this, v);
										}
									});
							popupWindow_view.findViewById(R.id.add_quXiao)
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											if (popupWindow != null
													&& popupWindow.isShowing()) {
												popupWindow.dismiss();
											}
										}
									});
							popupWindow.showAtLocation(
									(View) findViewById(R.id.main_tab_container),
									Gravity.CENTER, 0, 0);
						}
					});

			popupWindow.showAtLocation(
					(View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0,
					0);

		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also hides the bulk-delete bar before the default handling closes the
        // screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            bottomlinear.setVisibility(View.GONE);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onDestroy() {

		// Removes the registration made in onCreate.
		MapApps.removeActivity(this);
		super.onDestroy();
	}
}
