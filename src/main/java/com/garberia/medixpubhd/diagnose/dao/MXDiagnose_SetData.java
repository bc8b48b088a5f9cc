package com.garberia.medixpubhd.diagnose.dao;

import android.os.Environment;

/**
 * 辩证体系共享
 * 
 * 
 */
public class MXDiagnose_SetData {

    // 数据库路径
    public static final String DB_PATH          = Environment.getDataDirectory()
                                                        .getAbsolutePath() + "/data/com.garberia.medixpubhd/databases/";
    // 数据库名称
    public static final String DATATBASE_NAME   = "MX_Diagnose.db";

    // 数据表名称
    /** 部位表 */
    public static final String IM_BODYAREA      = "MX_Diagnose_BodyArea";

    /** 主诉表 */
    public static final String IM_CHIEFCOMPLAINT = "MX_Diagnose_ChiefComplaint";

    /** 部位主诉关联表 */
    public static final String IM_BODYAREA_CHIEFCOMPLAINT = "MX_Diagnose_BodyArea_ChiefComplaint";

    /** 病因辩证表 */
    public static final String MX_DISEASE       = "MX_Diagnose_History_Disease";

    /** 搜索历史表 */
    public static final String HISTORYSEARCH    = "MX_Diagnose_History_Search";

    /** 收藏表 */
    public static final String MX_FAVORITY      = "MX_Diagnose_Favority";

    // 字段

    /** 收藏表字段 */
    public static final String[] MX_FAVORITES_COLUMNNAMES  = { "_id", "Name", "UpdatedDate", "CreatedDate" };

    /** 部位表字段 */
    public static final String[] IM_BODYAREA_COLUMNNAMES = { "Nearby", "HexColor", "ba_id", "ba_Name", "IsFront", "IsBack" };

    /** 主诉表的字段 */
    public static final String[] IM_CHIEFCOMPLAINT_COLUMNNAMES = { "BodyAreaId", "ChiefComplaintId", "IsMale", "IsFemale",
            "IsCommon", "cc_id", "cc_Name", "ba_Name", "Description", "Pathogeny", "Examination", "Differentiation", "Treatment" };

    /** 病因辩证的字段 */
    public static final String[] MX_DISEASE_COLUMNNAMES = { "Pathogeny", "UpdatedDate", "CreatedDate", "Treatment",
            "Complication", "Prophylaxis", "_id", "Examination", "Symptom", "Description", "IsAdult", "IsPeds", "IsCommon",
            "Keyword", "Name", "Differentiation", "Department" };

    /** 病因辩证的字段 */
    public static final String[] MX_DISEASE_JSONCOLUMNNAMES = { "pathogeny", "updated_date", "createddate", "treatment",
            "complication", "prophylaxis", "id", "examination", "symptom", "description", "is_adult", "is_peds", "isCommon",
            "keyword", "name", "differentiation", "matching_number", "department" };
}
