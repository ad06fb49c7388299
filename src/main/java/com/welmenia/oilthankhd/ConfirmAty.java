/*
 * Lets a user view and edit a shipping address. On start it loads every province, city and area
 * row from a local SQLite database into memory and requests the account record from the server,
 * then fills the form from the reply. A dialog with three wheels picks a region: each wheel change
 * refilters the levels below it from the in-memory lists and writes the chosen names and codes
 * into shared fields. Chosen codes are stored in preferences under the scroll-id keys so the
 * dialog can reopen at them, and are removed on destroy. Submitting validates the fields and sends
 * an update request, and a Handler routes each reply by its request type.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.ArrayWheelAdapter;
import com.welmenia.oilthankhd.adapter.OnWheelChangedListener;
import com.welmenia.oilthankhd.bean.AccountInfo;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.InfoBean;
import com.welmenia.oilthankhd.db.AdressDbManager;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.view.WheelView;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 收货地址
 */
public class ConfirmAty extends BaseActivity {

	// layout
	private LinearLayout rootLayout, parentLayout;

	/**
	 * Shows the same region label as areaText; every write to areaText in this class also writes
	 * this view.
	 */
	TextView countryText;

	EditText phoneEdit, mobileEdit, postcodeEdit, addressEdit;

	private Button submitButton;

	// title
	private TextView leftTitleText;

	private RelativeLayout leftLayout;

	private TextView centerTitleText;

	private TextView nameText;

	private TextView modifyText;

	LinearLayout areaLayout;

	TextView areaText;

	/**
	 * Created once in initData and reused; showAreaDialog sets its view and both buttons again
	 * each time it opens.
	 */
	AlertDialog areaDialog;

	WheelView provinceWheel;

	WheelView cityWheel;

	WheelView areaWheel;

	/**
	 * Codes of the current wheel selection as strings, with "0" meaning the level had no entries;
	 * on submit they become the province, city and district arguments of the update request.
	 */
	private String provinceId, cityId, areaId;

	// data
	InfoBean accountInfo;

	/**
	 * Form values read on submit; after a successful update they are written back into the fields.
	 */
	private String mobile = "";

	private String phone = "";

	private String postcode = "";

	private String address = "";

	/**
	 * Region label, taken from areaText on submit or built from the account record as
	 * province-city-district.
	 */
	private String regionText = "";

	private String realName = "";

	View dialogView;

	/**
	 * Every row of the Province table in query order; an index here is the same position on the
	 * province wheel, because provinceNames is built in this order.
	 */
	ArrayList<Province> provinces;

	/**
	 * cities holds every City row; filteredCities holds only those whose provinceId equals the
	 * selected province code, and its indexes match the city wheel.
	 */
	ArrayList<City> cities, filteredCities;

	/**
	 * areas holds every Area row; filteredAreas holds only those whose cityId equals the selected
	 * city code, and its indexes match the area wheel.
	 */
	ArrayList<Area> areas, filteredAreas;

	private String provinceName;

	private String cityName;

	private String areaName;

	/**
	 * Wheel labels: a name longer than three characters is cut to its first three characters plus
	 * ".", so a five-character name shows as three characters and a dot.
	 */
	private String[] provinceNames;

	private String[] cityNames;

	private String[] areaNames;

	/**
	 * Province, city and area codes read back from preferences as ints, 0 when the key is absent;
	 * clicking the region row matches them against the lists to preset the wheels.
	 */
	private int savedProvinceId;

	private int savedCityId;

	private int savedAreaId;

	/**
	 * Set true when a wheel moves or the dialog is confirmed, false on cancel; while false, submit
	 * takes the region codes from the account record instead of the wheels.
	 */
	private boolean areaPicked;

	private AdressDbManager dbManager;

	/**
	 * Reassigned by loadProvinces; the instance held when the activity is destroyed is closed in
	 * onDestroy.
	 */
	private SQLiteDatabase database;

	private boolean isSaving;

	/**
	 * True only when the account's card type is "individual" and its status is "YES"; it decides
	 * whether the mobile field can be edited here.
	 */
	private boolean isRealnameVerified;

	protected void prepareState() {
	}

