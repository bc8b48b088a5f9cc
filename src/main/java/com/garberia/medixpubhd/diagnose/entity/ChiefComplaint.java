/*
 * Holds one chief-complaint record together with the body area it belongs to, as thirteen mutable
 * fields with getters and setters that do no checks. An instance is either built empty and filled
 * through the setters, or filled in one step by the twelve-argument constructor. The field names
 * match the thirteen entries of IM_CHIEFCOMPLAINT_COLUMNNAMES, except that the column list has
 * ba_Name where this class has BodyAreaName.
 */
package com.garberia.medixpubhd.diagnose.entity;

/**
 * 主诉对象封装
 * 
 * 
 */
public class ChiefComplaint {
    /**
     * ChiefComplaintId and cc_id are two independent ints, like the two separate entries in the
     * column list, and nothing here keeps them equal.
     */
    private int ChiefComplaintId;
    private int BodyAreaId;
    private int IsMale;
    private int IsFemale;
    private int IsCommon;
    private int cc_id;
    private String cc_Name;
    private String Description;
    /**
     * Treatment is not a constructor parameter, so it stays null unless setTreatment is called.
     */
    private String Treatment;
    private String BodyAreaName;

    public int getBodyAreaId() {
        return BodyAreaId;
    }

    public void setBodyAreaId(int bodyAreaId) {
        BodyAreaId = bodyAreaId;
    }

    public int getChiefComplaintId() {
        return ChiefComplaintId;
    }

    public void setChiefComplaintId(int chiefComplaintId) {
        ChiefComplaintId = chiefComplaintId;
    }

    public int getIsMale() {
        return IsMale;
    }

    public void setIsMale(int isMale) {
        IsMale = isMale;
    }

    public int getIsFemale() {
        return IsFemale;
    }

    public void setIsFemale(int isFemale) {
        IsFemale = isFemale;
    }

    public int getIsCommon() {
        return IsCommon;
    }

    public void setIsCommon(int isCommon) {
        IsCommon = isCommon;
    }

    public int getCc_id() {
        return cc_id;
    }

    public void setCc_id(int cc_id) {
        this.cc_id = cc_id;
    }

    public String getCc_Name() {
        return cc_Name;
    }

    public void setCc_Name(String cc_Name) {
        this.cc_Name = cc_Name;
    }

    private String Pathogeny;
    private String Examination;
    private String Differentiation;

    public String getBodyAreaName() {
        return BodyAreaName;
    }

    public void setBodyAreaName(String bodyAreaName) {
        BodyAreaName = bodyAreaName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPathogeny() {
        return Pathogeny;
    }

    public void setPathogeny(String pathogeny) {
        Pathogeny = pathogeny;
    }

    public String getExamination() {
        return Examination;
    }

    public void setExamination(String examination) {
        Examination = examination;
    }

    public String getDifferentiation() {
        return Differentiation;
    }

    public void setDifferentiation(String differentiation) {
        Differentiation = differentiation;
    }

    public String getTreatment() {
        return Treatment;
    }

    public void setTreatment(String treatment) {
        Treatment = treatment;
    }

    
    
    /**
     * Takes its arguments in a different order from the field declarations: body area id and name
     * first, then the complaint id, the three int flags, cc_id and cc_Name, then description,
     * pathogeny, examination and differentiation. For example, new ChiefComplaint(3, n, 7, 1, 0,
     * 1, 7, c, d, p, e, f) sets BodyAreaId to 3 and ChiefComplaintId to 7, and it leaves Treatment
     * null.
     */
    public ChiefComplaint(int bodyAreaId, String bodyAreaName, int chiefComplaintId, int isMale, int isFemale, int isCommon,
            int cc_id, String cc_Name, String description, String pathogeny, String examination, String differentiation) {
        BodyAreaId = bodyAreaId;
        BodyAreaName = bodyAreaName;
        ChiefComplaintId = chiefComplaintId;
        IsMale = isMale;
        IsFemale = isFemale;
        IsCommon = isCommon;
        this.cc_id = cc_id;
        this.cc_Name = cc_Name;
        Description = description;
        Pathogeny = pathogeny;
        Examination = examination;
        Differentiation = differentiation;
    }

    /**
     * Leaves every int at 0 and every String, Treatment included, at null until the setters are
     * called.
     */
    public ChiefComplaint() {

    }

    /**
     * Includes Treatment, so a record built only by the twelve-argument constructor prints
     * Treatment=null.
     */
    @Override
    public String toString() {
        return "ChiefComplaint [BodyAreaId=" + BodyAreaId + ", BodyAreaName=" + BodyAreaName + ", ChiefComplaintId="
                + ChiefComplaintId + ", IsMale=" + IsMale + ", IsFemale=" + IsFemale + ", IsCommon=" + IsCommon + ", cc_id="
                + cc_id + ", cc_Name=" + cc_Name + ", Description=" + Description + ", Pathogeny=" + Pathogeny
                + ", Examination=" + Examination + ", Differentiation=" + Differentiation + ", Treatment=" + Treatment + "]";
    }

}
