/*
 * Holds one disease record as eighteen mutable fields with getters and setters that do no checks.
 * It implements Serializable, and since every field is an int or a String, an instance can be
 * written whole with Java serialization. Seventeen fields match the names in
 * MX_DISEASE_COLUMNNAMES, with department in lowercase here against Department there.
 * matching_number appears only in MX_DISEASE_JSONCOLUMNNAMES.
 */
package com.garberia.medixpubhd.diagnose.entity;

import java.io.Serializable;

/**
 * 辩证数据封装
 * 
 */
public class Disease implements Serializable {

    /**
     * matching_number has no entry in MX_DISEASE_COLUMNNAMES. In the JSON name list it sits at
     * index 16, which moves department to index 17 there against index 16 in the database list, so
     * the two arrays line up position by position only through index 15.
     */
    private int    matching_number;
    private String Pathogeny;
    /**
     * Both dates are stored as Strings and never parsed here, so their format is whatever the
     * caller sets.
     */
    private String UpdatedDate;
    private String CreatedDate;
    private String Treatment;
    private String Complication;
    private String Prophylaxis;
    /**
     * _id pairs with the column _id and with the JSON key id, both at index 6 of their arrays.
     */
    private int    _id;
    private String Examination;
    private String Symptom;
    private String Description;
    /**
     * IsAdult, IsPeds and IsCommon are ints rather than booleans, and their setters accept any
     * int.
     */
    private int    IsAdult;
    private int    IsPeds;
    private int    IsCommon;
    private String Keyword;
    private String Name;
    private String Differentiation;
    private String department;

    public String getPathogeny() {
        return Pathogeny;
    }

    public void setPathogeny(String pathogeny) {
        Pathogeny = pathogeny;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getTreatment() {
        return Treatment;
    }

    public void setTreatment(String treatment) {
        Treatment = treatment;
    }

    public String getComplication() {
        return Complication;
    }

    public void setComplication(String complication) {
        Complication = complication;
    }

    public String getProphylaxis() {
        return Prophylaxis;
    }

    public void setProphylaxis(String prophylaxis) {
        Prophylaxis = prophylaxis;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getExamination() {
        return Examination;
    }

    public void setExamination(String examination) {
        Examination = examination;
    }

    public String getSymptom() {
        return Symptom;
    }

    public void setSymptom(String symptom) {
        Symptom = symptom;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getIsAdult() {
        return IsAdult;
    }

    public void setIsAdult(int isAdult) {
        IsAdult = isAdult;
    }

    public int getIsPeds() {
        return IsPeds;
    }

    public void setIsPeds(int isPeds) {
        IsPeds = isPeds;
    }

    public int getIsCommon() {
        return IsCommon;
    }

    public void setIsCommon(int isCommon) {
        IsCommon = isCommon;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDifferentiation() {
        return Differentiation;
    }

    public void setDifferentiation(String differentiation) {
        Differentiation = differentiation;
    }

    public int getMatching_number() {
        return matching_number;
    }

    public void setMatching_number(int matching_number) {
        this.matching_number = matching_number;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Lists all eighteen fields in declaration order, starting with matching_number, and shows an
     * unset String as null and an unset int as 0.
     */
    @Override
    public String toString() {
        return "Disease [matching_number=" + matching_number + ", Pathogeny=" + Pathogeny + ", UpdatedDate=" + UpdatedDate
                + ", CreatedDate=" + CreatedDate + ", Treatment=" + Treatment + ", Complication=" + Complication
                + ", Prophylaxis=" + Prophylaxis + ", _id=" + _id + ", Examination=" + Examination + ", Symptom=" + Symptom
                + ", Description=" + Description + ", IsAdult=" + IsAdult + ", IsPeds=" + IsPeds + ", IsCommon=" + IsCommon
                + ", Keyword=" + Keyword + ", Name=" + Name + ", Differentiation=" + Differentiation + ", department="
                + department + "]";
    }

   

}