	/**
	 * Binds the title, form and region views; it must run before initData and initViews, which
	 * both use these fields.
	 */
	@Override
	protected void initLayout() {
		leftTitleText = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		centerTitleText = (TextView) findViewById(R.id.center_title);

		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		parentLayout = (LinearLayout) findViewById(R.id.llparent);

		nameText = (TextView) findViewById(R.id.txt_name);
		modifyText = (TextView) findViewById(R.id.txt_modify);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		mobileEdit = (EditText) findViewById(R.id.edit_mobile);
		postcodeEdit = (EditText) findViewById(R.id.edit_account_post);
		countryText = (TextView) findViewById(R.id.txt_account_country);
		addressEdit = (EditText) findViewById(R.id.edit_account_address);

		submitButton = (Button) findViewById(R.id.btn_shop);

		areaLayout = (LinearLayout) findViewById(R.id.address_area_linear_second);
		areaText = (TextView) findViewById(R.id.txt_account_area_second);

		areaLayout.setOnClickListener(this);

		// Makes the address box wrap onto several lines starting at the top, instead of scrolling
		// sideways on one line.
		addressEdit.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		addressEdit.setGravity(Gravity.TOP);
		addressEdit.setSingleLine(false);
		addressEdit.setHorizontallyScrolling(false);
	}

	/**
	 * Sends clicks on the back title, back layout, submit button and modify link to onClick.
	 */
	@Override
	protected void initViews() {
		leftTitleText.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		modifyText.setOnClickListener(this);
	}

	/**
	 * A verified account gets the modify link and a locked mobile field, so the number can only
	 * change through the modify screen; otherwise the link is hidden and the field is editable.
	 */
	private void updateModifyState() {
		if (isRealnameVerified) {
			modifyText.setVisibility(View.VISIBLE);
			mobileEdit.setEnabled(false);
		} else {
			modifyText.setVisibility(View.GONE);
			mobileEdit.setEnabled(true);
		}
	}

	/**
	 * Opens the address database and inflates the wheel layout before setupWheels, which needs
	 * both the tables and the wheel views.
	 */
	@Override
	protected void initData() {
		dbManager = new AdressDbManager(ConfirmAty.this);
		database = dbManager.openDatabase();

		areaDialog = new AlertDialog.Builder(this).create();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = layoutInflater.inflate(R.layout.addwheel, null);

		provinceWheel = (WheelView) dialogView.findViewById(R.id.province);

		cityWheel = (WheelView) dialogView.findViewById(R.id.city);

		areaWheel = (WheelView) dialogView.findViewById(R.id.area);


		// 获取账户信息并构建省市区
		handleAction(1, "");
		// The account request replies later through messageHandler, so the wheels start on the
		// first province, its first city and that city's first area, whatever region the account
		// holds.
		setupWheels();

		leftTitleText.setVisibility(View.VISIBLE);
		ImageView leftImage = (ImageView) findViewById(R.id.left_image);
		leftImage.setImageResource(R.drawable.back_icon);
		centerTitleText.setText(getString(R.string.edit_address_title));

		
	}

