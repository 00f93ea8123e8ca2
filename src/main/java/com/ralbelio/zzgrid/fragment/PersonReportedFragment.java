/*
 * Shows a form for reporting a person, with free-text fields and picker fields, and posts the
 * filled form to the server. Each picker click sends a lookup request through mLoader:
 * getDownOption for code-table options and queryAsyncTree for area levels. The results arrive in
 * doThingsByJsonOk. It uses customRequestCode to choose the bean type and passes the request code
 * on to downOptionDialog or nativeDialog. Those dialogs write the chosen name into a TextView and
 * the chosen code or id into a String field. The report button checks those fields and the text
 * inputs, then calls personReport, which posts them as JSON and closes the page on success.
 */
package com.ralbelio.zzgrid.fragment;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.StringUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.base.utils.network.jsonpaser.JsonUtils;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.NativeInfoBean;
import com.ralbelio.zzgrid.bean.PullDownOptionBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.IDCardValidate;
import com.ralbelio.zzgrid.utils.StringUtils;
import com.ralbelio.zzgrid.widget.DateSelectDialogWrapper;
import com.ralbelio.zzgrid.widget.DateTimeSelectDialogWrapper;
import com.ralbelio.zzgrid.widget.ListSelectDialogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.joda.time.DateTime;

/*
 * 人口上报页面
 * */
