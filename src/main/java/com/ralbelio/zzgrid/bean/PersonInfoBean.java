/*
 * Models a list response: a total count plus rows, where each row is a flat set of String
 * attributes for one person. No field carries an annotation, so a bean-convention mapper takes
 * each property name from its accessor; for example, setPresentCity gives presentCity. The row
 * type holds the same fields as PeopleBean except the person-type text and focus status. The two
 * classes are separate, so a change to one is not reflected in the other. Both the outer class and
 * the row implement Serializable.
 */
package com.ralbelio.zzgrid.bean;

import java.io.Serializable;
import java.util.List;

public class PersonInfoBean implements Serializable {

    /**
     * total is a separate int that nothing here ties to rows.size(). For example, a total of 120
     * beside a list of 20 rows stays exactly as set, and total defaults to 0.
     */
    private int total;
    /**
     * rows is null until set, and getRows returns the stored list itself rather than a copy. Edits
     * made through that reference change this bean. Java serialization of the outer object also
     * needs the List implementation to be serializable.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Declared static so a row can be created and serialized on its own, without an enclosing
     * PersonInfoBean instance.
     */
    public static class RowsBean implements Serializable {

        /**
         * Every row field is a String with no initializer, so each stays null until its setter is
         * called or a mapper fills it.
         */
        private String personName;
        private String cardTypeCodeText;
        private String beforeName;
        private String sexCodeText;
        /**
         * sexCode and sexCodeText are independent here too. Changing the code through its setter
         * leaves the old wording in place.
         */
        private String sexCode;
        private String birthday;
        private String cardTypeCode;
        private String cardNo;
        /**
         * personAge is stored apart from birthday and is never derived from it in this class.
         */
        private String personAge;
        private String createTime;
        private String photo;
        private String bid;
        private String phone;
        private String temCode;
        /**
         * The Text fields are declared in one group and their code counterparts further down; for
         * example, nationCodeText pairs with nationCode. Setting either half leaves the other
         * untouched.
         */
        private String nationCodeText;
        private String nativeCodeText;
        /**
         * The accessors getBirthAdress and setBirthAdress yield the property birthAdress, so
         * mapped JSON must use that exact spelling.
         */
        private String birthAdress;
        private String maritalStatusCodeText;
        private String polCodeText;
        private String educationCodeText;
        private String faithCodeText;
        private String occupationCodeText;
        private String presentProText;
        private String presentCityText;
        private String presentCountyText;
        private String presentAddress;
        private String unitAddress;
        private String collector;
        private String collectorTel;
        private String isLocalText;
        private String isDeathText;
        private String houseHoldAgreeText;
        /**
         * tel is a separate slot from phone, and either may be null on its own.
         */
        private String tel;
        private String nationCode;
        private String nativeCode;
        private String maritalStatusCode;
        private String polCode;
        private String educationCode;
        private String faithCode;
        private String occupationCode;
        private String presentPro;
        private String presentCity;
        private String presentCounty;
        /**
         * occupation stands apart from occupationCode and occupationCodeText, so all three must be
         * set separately.
         */
        private String occupation;
        /**
         * The three flag fields hold raw code strings, not booleans. Their display wording is kept
         * in the matching Text fields declared above.
         */
        private String isLocal;
        private String isDeath;
        private String houseHoldAgree;
        /**
         * status and the audit fields below are kept as unparsed strings.
         */
        private String status;
        private String updateTime;
        private String updateUser;
        private String createUser;

        /**
         * The accessors do not follow the field order. Each get/set pair only reads or replaces
         * its own field, with no validation.
         */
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

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        /**
         * getIsLocal maps to the property isLocal under bean naming, which is the same key
         * PeopleBean declares for its flag.
         */
        public String getIsLocal() {
            return isLocal;
        }

        public void setIsLocal(String isLocal) {
            this.isLocal = isLocal;
        }

        public String getIsDeath() {
            return isDeath;
        }

        public void setIsDeath(String isDeath) {
            this.isDeath = isDeath;
        }

        public String getHouseHoldAgree() {
            return houseHoldAgree;
        }