	/** * 设置滚轮的选择经过事件 */
	public void setupWheels() {
		// Each load reads its whole table; the lists are then narrowed to the first province's
		// cities and that city's areas.
		loadProvinces();

		loadCities("1");

		loadAreas("1");

		buildProvinceNames();

		// With an empty province table the code is "", which matches no city, so both filtered
		// lists stay empty and the wheels get zero-length arrays.
		String provinceCode = provinces.size() > 0 ? provinces.get(0).code : "";

		filterCities(provinceCode);

		String cityCode = filteredCities.size() > 0 ? filteredCities.get(0).code : "";

		filterAreas(cityCode);

		buildCityNames();

		buildAreaNames();

		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinceNames));
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityNames));
		areaWheel.setAdapter(new ArrayWheelAdapter<String>(areaNames));

		// Seeds current names and codes from the first entries, using "0" for any level with no
		// entries.
		if (provinces.size() > 0) {
			provinceName = provinces.get(0).name;
			provinceId = provinces.get(0).code;
		} else {
			provinceName = "";
			provinceId = "0";
		}

		if (filteredCities.size() > 0) {
			cityName = filteredCities.get(0).name;
			cityId = filteredCities.get(0).code;
		} else {
			cityName = "";
			cityId = "0";
		}

		if (filteredAreas.size() > 0) {
			areaName = filteredAreas.get(0).name;
			areaId = filteredAreas.get(0).code;
		} else {
			areaName = "";
			areaId = "0";
		}

		// Each wheel shows seven rows at a time.
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		areaWheel.setVisibleItems(7);

		// A province change refilters the cities, moves the city and area wheels to their first
		// entries and updates both labels; when the new province has no cities, only provinceName
		// and provinceId change.
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				filterCities(provinces.get(newValue).code);

				provinceName = provinces.get(newValue).name;

				provinceId = provinces.get(newValue).code;

				// For example, moving to index 2 selects provinces.get(2), and that province's
				// first city then selects the areas whose cityId equals that city's code.
				if (filteredCities.size() > 0) {
					filterAreas(filteredCities.get(0).code);

					buildCityNames();

					buildAreaNames();

					cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityNames));
					areaWheel.setAdapter(new ArrayWheelAdapter<String>(areaNames));
					cityWheel.setCurrentItem(0);
					cityName = filteredCities.get(0).name;
					cityId = filteredCities.get(0).code;
					areaWheel.setCurrentItem(0);

					if (filteredAreas.size() > 0) {
						areaName = filteredAreas.get(0).name;
						areaId = filteredAreas.get(0).code;
					} else {
						areaName = "";
						areaId = "0";
					}

					// Marks the region as chosen, so submit uses these codes rather than the
					// account's.
					areaPicked = true;
					areaText.setText(provinceName + "-" + cityName + "-" + areaName);
					countryText.setText(provinceName + "-" + cityName + "-" + areaName);
				}
			}
		});

		// Acts only when newValue is a valid index into filteredCities; it refilters the areas for
		// that city and resets the area wheel to its top entry.
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (filteredCities.size() > newValue) {
					filterAreas(filteredCities.get(newValue).code);
					cityName = filteredCities.get(newValue).name;

					cityId = filteredCities.get(newValue).code;

					buildAreaNames();
					areaWheel.setAdapter(new ArrayWheelAdapter<String>(areaNames));
					areaWheel.setCurrentItem(0);

					if (filteredAreas.size() > 0) {
						areaName = filteredAreas.get(0).name;
						areaId = filteredAreas.get(0).code;
					} else {
						areaName = "";
						areaId = "0";
					}

					areaPicked = true;
					areaText.setText(provinceName + cityName + areaName);
					countryText.setText(provinceName + cityName + areaName);
				}
			}
		});

		// Reads the chosen entry straight from filteredAreas by wheel index, so this list must be
		// the one behind the area wheel's adapter.
		areaWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				areaName = filteredAreas.get(newValue).name;

				areaId = filteredAreas.get(newValue).code;

				areaPicked = true;
				areaText.setText(provinceName + "-" + cityName + "-" + areaName);
				countryText.setText(provinceName + "-" + cityName + "-" + areaName);
			}
		});
	}

	/**
	 * 显示区域选择器
	 */
	public void showAreaDialog() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through whichever view has focus; with no focused view nothing is
		// hidden.
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// Adapters are rebuilt from the current label arrays on each opening, so the wheels show
		// the lists last built by the change listeners.
		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinceNames));

		cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityNames));

		areaWheel.setAdapter(new ArrayWheelAdapter<String>(areaNames));

		areaDialog.setView(dialogView);

		// On confirm, the current codes are saved as ints so the next opening presets the wheels;
		// Integer.parseInt needs each code to be a number string, and empty codes are skipped.
		areaDialog.setButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				areaPicked = true;
				if (!TextUtils.isEmpty(provinceId)) {
					mShareFileUtils.putValue("provinceScrollId", Integer.parseInt(provinceId));
				}

				if (!TextUtils.isEmpty(cityId)) {
					mShareFileUtils.putValue("cityScrollId", Integer.parseInt(cityId));
				}

				if (!TextUtils.isEmpty(areaId)) {
					mShareFileUtils.putValue("areaScrollId", Integer.parseInt(areaId));
				}
				areaText.setText(provinceName + "-" + cityName + "-" + areaName);
				countryText.setText(provinceName + "-" + cityName + "-" + areaName);
			}
		});

		// On cancel, submit falls back to the account codes, and the labels and saved ids are
		// restored from the account record; without an account record only the flag changes.
		areaDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				areaPicked = false;
				// 如果请求账户信息成功
				if (accountInfo != null) {
					areaText.setText(accountInfo.getProvincename() + "-" + accountInfo.getCityname() + "-"
							+ accountInfo.getDistrictname());
					countryText.setText(accountInfo.getProvincename() + "-" + accountInfo.getCityname() + "-"
							+ accountInfo.getDistrictname());

					if (!TextUtils.isEmpty(accountInfo.getProvinceid())) {
						mShareFileUtils.putValue("provinceScrollId", Integer.parseInt(accountInfo.getProvinceid()));
					}

					if (!TextUtils.isEmpty(accountInfo.getCityid())) {
						mShareFileUtils.putValue("cityScrollId", Integer.parseInt(accountInfo.getCityid()));
					}

					if (!TextUtils.isEmpty(accountInfo.getDistrictid())) {
						mShareFileUtils.putValue("areaScrollId", Integer.parseInt(accountInfo.getDistrictid()));
					}
				}
			}
		});
		areaDialog.show();
	}

	/**
	 * Any returning activity, such as the phone modify screen started with code 2000, triggers a
	 * new account fetch, whatever the request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleAction(1, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_area_linear_second:
			// Re-reads the saved codes and, for each wheel, selects the index whose code equals
			// the saved value as text; if several match, the last one wins. A saved value of 0
			// matches only a code "0". The city and area searches run over the filtered lists as
			// they stand.
			savedProvinceId = mShareFileUtils.getValue("provinceScrollId", 0);
			savedCityId = mShareFileUtils.getValue("cityScrollId", 0);
			savedAreaId = mShareFileUtils.getValue("areaScrollId", 0);

			for (int i = 0; i < provinces.size(); i++) {
				if (TextUtils.equals(provinces.get(i).code, Integer.toString(savedProvinceId))) {
					provinceWheel.setCurrentItem(i);
				}
			}

			for (int i = 0; i < filteredCities.size(); i++) {
				if (TextUtils.equals(filteredCities.get(i).code, Integer.toString(savedCityId))) {
					cityWheel.setCurrentItem(i);
				}
			}

			for (int i = 0; i < filteredAreas.size(); i++) {
				if (TextUtils.equals(filteredAreas.get(i).code, Integer.toString(savedAreaId))) {
					areaWheel.setCurrentItem(i);
				}
			}

			showAreaDialog();
			break;
		case R.id.left_title:
		case R.id.left_layout:
			this.finish();
			break;
		// Checks run in order, and the first failure shows a toast and stops: mobile or phone
		// present, mobile exactly 11 characters, postcode exactly 6, address present, region label
		// present.
		case R.id.btn_shop:
			// 隐藏软键盘
			toggleSoftKeyboard();
			// Resets the region label colour before the fields are read.
			areaText.setTextColor(getColorValues(R.color.edite_txt));
			mobile = mobileEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			postcode = postcodeEdit.getText().toString().trim();
			address = addressEdit.getText().toString().trim();
			regionText = areaText.getText().toString().trim();

			if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(phone)) {
				toastShow.show("联系电话不能为空");
				return;
			}

			if (mobile.length() != 11) {
				toastShow.show("请您输入正确的手机号");
				return;
			}

			if (postcode.length() != 6) {
				toastShow.show("请您输入正确的邮编号");
				return;
			}

			if (TextUtils.isEmpty(postcode)) {
				toastShow.show("邮政编码不能为空");
				postcodeEdit.requestFocus();
				return;
			}

			if (TextUtils.isEmpty(address)) {
				toastShow.show("邮寄地址不能为空");
				addressEdit.requestFocus();
				return;
			}

			if (TextUtils.isEmpty(regionText)) {
				toastShow.show("邮寄区域不能为空");
				return;
			}

			// Without a wheel choice since start or the last cancel, the region codes come from
			// the account record, and a blank district becomes "0".
			if (!areaPicked && accountInfo != null) {
				provinceId = accountInfo.getProvinceid();
				cityId = accountInfo.getCityid();
				// 如果区域是NULL的，那么areaid也是0
				areaId = TextUtils.isEmpty(accountInfo.getDistrictid()) ? "0" : accountInfo.getDistrictid();
			}

			// Argument order matters, because handleAction passes arg[0] to arg[6] on as phone,
			// mobile, postcode, address, province, city and area.
			handleAction(2, phone, mobile, postcode, address, provinceId, cityId,
					areaId);

			break;

		// Opens the phone modify screen with the account's mobile; when it returns,
		// onActivityResult reloads the account.
		case R.id.txt_modify: {
			Intent intent = new Intent();
			if (null != accountInfo)
				intent.putExtra("USER_PHONE", accountInfo.getMobile());
			intent.putExtra("verify_type", "editUser");
			intent.setClass(ConfirmAty.this, ModifyPhoneNumberActy.class);
			startActivityForResult(intent, 2000);
			// Passing zero for both animations turns off the transition.
			overridePendingTransition(0, 0);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initLayout must come before initData and initViews, which use the views it binds; the
		// saved codes default to 0 when absent.
		super.onCreate(savedInstanceState);

		prepareState();

		initLayout();

		savedProvinceId = mShareFileUtils.getValue("provinceScrollId", 0);

		savedCityId = mShareFileUtils.getValue("cityScrollId", 0);

		savedAreaId = mShareFileUtils.getValue("areaScrollId", 0);

		initData();

		initViews();
	}

	@Override
	protected void handleAction(int requestCode, String... arg) {
		if (NetworkUtils.getNetworkType(ConfirmAty.this) == 0) {
			return;
		}

		RequestTask task = null;
		showLoading();

		// The dispatcher returned by MessageDispatcher.clearPending() is stored and then sends
		// this task.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();

		if (1 == requestCode) {
			task = RequestFactory.createTypedRequest(ConfirmAty.this, mShareFileUtils, R.string.accountinfo);
			task.requestType = 1;
		} else {
			if (2 == requestCode) {
				task = RequestFactory.createProfileUpdateRequest(ConfirmAty.this, mShareFileUtils, arg[0], arg[1],
						arg[2], arg[3], arg[4], arg[5], arg[6], "", "", "", R.string.updateaccount);
				task.requestType = 2;
			}
		}

		// messageHandler reads requestType to tell the two kinds of reply apart.
		task.handler = messageHandler;
		mRequestDataSingleUitls.dispatch(task);
	}

	@Override
	protected View getContentView() {
		LayoutInflater inflater = getLayoutInflater();
		return inflater.inflate(R.layout.activity_edit_address_aty, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Removes the three scroll-id keys so a later opening is not preset from this session, then
	 * closes the database.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mShareFileUtils.remove("provinceScrollId");
		mShareFileUtils.remove("cityScrollId");
		mShareFileUtils.remove("areaScrollId");

		database.close();
	}

	/**
	 * Replaces filteredCities with a new list of the cities whose provinceId equals the code
	 * exactly, in table order; a null or unknown code gives an empty list.
	 */
	public void filterCities(String provinceCode) {
		filteredCities = new ArrayList<City>();

		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).provinceId.equals(provinceCode)) {
				filteredCities.add(cities.get(i));
			}
		}
	}

	/**
	 * Replaces filteredAreas with a new list of the areas whose cityId equals the code exactly; a
	 * code with no matches gives an empty list.
	 */
	public void filterAreas(String cityCode) {
		filteredAreas = new ArrayList<Area>();

		for (int i = 0; i < areas.size(); i++) {
			if (areas.get(i).cityId.equals(cityCode)) {
				filteredAreas.add(areas.get(i));
			}
		}
	}

	/**
	 * Reads column 0 as the code and column 1 as the name. Any exception ends the read and keeps
	 * the rows added so far, and the cursor is closed in finally.
	 */
	private void loadProvinces() {
		provinces = new ArrayList<Province>();

		this.dbManager = new AdressDbManager(ConfirmAty.this);

		database = this.dbManager.openDatabase();

		Cursor cursor = null;

		try {
			cursor = database.rawQuery("select * from Province", null);

			while (cursor.moveToNext()) {
				Province province = new Province();
				province.code = cursor.getString(0);
				province.name = cursor.getString(1);

				URLDecoder.decode(province.name, "UTF-8");
				provinces.add(province);
			}
			return;
		} catch (java.lang.Exception e) {
			return;
		} finally {
			if (cursor != null) {
				cursor.close();

			}
		}

	}

	/**
	 * Reads column 0 as the code, 1 as the name and 2 as the province code, using the database
	 * opened by loadProvinces, so it must run after it.
	 */
	private void loadCities(String provinceCode) {
		cities = new ArrayList<City>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from City", null);

			while (cursor.moveToNext()) {
				City city = new City();
				city.code = cursor.getString(0);
				city.name = cursor.getString(1);
				city.provinceId = cursor.getString(2);

				cities.add(city);
			}
			return;
		} catch (java.lang.Exception e) {
			return;
		} finally {
			if (cursor != null) {
				cursor.close();

			}
		}
	}

	/**
	 * In the Area table the code, name and city code sit in columns 1, 2 and 4; an exception keeps
	 * the rows read so far.
	 */
	private void loadAreas(String provinceCode) {
		areas = new ArrayList<Area>();
		Cursor cursor = null;

		try {

			cursor = database.rawQuery("select * from Area", null);

			while (cursor.moveToNext()) {
				Area area = new Area();
				area.code = cursor.getString(1);
				area.name = cursor.getString(2);
				area.cityId = cursor.getString(4);

				areas.add(area);
			}
			return;
		} catch (java.lang.Exception e) {
			return;
		} finally {
			if (cursor != null) {
				cursor.close();

			}
		}
	}

	/**
	 * Builds the province labels with the three-character cut and resets provinceName to the first
	 * entry, or to "" when the table is empty.
	 */
	private void buildProvinceNames() {
		provinceNames = new String[provinces.size()];

		for (int i = 0; i < provinces.size(); i++) {
			String name = provinces.get(i).name;

			if (name.length() > 3) {
				provinceNames[i] = name.substring(0, 3) + ".";
			} else {
				provinceNames[i] = name;
			}
		}

		provinceName = provinces.size() > 0 ? provinces.get(0).name : "";
	}

	/**
	 * Builds the city labels from filteredCities and resets cityName to its first entry, or "".
	 */
	private void buildCityNames() {
		cityNames = new String[filteredCities.size()];

		for (int i = 0; i < filteredCities.size(); i++) {
			String name = filteredCities.get(i).name;

			if (name.length() > 3) {
				cityNames[i] = name.substring(0, 3) + ".";
			} else {
				cityNames[i] = name;
			}
		}

		cityName = filteredCities.size() > 0 ? filteredCities.get(0).name : "";
	}

	/**
	 * Builds the area labels from filteredAreas and resets areaName to its first entry, or "".
	 */
	private void buildAreaNames() {
		areaNames = new String[filteredAreas.size()];

		for (int i = 0; i < filteredAreas.size(); i++) {
			String name = filteredAreas.get(i).name;

			if (name.length() > 3) {
				areaNames[i] = name.substring(0, 3) + ".";
			} else {
				areaNames[i] = name;
			}
		}

		areaName = filteredAreas.size() > 0 ? filteredAreas.get(0).name : "";
	}

	@Override
	public void refresh(Object... obj) {
	}

	/**
	 * What 8000 carries a reply whose requestType picks the branch, and 8002 shows the timeout
	 * dialog; every message, including other codes, ends by hiding the loading indicator.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestTask item = (RequestTask) msg.obj;

			switch (msg.what) {
			case 8000: {
				int action = item.requestType;
				switch (action) {
				case 1: {
					AccountInfo info = (AccountInfo) item.result;
					// Response "0" stores the account record and fills the form; "11" clears the
					// stored login values, logs out and opens the login screen; any other response
					// shows the result text.
					if ("0".equals(info.getResponse())) {
						// 响应成功
						accountInfo = info.getInfo();

						// Saving the account's region ids lets the next dialog opening preset the
						// wheels to the stored address.
						if (!TextUtils.isEmpty(accountInfo.getProvinceid())) {
							mShareFileUtils.putValue("provinceScrollId", Integer.parseInt(accountInfo.getProvinceid()));
						}

						if (!TextUtils.isEmpty(accountInfo.getCityid())) {
							mShareFileUtils.putValue("cityScrollId", Integer.parseInt(accountInfo.getCityid()));
						}

						if (!TextUtils.isEmpty(accountInfo.getDistrictid())) {
							mShareFileUtils.putValue("areaScrollId", Integer.parseInt(accountInfo.getDistrictid()));
						}

						LogUtils.debug("Con", accountInfo.toString());

						// Both conditions must hold, card type "individual" and status "YES"; the
						// flag then locks the mobile field.
						isRealnameVerified = ("individual".equals(accountInfo.getYjhgCardType()) && "YES".equals(accountInfo
								.getYjhgStatus())) ? true : false;

						updateModifyState();

						realName = accountInfo.getRealname();

						nameText.setText(realName);
						phone = accountInfo.getPhone();
						phoneEdit.setText(phone);
						mobile = accountInfo.getMobile();
						mobileEdit.setText(mobile);
						postcode = accountInfo.getPostcode();
						postcodeEdit.setText(postcode);
						address = accountInfo.getAddress();
						addressEdit.setText(address);

						regionText = accountInfo.getProvincename() + "-" + accountInfo.getCityname() + "-"
								+ accountInfo.getDistrictname();
						areaText.setText(regionText);
						countryText.setText(regionText);

					} else if ("11".equals(info.getResponse())) {
						// 清除登录信息并跳转登录页
						mShareFileUtils.putValue("balance", "");
						mShareFileUtils.putValue("cardid", "");
						mShareFileUtils.putValue("codeid", "");
						mShareFileUtils.putValue("customerid", "");
						mShareFileUtils.putValue("grade", "");
						mShareFileUtils.putValue("lasttime", "");
						mShareFileUtils.putValue("loginname", "");
						mShareFileUtils.putValue("name", "");
						mShareFileUtils.putValue("xnuid_data", "");
						mShareFileUtils.putValue("settingid_data", "");

						((MyApplication) getApplication()).logout();

						Intent intent = new Intent();
						startActivity("LoginAty", intent, false);
					} else {
						String errorInfo = info.getResult();
						ToastUtils.showToast(ConfirmAty.this, errorInfo);

					}
				}
					break;
				case 2: {
					ActiveBean activeBean = (ActiveBean) item.result;

					// On success the fields are rewritten, and the activity returns result code
					// 200 with an empty "result" extra and finishes.
					if ("0".equals(activeBean.response)) {
						submitButton.setVisibility(View.VISIBLE);
						phoneEdit.setText(phone);
						mobileEdit.setText(mobile);
						postcodeEdit.setText(postcode);
						addressEdit.setText(address);

						areaText.setText(regionText);
						countryText.setText(regionText);
						ToastUtils.showToast(ConfirmAty.this, "账户信息修改成功");
						isSaving = false;
						Intent intent = new Intent();
						intent.putExtra("result", "");
						setResult(200, intent);
						finish();

					} else if ("11".equals(activeBean.response)) {
						// 清除登录信息并跳转登录页
						mShareFileUtils.putValue("balance", "");
						mShareFileUtils.putValue("cardid", "");
						mShareFileUtils.putValue("codeid", "");
						mShareFileUtils.putValue("customerid", "");
						mShareFileUtils.putValue("grade", "");
						mShareFileUtils.putValue("lasttime", "");
						mShareFileUtils.putValue("loginname", "");
						mShareFileUtils.putValue("name", "");
						mShareFileUtils.putValue("xnuid_data", "");
						mShareFileUtils.putValue("settingid_data", "");
						((MyApplication) getApplication()).logout();
						Intent intent = new Intent();
						startActivity("LoginAty", intent, false);
					} else {
						ToastUtils.showToast(ConfirmAty.this, activeBean.result);
					}
				}
					break;
				}
			}
				break;
			case 8002: {
				timeOutDialog();
			}
				break;
			}
			hideLoading();
		}
	};

	/**
	 * One Area row; cityId links it to a City code.
	 */
	class Area {
		public String code;

		public String name;

		public String cityId;
	}

	/**
	 * One City row; provinceId links it to a Province code.
	 */
	class City {
		public String code;

		public String name;

		public String provinceId;
	}

	/**
	 * One Province row, code and name as read from its first two columns.
	 */
	class Province {
		public String code;

		public String name;
	}

}
