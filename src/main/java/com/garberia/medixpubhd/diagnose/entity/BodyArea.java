/*
 * Holds one body-area record as six mutable fields with plain getters and setters that do no
 * checks; the field names and their order match IM_BODYAREA_COLUMNNAMES in MXDiagnose_SetData, and
 * an unset int stays 0 while an unset String stays null.
 */
package com.garberia.medixpubhd.diagnose.entity;

/**
 * 部位对象封装
 * 
 * 
 */
public class BodyArea {

    private String Nearby;

    public String getNearby() {
        return Nearby;
    }

    public void setNearby(String nearby) {
        Nearby = nearby;
    }

    private String HexColor;
    private int    ba_id;
    private String ba_Name;
    /**
     * IsFront and IsBack are kept as int rather than boolean, so the setters pass any int value
     * through unchanged.
     */
    private int    IsFront;
    private int    IsBack;

    public String getHexColor() {
        return HexColor;
    }

    public void setHexColor(String hexColor) {
        HexColor = hexColor;
    }

    public int getBa_id() {
        return ba_id;
    }

    public void setBa_id(int ba_id) {
        this.ba_id = ba_id;
    }

    public String getBa_Name() {
        return ba_Name;
    }

    public void setBa_Name(String ba_Name) {
        this.ba_Name = ba_Name;
    }

    public int getIsFront() {
        return IsFront;
    }

    public void setIsFront(int isFront) {
        IsFront = isFront;
    }

    public int getIsBack() {
        return IsBack;
    }

    public void setIsBack(int isBack) {
        IsBack = isBack;
    }

   
    
    /**
     * Prints the six fields in declaration order, and a String that was never set appears as the
     * text null.
     */
    @Override
    public String toString() {
        return "BodyArea [Nearby=" + Nearby + ", HexColor=" + HexColor + ", ba_id=" + ba_id + ", ba_Name=" + ba_Name
                + ", IsFront=" + IsFront + ", IsBack=" + IsBack + "]";
    }

}