public class PersonReportedFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Each of these TextViews opens a picker when tapped and then shows the chosen display name.
	 * The matching String field further down keeps the code that is actually sent.
	 */
	private TextView tv_sexCode;		//性别
	private TextView tv_birthday;       //出生日期
	private TextView tv_cardTypeCode;	//证件类型
	private TextView tv_nationCode;		//民族
	private TextView tv_maritalStatusCode;//婚姻状况
	private TextView tv_polCode;		//政治面貌
	private TextView tv_educationCode;	//文化程度
	private TextView tv_faithCode;		//宗教信仰
	private TextView tv_occupationCode;	//职业状态
	private TextView tv_presentPro;		//现住地（省）
	private TextView tv_presentCity;	//现住地（市）
	private TextView tv_presentCounty;	//现住地（县/区）
	private TextView tv_authTime;		//签发日期
	private TextView tv_isLocal;		//是否本辖区
	private TextView tv_isDeath;		//是否死亡
	private TextView tv_houseHoldAgree;	//户口性质一致性
	private TextView tv_reportType;		//上报类型
	
	private TextView tv_province;		//籍贯省
	private TextView tv_city;			//籍贯市
	private TextView tv_county;			//籍贯县/区
	private TextView tv_personReported; //人员上报
	
	
	/**
	 * These inputs are only read when the report button is pressed. et_temCode and et_tel have no
	 * String field of their own and are read straight into the request map in personReport.
	 */
	private EditText et_personName;		//姓名
	private EditText et_beforeName;		//曾用名/别名
	private EditText et_cardNo;			//证件号码
	private EditText et_phone;			//联系方式
	private EditText et_temCode;		//流动人口码
	private EditText et_tel;			//固话
	private EditText et_birthAdress;	//生身地
	private EditText et_occupation;		//工作单位
	private EditText et_unitAddress;	//单位地址
	private EditText et_collector;		//采集人姓名
	private EditText et_collectorTel;	//采集人联系电话
	
	/**
	 * These are the values posted by personReport. The picker-backed ones hold server codes
	 * (baseCode or an area id), not display names, and stay null until their picker is used.
	 */
	private String personName; 		//姓名
	private String beforeName; 		//曾用名/别名
	private String sexCode; 		//性别
	private String birthday; 		//出生日期
	private String cardTypeCode; 	//证件类型        
	private String cardNo; 			//证件号码
	private String phone; 			//联系方式
	private String nationCode; 		//民族
	/**
	 * Set only when a native county is picked. It is reset to "" when the province or city is
	 * picked again, so the required-field check passes only once all three native levels have been
	 * chosen in order.
	 */
	private String nativeCode; 		//籍贯id
	private String birthAdress; 	//生身地  
	private String maritalStatusCode;//婚姻状况
	private String polCode; 		//政治面貌       
	private String educationCode; 	//文化程度        
	private String faithCode; 		//宗教信仰       
	private String occupationCode; 	//职业状态      
	private String occupation; 		//职业
	/**
	 * These hold area ids. presentPro and presentCity also act as the parent param for the next
	 * level's queryAsyncTree call, and onClick refuses to open a lower level while they are empty.
	 */
	private String presentPro; 		//现住地省
	private String presentCity; 	//现住地市      
	private String presentCounty; 	//现住地县/区           
	private String unitAddress; 	//单位地址
	private String collector; 		//采集人姓名             
	private String collectorTel; 	//采集人联系电话            
	private String authTime; 		//签发日期 
	private String isLocal; 		//是否本辖区
	private String isDeath; 		//是否死亡
	private String houseHoldAgree; 	//户口性质一致性
	private String reportType; 		//上报类型   
	/**
	 * Built from display names in nativeDialog and sent as text next to nativeCode. The
	 * present-address picks never change it.
	 */
	private String nativeCodeText; 	//文本籍贯信息 如广东海珠区江南街道    
	
	/**
	 * Display name of the chosen card type. onClick uses it to decide whether the ID-number check
	 * runs, and downOptionDialog uses it to choose the cardNo length limit.
	 */
	private String cardTypeName;//证件类型名
	
	
	
	/**
	 * Request codes handed to mLoader.load and returned as reqcode. downOptionDialog switches only
	 * on this group, so the values must stay distinct within it.
	 */
	private static final int DOWN_OPTION_SEX_CODE = 1000;  //性别
	private static final int DOWN_OPTION_CARD_CODE = 1001; //证件类型 
	private static final int DOWN_OPTION_NATION_CODE = 1002;//民族
	private static final int DOWN_OPTION_MARR_CODE = 1003; //婚姻状况
	private static final int DOWN_OPTION_POLITICS_CODE = 1004;//政治面貌
	private static final int DOWN_OPTION_EDU_CODE = 1005;  //文化程度
	private static final int DOWN_OPTION_RELIGION_CODE = 1006;//宗教信仰
	private static final int DOWN_OPTION_JOB_CODE = 1007;//职业状态
	private static final int DOWN_OPTION_ISLOCAL_CODE = 1008; //是否本辖区
	private static final int DOWN_OPTION_ISDEATH_CODE = 1009;//是否死亡
	private static final int DOWN_OPTION_ISCONSISTENT_CODE = 1010;//户口性质一致性
	private static final int DOWN_OPTION_REPORTTYPE_CODE = 1011;//上报类型
	
	/**
	 * Area-level request codes. nativeDialog switches on these, so they must not collide with one
	 * another.
	 */
	private static final int NATIVE_PROVINCE_CODE = 2000;//籍贯省
	private static final int NATIVE_CITY_CODE = 2001;	//籍贯市
	private static final int NATIVE_COUNTY_CODE = 2002;	//籍贯县/区
	private static final int NATIVE_PERSENTPRO_CODE = 2003;//现住地省
	private static final int NATIVE_PERSENTCITY_CODE = 2004;//现住地市
	private static final int NATIVE_PERSENTCOUNTY_CODE = 2005;//现住地县/区
	
	/**
	 * Request code of the submit call. doThingsByJsonOk also checks it before treating a response
	 * as the report result.
	 */
	private static final int PERSON_REPORT_CODE = 3000;	//人员上报
	
	/**
	 * Every request goes through this loader, so it must be built in initContent before any click
	 * can be handled.
	 */
	private JsonLoader mLoader;
	
	/**
	 * Ids of the chosen native province and city, used as the parent param for the next level's
	 * query. Picking a province clears cityId to "", which blocks the county picker until a city
	 * is picked again.
	 */
	private String provinceId;
	private String cityId;

	
	@Override
	public View getContentView() {
		// Inflated with a null parent, so the layout's root layout params are not applied from a
		// container.
		return LayoutInflater.from(mContext).inflate(R.layout.fg_person_reported, null);
	}

	@Override
	public void findViews() {
		// Every view field used by setListener, onClick and the dialogs is filled here. findViews
		// must therefore run before those, or they would dereference null.
		et_personName = (EditText)contentView.findViewById(R.id.et_personName);
		et_beforeName = (EditText)contentView.findViewById(R.id.et_beforeName);
		et_cardNo = (EditText)contentView.findViewById(R.id.et_cardNo);
		et_phone = (EditText)contentView.findViewById(R.id.et_phone);
		et_temCode = (EditText)contentView.findViewById(R.id.et_temCode);
		et_tel = (EditText)contentView.findViewById(R.id.et_tel);
		et_birthAdress = (EditText)contentView.findViewById(R.id.et_birthAdress);
		et_occupation = (EditText)contentView.findViewById(R.id.et_occupation);
		et_unitAddress = (EditText)contentView.findViewById(R.id.et_unitAddress);
		et_collector = (EditText)contentView.findViewById(R.id.et_collector);
		et_collectorTel = (EditText)contentView.findViewById(R.id.et_collectorTel);
		
		tv_sexCode = (TextView)contentView.findViewById(R.id.tv_sexCode);
		tv_birthday = (TextView)contentView.findViewById(R.id.tv_birthday);
		tv_cardTypeCode = (TextView)contentView.findViewById(R.id.tv_cardTypeCode);
		tv_nationCode = (TextView)contentView.findViewById(R.id.tv_nationCode);
		tv_maritalStatusCode = (TextView)contentView.findViewById(R.id.tv_maritalStatusCode);
		tv_polCode = (TextView)contentView.findViewById(R.id.tv_polCode);
		tv_educationCode = (TextView)contentView.findViewById(R.id.tv_educationCode);
		tv_faithCode = (TextView)contentView.findViewById(R.id.tv_faithCode);
		tv_occupationCode = (TextView)contentView.findViewById(R.id.tv_occupationCode);
		tv_presentPro = (TextView)contentView.findViewById(R.id.tv_presentPro);
		tv_presentCity = (TextView)contentView.findViewById(R.id.tv_presentCity);
		tv_presentCounty = (TextView)contentView.findViewById(R.id.tv_presentCounty);
		tv_authTime = (TextView)contentView.findViewById(R.id.tv_authTime);
		tv_isLocal = (TextView)contentView.findViewById(R.id.tv_isLocal);
		tv_isDeath = (TextView)contentView.findViewById(R.id.tv_isDeath);
		tv_houseHoldAgree = (TextView)contentView.findViewById(R.id.tv_houseHoldAgree);
		tv_reportType = (TextView)contentView.findViewById(R.id.tv_reportType);
		
		tv_province = (TextView)contentView.findViewById(R.id.tv_province);
		tv_city = (TextView)contentView.findViewById(R.id.tv_city);
		tv_county = (TextView)contentView.findViewById(R.id.tv_county);
		tv_personReported = (TextView)contentView.findViewById(R.id.tv_personReported);
	}

	@Override
	public void initHeader() {
		header.setTitle("人口上报");
	}

	@Override
	public void initContent() {
		// Passes this fragment into the loader, which is how its callbacks reach doThingsByJsonOk
		// and doThingsByJsonFail.
		mLoader = new JsonLoader(mContext,this);
	}

	@Override
	public void setListener() {
		// One listener, this fragment, serves all the tappable fields. onClick tells them apart by
		// view id.
		tv_sexCode.setOnClickListener(this);
		tv_birthday.setOnClickListener(this);
		tv_cardTypeCode.setOnClickListener(this);
		tv_nationCode.setOnClickListener(this);
		tv_maritalStatusCode.setOnClickListener(this);
		tv_polCode.setOnClickListener(this);
		tv_educationCode.setOnClickListener(this);
		tv_faithCode.setOnClickListener(this);
		tv_occupationCode.setOnClickListener(this);
		tv_presentPro.setOnClickListener(this);
		tv_presentCity.setOnClickListener(this);
		tv_presentCounty.setOnClickListener(this);
		tv_authTime.setOnClickListener(this);
		tv_isLocal.setOnClickListener(this);
		
		tv_isDeath.setOnClickListener(this);
		tv_houseHoldAgree.setOnClickListener(this);
		tv_reportType.setOnClickListener(this);
		tv_personReported.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_county.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Code-table pickers send the table's key as "checkeds" together with a request code that
		// names the target field. Area pickers send a parent id. Date fields open a local dialog
		// and need no request.
		switch (v.getId()) {
		case R.id.tv_sexCode://性别
			getDownOption("SPM_genderCode",DOWN_OPTION_SEX_CODE);
			break;
		
		case R.id.tv_birthday:
			// The birthday dialog opens at today's date. The result is joined without padding, so
			// year 1990, month 3, day 7 gives "1990-3-7", unlike authTime, which goes through
			// StringUtil.intTotwo.
			DateTime dateTime = new DateTime();
			DateSelectDialogWrapper.showBirthiday(mContext, dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), new DateSelectDialogWrapper.DateSelectorFinishListener() {
				@Override
				public void finish(int year, int month, int day) {
					birthday = year+"-"+month+"-"+day;
					tv_birthday.setText(birthday);
				}
			});
			break;
			
		case R.id.tv_cardTypeCode://证件类型
			getDownOption("SPM_docCode",DOWN_OPTION_CARD_CODE);
			break;
		
		case R.id.tv_nationCode://民族
			getDownOption("SPM_cnNation",DOWN_OPTION_NATION_CODE);
			break;
			
		case R.id.tv_maritalStatusCode://婚姻状况
			getDownOption("SPM_marrCode",DOWN_OPTION_MARR_CODE);
			break;
			
		case R.id.tv_polCode://政治面貌
			getDownOption("SPM_politicsStatus",DOWN_OPTION_POLITICS_CODE);
			break;
			
		case R.id.tv_educationCode://文化程度
			getDownOption("SPM_eduCode",DOWN_OPTION_EDU_CODE);
			break;
			
		case R.id.tv_faithCode://宗教信仰
			getDownOption("SPM_religionCode",DOWN_OPTION_RELIGION_CODE);
			break;
			
		case R.id.tv_occupationCode://职业状态
			getDownOption("SPM_jobCode",DOWN_OPTION_JOB_CODE);
			break;
			
		case R.id.tv_presentPro://现住地省
			
			// The top level of the area tree is queried with the fixed param "1". Lower levels
			// pass the id chosen one level up.
			queryAsyncTree("1",NATIVE_PERSENTPRO_CODE);
			break;
			
		case R.id.tv_presentCity://现住地市
			// A city can only be queried once a present province id exists. Picking a new province
			// resets presentCity and presentCounty to "", which re-arms this check for the county.
			if (TextUtils.isEmpty(presentPro)) {
				ToastShow.toastShort("请先选择省份");
				return;
			}
			queryAsyncTree( presentPro,NATIVE_PERSENTCITY_CODE);
			break;
			
		case R.id.tv_presentCounty://现住地县/区
			if (TextUtils.isEmpty(presentCity)) {
				ToastShow.toastShort("请先选择城市");
				return;
			}
			queryAsyncTree( presentCity,NATIVE_PERSENTCOUNTY_CODE);
			break;
			
		case R.id.tv_authTime://签发日期
			DateTimeSelectDialogWrapper.show(mContext, 1, new DateTimeSelectDialogWrapper.DateSelectorFinishListener() {
				@Override
				public void finish(int year, int month, int day, int hour,
						int min) {
					
					// Each part is passed through StringUtil.intTotwo and the seconds are always
					// ":00". The shape is year-month-day hour:minute:00.
					authTime = year + "-" + StringUtil.intTotwo(month) + "-"
							+ StringUtil.intTotwo(day) + " " + StringUtil.intTotwo(hour)
							+ ":" + StringUtil.intTotwo(min)
							+ ":00";
					tv_authTime.setText(authTime);
				}
			});
			break;
			
		case R.id.tv_isLocal://是否本辖区
			// SPM_YN serves both isLocal and isDeath. Only the request code decides which field
			// the chosen option is written to.
			getDownOption("SPM_YN",DOWN_OPTION_ISLOCAL_CODE);
			break;
			
		case R.id.tv_isDeath://是否死亡
			getDownOption("SPM_YN",DOWN_OPTION_ISDEATH_CODE);
			break;
			
		case R.id.tv_houseHoldAgree://户口性质一致性
			getDownOption("SPM_isConsistent",DOWN_OPTION_ISCONSISTENT_CODE);
			break;
			
		case R.id.tv_reportType://上报类型
			getDownOption("SPM_personReport",DOWN_OPTION_REPORTTYPE_CODE);
			break;
			
		case R.id.tv_province://籍贯省
			queryAsyncTree("1",NATIVE_PROVINCE_CODE);
			break;
			
		case R.id.tv_city://籍贯市
			if (TextUtils.isEmpty(provinceId)) {
				ToastShow.toastShort("请先选择省份");
				return;
			}
			queryAsyncTree( provinceId,NATIVE_CITY_CODE);
			break;
			
		case R.id.tv_county: //籍贯县／区
			if (TextUtils.isEmpty(cityId)) {
				ToastShow.toastShort("请先选择城市");
				return;
			}
			queryAsyncTree( cityId,NATIVE_COUNTY_CODE);
			break;
			
		case R.id.tv_personReported://人员上报
			
			// Text inputs are copied into fields only here, on submit, so edits made after a
			// failed check are picked up on the next tap.
			personName = et_personName.getText().toString().trim();
			beforeName = et_beforeName.getText().toString().trim();
			
			cardNo = et_cardNo.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			birthAdress = et_birthAdress.getText().toString().trim();
			occupation = et_occupation.getText().toString().trim();
			unitAddress = et_unitAddress.getText().toString().trim();
			collector = et_collector.getText().toString().trim();
			collectorTel = et_collectorTel.getText().toString().trim();
			
			
			
			// Checks run in this order: phone format, then the ID number, then required fields.
			// Each failure shows a toast and stops, so only the first problem is reported.
			if (!StringUtils.isPhoneNumberValid(phone)) {
				ToastShow.toastShort("请检查联系方式是否正确");
				return;
			}
			
			// The ID number is validated only when the chosen card type name is 身份证. With no type
			// picked, cardTypeName is null and the check is skipped. The required-field check
			// below still demands cardTypeCode.
			if (cardTypeName != null &&  cardTypeName.equals("身份证") && !IDCardValidate.validate_effective(cardNo)) {
				ToastShow.toastShort("请检查身份证信息是否正确");
				return;
			}
			// beforeName, polCode, faithCode, occupationCode, authTime, isLocal, isDeath,
			// houseHoldAgree, the collector fields and the free-text address fields are optional.
			// Any of them can reach personReport as null or empty.
			if (TextUtils.isEmpty(personName) ||TextUtils.isEmpty(sexCode) ||
				TextUtils.isEmpty(birthday) ||TextUtils.isEmpty(cardTypeCode) ||
				TextUtils.isEmpty(cardNo) ||TextUtils.isEmpty(phone) ||
				TextUtils.isEmpty(nationCode) ||
				TextUtils.isEmpty(nativeCode) ||TextUtils.isEmpty(maritalStatusCode) ||
				TextUtils.isEmpty(educationCode) ||TextUtils.isEmpty(presentPro) ||
				TextUtils.isEmpty(presentCity) ||TextUtils.isEmpty(presentCounty) ||
				TextUtils.isEmpty(reportType)) {
				ToastShow.toastShort("请检查信息是否完整");
				return;
				
			}
			
			personReport();
			
			break;
			
		default:
			break;
		}
	}
	
	
	

	/**
	 * Sends every form value as one JSON body. A success response is handled in doThingsByJsonOk
	 * under customRequestCode -1.
	 */
	private void personReport(){
		showWaitDialog();
		Map<String,String> baseMap = new HashMap<String, String>();
		
	
		baseMap.put("personName", personName);
		baseMap.put("beforeName", beforeName);
		baseMap.put("sexCode", sexCode);
		baseMap.put("birthday", birthday);
		baseMap.put("cardTypeCode", cardTypeCode);
		baseMap.put("cardNo", cardNo);
		baseMap.put("phone", phone);
		baseMap.put("temCode", et_temCode.getText().toString().trim());
		baseMap.put("tel", et_tel.getText().toString().trim());
		baseMap.put("nationCode", nationCode);
		baseMap.put("nativeCode", nativeCode);
		baseMap.put("birthAdress", birthAdress);
		baseMap.put("maritalStatusCode", maritalStatusCode);
		baseMap.put("polCode", polCode);
		baseMap.put("educationCode", educationCode);
		baseMap.put("faithCode", faithCode);
		baseMap.put("occupationCode", occupationCode);
		baseMap.put("occupation", occupation);
		baseMap.put("presentPro", presentPro);
		baseMap.put("presentCity", presentCity);
		baseMap.put("presentCounty", presentCounty);
		baseMap.put("unitAddress", unitAddress);
		baseMap.put("collector", collector);
		baseMap.put("collectorTel", collectorTel);
		baseMap.put("authTime", authTime);
		baseMap.put("isLocal", isLocal);
		baseMap.put("isDeath", isDeath);
		baseMap.put("houseHoldAgree", houseHoldAgree);
		baseMap.put("reportType", reportType);
		// isExist is always sent as an empty string.
		baseMap.put("isExist", "");
		baseMap.put("nativeCodeText", nativeCodeText);
		
		
		// Marks the pending response as the report result, so doThingsByJsonOk reads it as a plain
		// VitoJsonTemplateBean with no list payload.
		customRequestCode = -1;
		RequestVo rv=new RequestVo();
		rv.requestUrl= Comments.SAVECOREPERSONREPORT;
		rv.isAsJsonContent = true;
    	// Unlike the lookup requests, which fill requestDataMap, this one sends the map serialized
    	// as a JSON content body.
    	rv.jsonParam = JsonUtils.writeValueAsString(baseMap);
   mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean>() {
   }, JsonLoader.MethodType.MethodType_Post, PERSON_REPORT_CODE);
	}
	
	/**
	 * Kind of the most recently sent request: 1 for an option lookup, 2 for an area lookup, -1 for
	 * the report. Each sender sets it before loading, and doThingsByJsonOk casts re_data according
	 * to it.
	 */
	private int customRequestCode;
	/**
	 * The second parameter is the target field's request code, not only the sex code. It is
	 * returned as reqcode and routed through downOptionDialog to the matching field.
	 */
	private void getDownOption(String checkeds,int downOptionSexCode){
		showWaitDialog();
		customRequestCode = 1;
		
		RequestVo rv=new RequestVo();
		rv.requestUrl= Comments.GETTYPE;
		rv.requestDataMap = new HashMap<String, String>(); 
		rv.requestDataMap.put("checkeds", checkeds);
		mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<PullDownOptionBean>>>() {
		}, JsonLoader.MethodType.MethodType_Post, downOptionSexCode);
	}
	
	/**
	 * Queries the area tree with the fixed queryId "queryBaseArea" and the given parent id. The
	 * requestCode tells nativeDialog which area level the result belongs to.
	 */
	private void queryAsyncTree(String param,int requestCode){
		showWaitDialog();
		customRequestCode = 2;
		
		RequestVo rv=new RequestVo();
		rv.requestUrl= Comments.QUERYASYNCTREE;
		rv.requestDataMap = new HashMap<String, String>(); 
		rv.requestDataMap.put("queryId", "queryBaseArea");
		rv.requestDataMap.put("param", param);
		mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<NativeInfoBean>>>() {
		}, JsonLoader.MethodType.MethodType_Post, requestCode);
	}
	
	@Override
	public void doThingsByJsonOk(Object re_data, int reqcode) {
		// Hides the wait dialog in every branch. A response whose code is not 0 is dropped without
		// a message, and the field stays unchanged.
		super.doThingsByJsonOk(re_data, reqcode);
		hideWaitDialog();
		
		if (customRequestCode == 1) {//基础码值表类查询基础码值    返回数据的类型
			@SuppressWarnings("unchecked")
			VitoJsonTemplateBean<ArrayList<PullDownOptionBean>> bean = (VitoJsonTemplateBean<ArrayList<PullDownOptionBean>>) re_data;
			if (bean.getCode() == 0) {
				ArrayList<PullDownOptionBean> data = bean.getData();
				// reqcode still holds the DOWN_OPTION_* value given to getDownOption, so the
				// dialog knows which field to fill.
				downOptionDialog(data,reqcode);
			}
			
		}else if (customRequestCode == 2) {//查询地区    返回数据的类型
			@SuppressWarnings("unchecked")
			VitoJsonTemplateBean<ArrayList<NativeInfoBean>> bean = (VitoJsonTemplateBean<ArrayList<NativeInfoBean>>) re_data;
					
			if (bean.getCode() == 0) {
				ArrayList<NativeInfoBean> data = bean.getData();
				nativeDialog(data, reqcode);
			}
			
		}else if (customRequestCode == -1) {//上报         返回数据的类型
			
			// The page closes only for a report response with code 0, after showing the server's
			// message.
			if (reqcode == PERSON_REPORT_CODE) {
				VitoJsonTemplateBean bean = (VitoJsonTemplateBean) re_data;
				if (bean.getCode() == 0) {
					ToastShow.toastShort(bean.getMsg());
					closePage();
				}
			}
			
			
		}
	}
	
	@Override
	public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
		super.doThingsByJsonFail(re_code, re_info, reqcode);
		hideWaitDialog();
		ToastShow.toastShort(re_info);
	}


	//地区列表选择对话框
		private void nativeDialog(final ArrayList<NativeInfoBean> data,final int reqcode ){

			// An empty or null area list shows a toast instead of an empty dialog, so the
			// dependent ids stay unchanged.
			if (data == null || data.size() == 0) {
				ToastShow.toastShort("暂无数据");
				return;
			}
			
			ListSelectDialogWrapper.showNative(mContext, data,0,
					new ListSelectDialogWrapper.DataSelectorFinishListener() {
						@Override
						public void finish(int index,String item) {
							
							// An index of -1 or one past the list is ignored, leaving both the
							// field text and its id untouched.
							if (index != -1 && data.size() > index) {
								
								String name = data.get(index).getName();
								String id = data.get(index).getId();
								
								switch (reqcode) {
								// Picking a province clears the city and county ids and
								// nativeCode. This keeps a stale county from passing the
								// required-field check after the province changes. nativeCodeText
								// is rebuilt from the current picks at each level. For example,
								// province A, city B and county C give "A/B/C".
								case NATIVE_PROVINCE_CODE://籍贯省
									
									tv_province.setText(name);
									nativeCodeText =name+"/";
									
									tv_city.setText("选择市");
									tv_county.setText("选择县");
									
									provinceId = id;
									cityId = "";
									nativeCode = "";
									break;

								case NATIVE_CITY_CODE://籍贯市
									tv_city.setText(name);
									nativeCodeText = tv_province.getText() + "/" + name + "/";
									tv_county.setText("选择县");
									cityId = id;
									nativeCode = "";
									break;
									
								case NATIVE_COUNTY_CODE://籍贯县/区
									tv_county.setText(name);
									nativeCodeText = tv_province.getText() + "/" + tv_city.getText() + "/" + name;
									nativeCode = id;
									break;
									
								case NATIVE_PERSENTPRO_CODE://现住地省
									// Present-address picks store only ids and reset the lower
									// levels' text and ids. Unlike the native picks, they never
									// touch nativeCodeText.
									tv_presentPro.setText(name);
									tv_presentCity.setText("选择现住市");
									tv_presentCounty.setText("选择现住县");
									
									presentPro = id;
									presentCity = "";
									presentCounty = "";
									break;
									
								case NATIVE_PERSENTCITY_CODE://现住地市
									tv_presentCity.setText(name);
									tv_presentCounty.setText("选择现住县");
									
									presentCity = id;
									presentCounty = "";
									break;
									
								case NATIVE_PERSENTCOUNTY_CODE://现住地县/区
									tv_presentCounty.setText(name);
									
									presentCounty = id;
									break;

								default:
									break;
								}
							}
						}
					});
		}
		
		

			 
			//下拉框选择对话框
			private void downOptionDialog(final ArrayList<PullDownOptionBean> data,final int downOptionSexCode){
				
				// Same guard as nativeDialog: an empty option list shows a toast and no dialog
				// opens.
				if (data == null || data.size() == 0) {
					ToastShow.toastShort("暂无数据");
					return;
				}
				
				ListSelectDialogWrapper.showDownOption(mContext, data,0,
						new ListSelectDialogWrapper.DataSelectorFinishListener() {
							@Override
							public void finish(int index,String item) {
								
								// A cancelled or out-of-range choice changes nothing. Otherwise
								// baseName goes to the TextView and baseCode to the field that is
								// sent.
								if (index != -1 && data.size() > index) {
									
									String baseName = data.get(index).getBaseName();
									String baseCode = data.get(index).getBaseCode();
									
									switch (downOptionSexCode) {
									case DOWN_OPTION_SEX_CODE: //性别
										
										tv_sexCode.setText(baseName);
										sexCode = baseCode;
										break;

									case DOWN_OPTION_CARD_CODE://证件类型 
										
										// The cardNo length limit follows the chosen type: 20
										// characters for 护照 and 18 for any other type. Choosing a
										// type again replaces the filter array.
										cardTypeName = baseName;
										if(cardTypeName.equals("护照")){
											et_cardNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
										}else {
											et_cardNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
										}
										
										
										tv_cardTypeCode.setText(baseName);
										cardTypeCode = baseCode;
										break;
										
									case DOWN_OPTION_NATION_CODE://民族
										tv_nationCode.setText(baseName);
										
										nationCode = baseCode;
										break;
										
									case DOWN_OPTION_MARR_CODE://婚姻状况
										tv_maritalStatusCode.setText(baseName);
										
										maritalStatusCode = baseCode;
										break;
										
									case DOWN_OPTION_POLITICS_CODE://政治面貌
										tv_polCode.setText(baseName);
										
										polCode = baseCode;
										break;
										
									case DOWN_OPTION_EDU_CODE://文化程度
										tv_educationCode.setText(baseName);
										
										educationCode = baseCode;
										break;
										

									case DOWN_OPTION_RELIGION_CODE://宗教信仰
										tv_faithCode.setText(baseName);
										
										faithCode = baseCode;
										break;

									case DOWN_OPTION_JOB_CODE://职业状态
										tv_occupationCode.setText(baseName);
										
										occupationCode = baseCode;
										break;
										
									case DOWN_OPTION_ISLOCAL_CODE://是否本辖区
										tv_isLocal.setText(baseName);
										
										isLocal = baseCode;
										break;
										
									case DOWN_OPTION_ISDEATH_CODE://是否死亡
										tv_isDeath.setText(baseName);
										
										isDeath = baseCode;
										break;
										
									case DOWN_OPTION_ISCONSISTENT_CODE://户口性质一致性
										tv_houseHoldAgree.setText(baseName);
										
										houseHoldAgree = baseCode;
										break;
										
									case DOWN_OPTION_REPORTTYPE_CODE://上报类型
										tv_reportType.setText(baseName);
										
										reportType = baseCode;
										break;
										

									default:
										break;
									}
								}
							}
						});
			}

	/**
	 * Returns false for every back press and does no work of its own here.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
}
