/*
 * Carries one person's record as bound by Jackson 1.x from JSON, with every value kept as an
 * unparsed String, including age, birthday and timestamps. Many attributes come as a pair: a code
 * field and a matching Text field that holds its display wording. The two halves of a pair are set
 * independently, and nothing here keeps them consistent. Each JSON key is the string in the
 * field's @JsonProperty annotation. Accessors only read or replace a field, with no validation,
 * trimming or defaulting, and Serializable lets a whole record pass through Java object
 * serialization.
 */
package com.ralbelio.zzgrid.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and bytes serialized before the change then
 * fail to deserialize.
 */
public class PeopleBean implements Serializable {

    /**
     * Every annotation value here matches its field name exactly, case included. A JSON key
     * spelled any other way is not bound to these fields, and the field stays null.
     */
    @JsonProperty("personName")
    private String personName;
    @JsonProperty("beforeName")
    private String beforeName;
    @JsonProperty("sexCodeText")
    private String sexCodeText;
    /**
     * sexCode and sexCodeText are separate slots. For example, calling setSexCode with a new code
     * leaves sexCodeText holding the old wording, so code that edits one must also update the
     * other.
     */
    @JsonProperty("sexCode")
    private String sexCode;
    /**
     * The birthday is stored verbatim in whatever format the JSON carries. Any date comparison or
     * age calculation must parse it first.
     */
    @JsonProperty("birthday")
    private String birthday;
    @JsonProperty("cardTypeCode")
    private String cardTypeCode;
    //证件类型文字描述
    @JsonProperty("cardTypeCodeText")
    private String cardTypeCodeText;
    /**
     * personAge is its own String and is never computed from birthday here, so the two can
     * disagree if the source data does.
     */
    @JsonProperty("personAge")
    private String personAge;
    @JsonProperty("cardNo")
    private String cardNo;
    @JsonProperty("photo")
    private String photo;
    /**
     * phone and tel are bound from separate keys, so either one can be null while the other is
     * set.
     */
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("tel")
    private String tel;
    @JsonProperty("temCode")
    private String temCode;
    @JsonProperty("nationCode")
    private String nationCode;   //民族代码
    //民族
    @JsonProperty("nationCodeText")
    private String nationCodeText;
    @JsonProperty("nativeCode")
    private String nativeCode;  //籍贯代码
    //籍贯
    @JsonProperty("nativeCodeText")
    private String nativeCodeText;
    /**
     * The key really is spelled birthAdress, and the accessor names follow that spelling. JSON
     * using any other spelling leaves this field null.
     */
    @JsonProperty("birthAdress")
    private String birthAdress;
    @JsonProperty("maritalStatusCode")
    private String maritalStatusCode;   //婚姻状况代码
    //婚姻状况
    @JsonProperty("maritalStatusCodeText")
    private String maritalStatusCodeText;
    @JsonProperty("polCode")
    private String polCode;
    //政治面貌
    @JsonProperty("polCodeText")
    private String polCodeText;
    //文化程度
    @JsonProperty("educationCode")
    private String educationCode;
    //文化程度
    @JsonProperty("educationCodeText")
    private String educationCodeText;
    @JsonProperty("faithCode")
    private String faithCode;
    //信仰
    @JsonProperty("faithCodeText")
    private String faithCodeText;
    //职业
    @JsonProperty("occupationCode")
    private String occupationCode;
    //职业
    @JsonProperty("occupationCodeText")
    private String occupationCodeText;
    /**
     * occupation is a third field bound from its own key, apart from the occupationCode and
     * occupationCodeText pair. Setting one of the three does not affect the other two.
     */
    @JsonProperty("occupation")
    private String occupation ;
    //现居住地所在街道
    @JsonProperty("presentPro")
    private String presentPro;
    //现居住地所在街道(文本）
    @JsonProperty("presentProText")
    private String presentProText;
    //现居住地所在社区
    @JsonProperty("presentCity")
    private String presentCity;
    //现居住地所在社区(文本）
    @JsonProperty("presentCityText")
    private String presentCityText;
    //现居住地所在网格编码
    @JsonProperty("presentCounty")
    private String presentCounty;
    //现居住地所在网格(文本）
    @JsonProperty("presentCountyText")
    private String presentCountyText;
    /**
     * presentAddress is free text beside the three code-and-text pairs above it. None of those
     * pairs is built from or checked against this string.
     */
    @JsonProperty("presentAddress")
    private String presentAddress;
    //单位地址
    @JsonProperty("unitAddress")
    private String unitAddress;
    /**
     * collector and collectorTel come from separate keys and are stored as given, with no link
     * enforced between them.
     */
    @JsonProperty("collector")
    private String collector;
    @JsonProperty("collectorTel")
    private String collectorTel;
    /**
     * isLocal is a String, not a boolean, so whatever code the server sends is kept as is. Reading
     * it as true or false means comparing against the server's own code values, and isLocalText
     * holds only the wording.
     */
    @JsonProperty("isLocal")
    private String isLocal;
    //是否本地人
    @JsonProperty("isLocalText")
    private String isLocalText;
    /**
     * isDeath follows the same pattern as isLocal: a raw code string with its wording in the
     * matching Text field.
     */
    @JsonProperty("isDeath")
    private String isDeath;
    //是否去世
    @JsonProperty("isDeathText")
    private String isDeathText;
    /**
     * houseHoldAgree also keeps a raw code string, and its display text lives in the paired Text
     * field.
     */
    @JsonProperty("houseHoldAgree")
    private String houseHoldAgree;
    //是否落户
    @JsonProperty("houseHoldAgreeText")
    private String houseHoldAgreeText;
    @JsonProperty("status")
    private String status;
    /**
     * The create and update fields are plain strings, so ordering records by time requires parsing
     * these values first.
     */
    @JsonProperty("createTime")
    private String createTime;
    @JsonProperty("createUser")
    private String createUser;
    @JsonProperty("updateTime")
    private String updateTime;
    @JsonProperty("updateUser")
    private String updateUser;
    @JsonProperty("bid")
    private String bid;
    /**
     * personTypeText and focusStatus exist only in this class, not in PersonInfoBean.RowsBean.
     * Copying a record into a row therefore loses these two values.
     */
    @JsonProperty("personTypeText")
    private String personTypeText;
    @JsonProperty("focusStatus")
    private String focusStatus;