        public void setHouseHoldAgree(String houseHoldAgree) {
            this.houseHoldAgree = houseHoldAgree;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getNationCode() {
            return nationCode;
        }

        public void setNationCode(String nationCode) {
            this.nationCode = nationCode;
        }

        public String getNativeCode() {
            return nativeCode;
        }

        public void setNativeCode(String nativeCode) {
            this.nativeCode = nativeCode;
        }

        public String getMaritalStatusCode() {
            return maritalStatusCode;
        }

        public void setMaritalStatusCode(String maritalStatusCode) {
            this.maritalStatusCode = maritalStatusCode;
        }

        public String getPolCode() {
            return polCode;
        }

        public void setPolCode(String polCode) {
            this.polCode = polCode;
        }

        public String getEducationCode() {
            return educationCode;
        }

        public void setEducationCode(String educationCode) {
            this.educationCode = educationCode;
        }

        public String getFaithCode() {
            return faithCode;
        }

        public void setFaithCode(String faithCode) {
            this.faithCode = faithCode;
        }

        public String getOccupationCode() {
            return occupationCode;
        }

        public void setOccupationCode(String occupationCode) {
            this.occupationCode = occupationCode;
        }

        public String getPresentPro() {
            return presentPro;
        }

        public void setPresentPro(String presentPro) {
            this.presentPro = presentPro;
        }

        public String getPresentCity() {
            return presentCity;
        }

        public void setPresentCity(String presentCity) {
            this.presentCity = presentCity;
        }

        public String getPresentCounty() {
            return presentCounty;
        }

        public void setPresentCounty(String presentCounty) {
            this.presentCounty = presentCounty;
        }

        public String getIsLocalText() {
            return isLocalText;
        }

        public void setIsLocalText(String isLocalText) {
            this.isLocalText = isLocalText;
        }

        public String getIsDeathText() {
            return isDeathText;
        }

        public void setIsDeathText(String isDeathText) {
            this.isDeathText = isDeathText;
        }

        public String getHouseHoldAgreeText() {
            return houseHoldAgreeText;
        }

        public void setHouseHoldAgreeText(String houseHoldAgreeText) {
            this.houseHoldAgreeText = houseHoldAgreeText;
        }

        public String getCollectorTel() {
            return collectorTel;
        }

        public void setCollectorTel(String collectorTel) {
            this.collectorTel = collectorTel;
        }

        public String getCollector() {
            return collector;
        }

        public void setCollector(String collector) {
            this.collector = collector;
        }

        public String getUnitAddress() {
            return unitAddress;
        }

        public void setUnitAddress(String unitAddress) {
            this.unitAddress = unitAddress;
        }

        public String getPresentAddress() {
            return presentAddress;
        }

        public void setPresentAddress(String presentAddress) {
            this.presentAddress = presentAddress;
        }

        public String getPresentCountyText() {
            return presentCountyText;
        }

        public void setPresentCountyText(String presentCountyText) {
            this.presentCountyText = presentCountyText;
        }

        public String getPresentCityText() {
            return presentCityText;
        }

        public void setPresentCityText(String presentCityText) {
            this.presentCityText = presentCityText;
        }

        public String getPresentProText() {
            return presentProText;
        }

        public void setPresentProText(String presentProText) {
            this.presentProText = presentProText;
        }

        public String getOccupationCodeText() {
            return occupationCodeText;
        }

        public void setOccupationCodeText(String occupationCodeText) {
            this.occupationCodeText = occupationCodeText;
        }

        public String getFaithCodeText() {
            return faithCodeText;
        }

        public void setFaithCodeText(String faithCodeText) {
            this.faithCodeText = faithCodeText;
        }

        public String getEducationCodeText() {
            return educationCodeText;
        }

        public void setEducationCodeText(String educationCodeText) {
            this.educationCodeText = educationCodeText;
        }

        public String getPolCodeText() {
            return polCodeText;
        }

        public void setPolCodeText(String polCodeText) {
            this.polCodeText = polCodeText;
        }

        public String getBirthAdress() {
            return birthAdress;
        }

        public void setBirthAdress(String birthAdress) {
            this.birthAdress = birthAdress;
        }

        public String getNativeCodeText() {
            return nativeCodeText;
        }

        public void setNativeCodeText(String nativeCodeText) {
            this.nativeCodeText = nativeCodeText;
        }

        public String getNationCodeText() {
            return nationCodeText;
        }

        public void setNationCodeText(String nationCodeText) {
            this.nationCodeText = nationCodeText;
        }

        public String getTemCode() {
            return temCode;
        }

        public void setTemCode(String temCode) {
            this.temCode = temCode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getCardTypeCodeText() {
            return cardTypeCodeText;
        }

        public void setCardTypeCodeText(String cardTypeCodeText) {
            this.cardTypeCodeText = cardTypeCodeText;
        }

        /**
         * cardNo is returned exactly as stored, with no trimming or format check here.
         */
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * bid is kept as a String and passed through unchanged.
         */
        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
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

        /**
         * maritalStatusCodeText is set independently of maritalStatusCode, whose accessors sit
         * earlier in the class. Updating one does not update the other.
         */
        public String getMaritalStatusCodeText() {
            return maritalStatusCodeText;
        }

        public void setMaritalStatusCodeText(String maritalStatusCodeText) {
            this.maritalStatusCodeText = maritalStatusCodeText;
        }
    }
}
