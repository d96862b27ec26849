/*
 * Settings screen that loads two stored slider values, wires radio groups, sliders and buttons so
 * that choices are written through UtilTool under string keys, and announces changes with a
 * broadcast. onCreate must call findView before initView, because initView attaches listeners to
 * the views that findView looks up. initView also seeds the sliders from duty and voice, which
 * onCreate reads from storage between those two calls. Three radio groups write the single
 * VOICE_NAME key, so whichever group changed last decides the stored value. The activity registers
 * with MapApps on creation and removes itself on destroy.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.util.UtilTool;

public class Install extends Activity implements OnClickListener{
	private TextView title;
	private LinearLayout back;
	private SeekBar seekbar1;
	private SeekBar seekbar2;
	private LinearLayout setVoice;
	/**
	 * Starting positions for seekbar1 and seekbar2, read once in onCreate; the defaults of 50 sit
	 * within the sliders' range of 0 to 100.
	 */
	private int duty;
	private int voice;
	/**
	 * Visibility toggles used by onClick. They all start false, so the first click on each header
	 * hides its section and the next click shows it again.
	 */
	private boolean isDetail;
	private boolean isSeek1;
	private boolean isSeek2;
	private boolean isOpen;
	private boolean isLang;
	private TextView alert;
	private TextView setup;
	private TextView setdown;
	private TextView setLang;
	private TextView setdetail;
	private RadioGroup setFangYan;
	private RadioGroup setChinese;
	private RadioGroup setLanguage;
	private RadioGroup setChiandEn;
	private RadioButton female;
	private RadioButton male;
	private RadioButton young;
	private RadioButton child;
	private RadioButton Fangyan;
	private RadioButton Chinese;
	private RadioButton sichuan;
	private RadioButton dongbei;
	private RadioButton henan;
	private RadioButton yueyu;
	private RadioButton ChiandEn;
	private RadioButton CEmale;
	private RadioButton CEfemale;
	private Button layout_dayinji;
	private EditText tv_dayinfenshu;
	/**
	 * Holds the trimmed text from the copies field when the confirm button is pressed; the stored
	 * FENSHU value is taken from it.
	 */
	String fenshu;

	private Button str_queding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.install);
		MapApps.addActivity(this);
		findView();
		// "".endsWith(s) is true only when s is empty, so the negation means a non-empty value is
		// stored. parseInt throws NumberFormatException for non-numeric text, and nothing here
		// catches it. Example: with no stored value, duty becomes 50.
		if(UtilTool.getString(this, "SEEKBAR.Install")!=null&&!"".endsWith(UtilTool.getString(this, "SEEKBAR.Install"))){
			duty = Integer.parseInt(UtilTool.getString(this, "SEEKBAR.Install"));
		}else{
			duty =50;
		}
		if(UtilTool.getString(this, "SEEKBAR.VOICE")!=null&&!"".endsWith(UtilTool.getString(this, "SEEKBAR.VOICE"))){
			voice = Integer.parseInt(UtilTool.getString(this, "SEEKBAR.VOICE"));
		}else{
			voice =50;
		}
		initView();
	}
	private void findView() {
		title = (TextView)findViewById(R.id.center_title);
		back = (LinearLayout)findViewById(R.id.top_back_left);
		back.setVisibility(View.GONE);
		title.setText("设 置");
		seekbar1 = (SeekBar)findViewById(R.id.seekBar1);
		seekbar2 = (SeekBar)findViewById(R.id.seekBar2);
		setVoice = (LinearLayout)findViewById(R.id.setVoice);
		alert = (TextView)findViewById(R.id.alert);
		setup = (TextView)findViewById(R.id.setup);
		setdown = (TextView)findViewById(R.id.setdown);
		setLang = (TextView)findViewById(R.id.setLang);
		setdetail = (TextView)findViewById(R.id.setdetail);
		setFangYan = (RadioGroup)findViewById(R.id.setFangYan);
		setChinese = (RadioGroup)findViewById(R.id.setChinese);
		setLanguage = (RadioGroup)findViewById(R.id.setLanguage);
		setChiandEn = (RadioGroup)findViewById(R.id.setChiandEn);
		female = (RadioButton) findViewById(R.id.female);
		male = (RadioButton) findViewById(R.id.male);
		young = (RadioButton) findViewById(R.id.young);
		child = (RadioButton) findViewById(R.id.child);
		sichuan = (RadioButton) findViewById(R.id.sichuan);
		dongbei = (RadioButton) findViewById(R.id.dongbei);
		henan = (RadioButton) findViewById(R.id.henan);
		yueyu = (RadioButton) findViewById(R.id.yueyu);
		CEmale = (RadioButton) findViewById(R.id.CEmale);
		CEfemale = (RadioButton) findViewById(R.id.CEfemale);
		Chinese = (RadioButton) findViewById(R.id.Chinese);
		Fangyan = (RadioButton) findViewById(R.id.Fangyan);
		ChiandEn = (RadioButton) findViewById(R.id.ChiandEn);
		// 打印机功能
		layout_dayinji = (Button) findViewById(R.id.layout_dayinji);
		// Opens the printer screen on top of this one without passing it any data.
		layout_dayinji.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent dayin = new Intent(Install.this, PrintXiaoPiaoActivity.class);
				startActivity(dayin);
			}
		});
		// 打印份数
		tv_dayinfenshu = (EditText) findViewById(R.id.tv_dayinfenshu);
		str_queding = (Button) findViewById(R.id.str_queding);
		str_queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Because of trim, input made only of spaces counts as empty.
				fenshu = tv_dayinfenshu.getText().toString().trim();
				// Example: " 5 " stores "5", while blank input stores "3". The text is stored as
				// typed, with no check that it is a number, and the toast appears in both cases.
				if(!"".equals(fenshu)&&null!=fenshu){
					UtilTool.storeString(Install.this, "FENSHU", fenshu);
				}else{
					UtilTool.storeString(Install.this, "FENSHU", "3");
				}
				Toast.makeText(Install.this, "设置份数成功！", Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	private void initView() {
		//方言设置
		setFangYan.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(sichuan.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "vixr");
				}else if(dongbei.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "vixyun");
				}else if(henan.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "vixk");
				}else if(yueyu.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "vixm");
				}
			}
		});
		//中文设置
		setChinese.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(female.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "xiaoyan");
				}else if(male.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "xiaoyu");
				}else if(young.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "vixx");
				}else if(child.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "vinn");
				}
			}
		});
		//语言设置
		setLanguage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(Chinese.getId() == checkedId){
					setFangYan.setVisibility(View.GONE);
					setChiandEn.setVisibility(View.GONE);
					setChinese.setVisibility(View.VISIBLE);
				}else if(Fangyan.getId() == checkedId){
					setChinese.setVisibility(View.GONE);
					setChiandEn.setVisibility(View.GONE);
					setFangYan.setVisibility(View.VISIBLE);
				}else if(ChiandEn.getId() == checkedId){
					setChinese.setVisibility(View.GONE);
					setFangYan.setVisibility(View.GONE);
					setChiandEn.setVisibility(View.VISIBLE);
				}
			}
		});
		//中英文设置
		setChiandEn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(CEmale.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "henry");
				}else if(CEfemale.getId() == checkedId){
					UtilTool.storeString(Install.this, "VOICE_NAME", "vimary");
				}
			}
		});
		seekbar1.setMax(100);
		// setProgress runs before the listener is attached, so setting the initial position sends
		// no broadcast.
		seekbar1.setProgress(duty);
		seekbar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The value is saved only when the touch ends, while onProgressChanged broadcasts
				// on every step. During a drag, the stored value therefore lags behind the
				// broadcasts.
				int value = seekBar.getProgress();
				UtilTool.storeString(Install.this, "SEEKBAR.Install", String.valueOf(value));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sendBroadcast();
			}
		});
		// Same pattern as seekbar1, but for the voice value stored under SEEKBAR.VOICE.
		seekbar2.setMax(100);
		seekbar2.setProgress(voice);
		seekbar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int value = seekBar.getProgress();
				UtilTool.storeString(Install.this, "SEEKBAR.VOICE", String.valueOf(value));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sendBroadcast();
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alert:
			if(isDetail){
				setup.setVisibility(View.VISIBLE);
				setdetail.setVisibility(View.VISIBLE);
				isDetail = false;
			}else{
				setup.setVisibility(View.GONE);
				setdetail.setVisibility(View.GONE);
				isDetail = true;
			}
			break;
		case R.id.setup:
			if(isSeek1){
				seekbar1.setVisibility(View.VISIBLE);
				isSeek1 = false;
			}else{
				seekbar1.setVisibility(View.GONE);
				isSeek1 = true;
			}
			break;
		case R.id.setdetail:
			if(isOpen){
				setVoice.setVisibility(View.VISIBLE);
				isOpen = false;
			}else{
				setVoice.setVisibility(View.GONE);
				isOpen = true;
			}
			break;
		case R.id.setdown:
			if(isSeek2){
				seekbar2.setVisibility(View.VISIBLE);
				isSeek2 = false;
			}else{
				seekbar2.setVisibility(View.GONE);
				isSeek2 = true;
			}
			break;
		case R.id.setLang:
			if(isLang){
				setLanguage.setVisibility(View.VISIBLE);
				isLang = false;
			}else{
				setLanguage.setVisibility(View.GONE);
				isLang = true;
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 发送设置变更广播
	 */
	private void sendBroadcast() {
		// The intent carries only the action and an author extra; it contains no setting values.
		Intent intent=new Intent();
		intent.setAction("cn.abel.action.broadcast");
		intent.putExtra("author", "manager");
		sendBroadcast(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the broadcast before super handles the back key, which by default finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			sendBroadcast();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Undoes the MapApps registration made in onCreate.
		MapApps.removeActivity(this);
		super.onDestroy();
	}
}