    /**
     * Jackson 1.x also treats these public get/set pairs as properties. Their names match the
     * annotated fields, so they resolve to the same JSON keys rather than adding new ones.
     */
    public String getPersonTypeText() {
        return personTypeText;
    }

    public void setPersonTypeText(String personTypeText) {
        this.personTypeText = personTypeText;
    }

    public String getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(String focusStatus) {
        this.focusStatus = focusStatus;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getBeforeName() {
        return beforeName;
    }

    public void setBeforeName(String beforeName) {
        this.beforeName = beforeName;
    }

    public String getSexCodeText() {
        return sexCodeText;
    }

    public void setSexCodeText(String sexCodeText) {
        this.sexCodeText = sexCodeText;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public String getCardTypeCodeText() {
        return cardTypeCodeText;
    }

    public void setCardTypeCodeText(String cardTypeCodeText) {
        this.cardTypeCodeText = cardTypeCodeText;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPersonAge() {
        return personAge;
    }

    public void setPersonAge(String personAge) {
        this.personAge = personAge;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTemCode() {
        return temCode;
    }

    public void setTemCode(String temCode) {
        this.temCode = temCode;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getNationCodeText() {
        return nationCodeText;
    }

    public void setNationCodeText(String nationCodeText) {
        this.nationCodeText = nationCodeText;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNativeCode() {
        return nativeCode;
    }

    public void setNativeCode(String nativeCode) {
        this.nativeCode = nativeCode;
    }

    public String getNativeCodeText() {
        return nativeCodeText;
    }

    public void setNativeCodeText(String nativeCodeText) {
        this.nativeCodeText = nativeCodeText;
    }

    public String getBirthAdress() {
        return birthAdress;
    }

    public void setBirthAdress(String birthAdress) {
        this.birthAdress = birthAdress;
    }

    public String getMaritalStatusCode() {
        return maritalStatusCode;
    }

    public void setMaritalStatusCode(String maritalStatusCode) {
        this.maritalStatusCode = maritalStatusCode;
    }

    public String getMaritalStatusCodeText() {
        return maritalStatusCodeText;
    }

    public void setMaritalStatusCodeText(String maritalStatusCodeText) {
        this.maritalStatusCodeText = maritalStatusCodeText;
    }

    public String getPolCode() {
        return polCode;
    }

    public void setPolCode(String polCode) {
        this.polCode = polCode;
    }

    public String getPolCodeText() {
        return polCodeText;
    }

    public void setPolCodeText(String polCodeText) {
        this.polCodeText = polCodeText;
    }

    public String getEducationCode() {
        return educationCode;
    }

    public void setEducationCode(String educationCode) {
        this.educationCode = educationCode;
    }

    public String getEducationCodeText() {
        return educationCodeText;
    }

    public void setEducationCodeText(String educationCodeText) {
        this.educationCodeText = educationCodeText;
    }

    public String getFaithCode() {
        return faithCode;
    }

    public void setFaithCode(String faithCode) {
        this.faithCode = faithCode;
    }

    public String getFaithCodeText() {
        return faithCodeText;
    }

    public void setFaithCodeText(String faithCodeText) {
        this.faithCodeText = faithCodeText;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public String getOccupationCodeText() {
        return occupationCodeText;
    }

    public void setOccupationCodeText(String occupationCodeText) {
        this.occupationCodeText = occupationCodeText;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPresentPro() {
        return presentPro;
    }

    public void setPresentPro(String presentPro) {
        this.presentPro = presentPro;
    }

    public String getPresentProText() {
        return presentProText;
    }

    public void setPresentProText(String presentProText) {
        this.presentProText = presentProText;
    }

    public String getPresentCity() {
        return presentCity;
    }

    public void setPresentCity(String presentCity) {
        this.presentCity = presentCity;
    }

    public String getPresentCityText() {
        return presentCityText;
    }

    public void setPresentCityText(String presentCityText) {
        this.presentCityText = presentCityText;
    }

    public String getPresentCounty() {
        return presentCounty;
    }

    public void setPresentCounty(String presentCounty) {
        this.presentCounty = presentCounty;
    }

    public String getPresentCountyText() {
        return presentCountyText;
    }

    public void setPresentCountyText(String presentCountyText) {
        this.presentCountyText = presentCountyText;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public String getCollector() {
        return collector;
    }

    public void setCollector(String collector) {
        this.collector = collector;
    }

    public String getCollectorTel() {
        return collectorTel;
    }

    public void setCollectorTel(String collectorTel) {
        this.collectorTel = collectorTel;
    }

    /**
     * Under bean naming, getIsLocal strips "get" and lowercases the next letter, which gives the
     * property isLocal. That matches the annotated key, so the getter and the field map to a
     * single JSON entry.
     */
    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public String getIsLocalText() {
        return isLocalText;
    }

    public void setIsLocalText(String isLocalText) {
        this.isLocalText = isLocalText;
    }

    public String getIsDeath() {
        return isDeath;
    }

    public void setIsDeath(String isDeath) {
        this.isDeath = isDeath;
    }

    public String getIsDeathText() {
        return isDeathText;
    }

    public void setIsDeathText(String isDeathText) {
        this.isDeathText = isDeathText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHouseHoldAgree() {
        return houseHoldAgree;
    }

    public void setHouseHoldAgree(String houseHoldAgree) {
        this.houseHoldAgree = houseHoldAgree;
    }

    public String getHouseHoldAgreeText() {
        return houseHoldAgreeText;
    }

    public void setHouseHoldAgreeText(String houseHoldAgreeText) {
        this.houseHoldAgreeText = houseHoldAgreeText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * bid is kept as a String and returned unchanged, with no format check here.
     */
    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
