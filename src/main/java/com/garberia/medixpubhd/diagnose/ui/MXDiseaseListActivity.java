/*
 * Shows the diseases that match the symptoms the user has chosen, fetched page by page from a web
 * service on a background thread and split into adult and pediatric lists that a radio group
 * switches between. getData reads the symptoms from the application Config, builds a JSON array
 * and starts the request through MyThread. The thread posts the raw reply to the Handler with what
 * 5, and the Handler parses it and passes it to showView, which appends to allList and refreshes
 * the adapter. The Handler is also registered on Config, so other code can post what 2 to restart
 * from the first page or what 3 to clear the highlighted row.
 */
package com.garberia.medixpubhd.diagnose.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.MXDiagnoseMainActivity;
import com.garberia.medixpubhd.diagnose.adapter.MXDiseaseListAdapter;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseWS_Util;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.diagnose.myview.MyBodyModelView;
import com.garberia.medixpubhd.util.CheckNetwork;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:疾病列表
 */
public class MXDiseaseListActivity extends MyActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Kept so anonymous listeners and runnables can reach the activity, where this would mean the
     * listener itself.
     */
    private Activity activity = this;
    /**
     * Static, so the adult/child choice survives re-creation of the activity; loadView checks the
     * matching button from it and setAdapterData uses it to pick which split list the adapter
     * shows.
     */
    private static boolean isShowAdult = true;
    /**
     * Rows from every page loaded so far; showView replaces it with a new list when page is 1 and
     * appends each later page with addAll.
     */
    private List<Disease> allList;
    private MXDiseaseListAdapter adapter;
    private RadioButton choiceRg;
    /**
     * Page count derived from total_number and rows in callback_GetDiseasesBySymptoms, then passed
     * to ListViewUtility.isLoadFooter to decide whether more pages remain.
     */
    private int total;
    /**
     * Static and created in initFooter; its load-more runnable refers back to it to reset the
     * button text.
     */
    private static View footerView;
    private ProgressBar mProgressBar;
    private Handler handler;
    /**
     * Most recent request thread; it is interrupted when a search restarts or no symptoms remain,
     * so its result fails the interrupt check and is never posted.
     */
    private Thread thread;
    /**
     * page starts from SettingUtil.PAGE and is reset to 1 on a restart; showView treats page 1 as
     * a fresh result set and later pages as additions.
     */
    private int page = SettingUtil.PAGE, rows = SettingUtil.ROW,
            tempTotal, tempPage,
            tempPisition = -1;
    /**
     * Static count refreshed by every call to getAllChiefComplaint.
     */
    public static int MySymptomSize;
    private ListView listView;
    private LinearLayout prompt_tv_ll, ll_rg, lv_ll;
    public RadioGroup radioderGroup;
    private ColorStateList whiteCorlor, blackCorlor;
    private Config config;

    /**
     * Rebuilt from allList by setAdultAndPedsData; a disease flagged as both adult and pediatric
     * appears in both lists, and item clicks index into whichever one is shown.
     */
    private static List<Disease> adultDiseases, pedsDiseases;
    /**
     * Raw count from the reply's data object, kept alongside the derived page count in total.
     */
    private int total_number;
    private CustomDialog networkException_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mx_diagnose_list2);

        // Must run first because initHandler registers the handler on config.
        init();

        initTitlebar();
        // loadView has to set up the progress bar, list and radio group before getData touches
        // them, and initHandler has to run before initFooter, which hands the handler to the
        // footer.
        loadView();
        initHandler();
        initFooter();

        getData(rows, page);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // loadView checked a button before any listener was attached, so the initial highlight is
        // applied by hand here; onCheckedChanged is attached only later in showView.
        choiceRg = (RadioButton) findViewById(radioderGroup.getCheckedRadioButtonId());// 当前选中的按钮
        choiceRg.setTextColor(whiteCorlor);
    }

    private void initHandler() {
        // Created in onCreate on the main thread, so messages posted by the worker thread are
        // handled on the UI thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Restarts the search from page 1: clears the highlighted row, interrupts the
                    // old request so its stale reply is dropped, and fetches again.
                    case 2:
                        tempPisition = -1;
                        page = 1;
                        mProgressBar.setVisibility(View.GONE);
                        Log.e("test", "~~~~~~~~~~~~~正在获取数据中");

                        Log.e("test", "~~~~~~~~~~~~~关闭原线程");
                        if (thread != null)
                            thread.interrupt();

                        getData(rows, page);
                        break;
                    // Reply from the worker thread. A null list means parsing failed or there was
                    // no data object, so the no-search page is shown; an empty reply string shows
                    // the no-record page.
                    case 5:
                        mProgressBar.setVisibility(View.GONE);
                        String resultStr = (String) msg.obj;
                        if (!DataCheckUtil.isNull(resultStr)) {
                            List<Disease> tempAllDiseases = callback_GetDiseasesBySymptoms(resultStr);
                            if (tempAllDiseases != null) {
                                Log.e("test", "~~tempAllDiseases!=null:" + tempAllDiseases.size());
                                // An empty list on page 1 goes to showView, which shows the
                                // no-record page; an empty list on a later page is ignored,
                                // keeping the rows already loaded.
                                if (tempAllDiseases.size() != 0) {// 正常状态
                                    hideWebException();
                                    showView(tempAllDiseases);
                                } else if (page == 1) {// 新的症状没有匹配的疾病
                                    showView(tempAllDiseases);
                                }
                            } else {
                                Log.v("test", "_showExceptionPage1:");
                                showExceptionPage("", "", R.drawable.icon_nosearch);
                            }
                        } else {
                            Log.v("test", "_showExceptionPage2:");
                            showExceptionPage(R.string.textview_prompt_norecord, R.string.textview_prompt_rechoose, R.drawable.icon_nodata);
                        }

                        break;
                    // Clears the highlighted row by redrawing the adapter with no selected
                    // position.
                    case 3:// 重置列表选中项
                        tempPisition = -1;
                        if (adapter != null)
                            adapter.initMap(allList, -1);

                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Registered on the shared Config so other screens can post restart or reset messages to
        // this list.
        config.setDiseaseListHandler(handler);
    }

    private void init() {
        config = (Config) getApplicationContext();
        allList = new ArrayList<Disease>();
    }

    public void initFooter() {
        // Row height in dip for the load-more footer built by ListViewUtility.
        int itemHeightDip = 45;
        footerView = ListViewUtility.getLoadMoreView(itemHeightDip, activity, handler, new Runnable() {
            @Override
            public void run() {
                // Runs when load-more is triggered: advances the page, requests it, then restores
                // the button label.
                page = page + 1;
                getData(rows, page);
                TextView tv = (TextView) footerView.findViewById(R.id.loadMoreButton);
                tv.setText(R.string.tv_prompt_loadmore);

            }
        });
    }

    private void initTitlebar() {
        TitleBarUtil.getTitle_tv_center(activity, R.string.title_tv_maybe_disease);
    }

    /**
     * @Description:判断分页，参数
     * @param row
     * @param page
     */
    private void getData(final int row, final int page) {
        // Symptoms are read fresh from Config on every call, so a page request always uses the
        // current selection.
        final List<ChiefComplaint> chiefcomplaints = getAllChiefComplaint();
        Log.e("test", "chiefcomplaints:" + chiefcomplaints.size());
        // With no symptoms, the list is hidden, the no-search page is shown and any pending
        // request is interrupted; no network call is made.
        if (chiefcomplaints.size() <= 0) {
            allList = new ArrayList<Disease>();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.GONE);
            showExceptionPage("", "", R.drawable.icon_nosearch);

            if (thread != null)
                thread.interrupt();
            return;
        }

        // When offline, only the no-network page is shown and no request is started.
        if (!CheckNetwork.checkNetwork3(MXDiseaseListActivity.this.activity)) {
            showExceptionPage(R.string.textview_prompt_nonet, R.string.textview_prompt_nonet_todo, R.drawable.icon_nonet);
        } else {
            hideWebException();

            final JSONArray jsonArray = getProcessingData(chiefcomplaints);
            // 发送请求，开启进度条
            mProgressBar.setVisibility(View.VISIBLE);
            // The web service call runs off the UI thread; gender is taken from the body model's
            // static flag as "m" or "f".
            thread = MyThread.startNewThread(new Runnable() {
                public void run() {
                    String gender;
                    if (MyBodyModelView.isMale) {
                        gender = "m";
                    } else {
                        gender = "f";
                    }
                    String resultStr = DiagnoseWS_Util.GetDiseasesBySymptomsFromWS(jsonArray, gender, row, page);
                    Log.e("test", "thread.isInterrupted():  chiefcomplaints.size():" + getAllChiefComplaint().size());

                    // The reply is posted only if this thread was not interrupted and symptoms
                    // still exist, so replies to a search that was reset or cleared meanwhile are
                    // discarded.
                    if (!Thread.currentThread().isInterrupted() && getAllChiefComplaint() != null && getAllChiefComplaint().size() > 0) {
                        MyHandlerUtil.sendMsg(5, handler, resultStr);
                    }
                }
            });
        }
    }

    /**
     * Takes string resource ids; hides the list and radio group, shows the prompt area, and
     * detaches the tab listener so switching is only possible again after showView gets data.
     */
    public void showExceptionPage(int titleStr, int contentStr, int showRes) {
        lv_ll.setVisibility(View.GONE);
        prompt_tv_ll.setVisibility(View.VISIBLE);
        ll_rg.setVisibility(View.GONE);
        TextView title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText(titleStr);
        TextView content_tv = (TextView) findViewById(R.id.tv_content);
        ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setBackgroundResource(showRes);
        content_tv.setText(contentStr);
        radioderGroup.setOnCheckedChangeListener(null);
    }

    /**
     * Same as the resource overload but with literal strings; called with empty strings to blank
     * the texts and show only the image.
     */
    public void showExceptionPage(String titleStr, String contentStr, int showRes) {
        lv_ll.setVisibility(View.GONE);
        prompt_tv_ll.setVisibility(View.VISIBLE);
        ll_rg.setVisibility(View.GONE);
        TextView title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText(titleStr);
        TextView content_tv = (TextView) findViewById(R.id.tv_content);
        ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setBackgroundResource(showRes);
        content_tv.setText(contentStr);

        radioderGroup.setOnCheckedChangeListener(null);
    }

    /**
     * Brings back the list and radio group and resets the prompt texts to the no-network defaults.
     */
    public void hideWebException() {
        lv_ll.setVisibility(View.VISIBLE);
        prompt_tv_ll.setVisibility(View.GONE);
        ll_rg.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.textview_prompt_nonet);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.textview_prompt_nonet_todo);
    }

    /**
     * Flattens Config's map of symptom lists, taking the map's values in reverse order and each
     * list in its own order; for values [A] then [B, C] the result is B, C, A.
     */
    public List<ChiefComplaint> getAllChiefComplaint() {
        List<ChiefComplaint> chiefcomplaints = new ArrayList<ChiefComplaint>();
        Map<String, List<ChiefComplaint>> map = config.getSymptomCheckObjs();
        if (map != null) {
            ArrayList<List<ChiefComplaint>> list = new ArrayList<List<ChiefComplaint>>(map.values());
            for (int i = map.size() - 1; i >= 0; i--) {
                List<ChiefComplaint> set = list.get(i);
                for (ChiefComplaint chiefComplaint : set) {
                    chiefcomplaints.add(chiefComplaint);
                }
            }
        }
        MySymptomSize = chiefcomplaints.size();
        return chiefcomplaints;
    }

    /**
     * Each symptom becomes an object with body_area_id and symptom_id. The loop runs backward but
     * writes each at index i, so the array keeps the list's order; the first put(size - 1) pads
     * the lower indices with null until they are filled. On an exception the partial array is
     * returned.
     */
    public JSONArray getProcessingData(List<ChiefComplaint> chiefcomplaints) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = chiefcomplaints.size() - 1; i >= 0; i--) {
                ChiefComplaint temp = chiefcomplaints.get(i);
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("body_area_id", temp.getBodyAreaId());
                jsonObject.put("symptom_id", temp.getCc_id());
                jsonArray.put(i, jsonObject);
            }
        } catch (Exception e) {
            Log.e("test", "getProcessingData_e.getMessage():" + e.getMessage());
        }
        return jsonArray;
    }


    /**
     * @Description:加载View
     */
    private void loadView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        radioderGroup = (RadioGroup) findViewById(R.id.menuGroup);
        // Checked before any listener is attached, so this does not trigger onCheckedChanged.
        radioderGroup.check(isShowAdult ? R.id.rg_menu1 : R.id.rg_menu2);// 重建时保持成人/儿童的选择
        listView = (ListView) findViewById(R.id.include_lv).findViewById(R.id.lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(activity, MXDiseaseActivity.class);
                // Ignores a click on the row that is already open.
                if (position != tempPisition) {
                    if (isShowAdult) {
                        // The id comes from the list for the current tab, since that is the list
                        // the adapter is showing.
                        intent.putExtra("_id", adultDiseases.get(position).get_id());
                    } else {
                        intent.putExtra("_id", pedsDiseases.get(position).get_id());
                    }
                    // The detail page opens only when online. The row is then recorded and
                    // highlighted, and the parent, which must be an MXDiagnoseMainActivity or the
                    // cast fails, shows it in its right-hand pane.
                    if (CheckNetwork.checkNetwork(activity)) {
                        tempPisition = position;
                        if (isShowAdult) {
                            adapter.initMap(adultDiseases, position);
                        } else {
                            adapter.initMap(pedsDiseases, position);
                        }
                        MXDiagnoseMainActivity mActivity = (MXDiagnoseMainActivity) activity.getParent();
                        mActivity.showRightContentActivity(intent);
                    }
                }
            }
        });
        prompt_tv_ll = (LinearLayout) findViewById(R.id.ll_tv_prompt);
        lv_ll = (LinearLayout) findViewById(R.id.ll_lv);
        ll_rg = (LinearLayout) findViewById(R.id.ll_rg);

        // White marks the checked tab's text and black the unchecked one.
        Resources resource = getBaseContext().getResources();
        whiteCorlor = resource.getColorStateList(R.color.white);
        blackCorlor = resource.getColorStateList(R.color.black);

        getDialog();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The previously checked button turns black and the new one white; choiceRg tracks which
        // one is lit.
        RadioButton mRadioButton = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rg_menu1:
                Log.e("test", "onCheckedChanged 1");
                isShowAdult = true;
                if (choiceRg != null) {
                    Log.e("test", "tempIv!=null");
                    choiceRg.setTextColor(blackCorlor);
                }
                choiceRg = mRadioButton;
                mRadioButton.setTextColor(whiteCorlor);
                break;
            case R.id.rg_menu2:
                isShowAdult = false;
                if (choiceRg != null) {
                    Log.e("test", "tempIv!=null");
                    choiceRg.setTextColor(blackCorlor);
                }
                choiceRg = mRadioButton;
                mRadioButton.setTextColor(whiteCorlor);
                break;
        }

        // When offline, the adapter is left on the previous tab. Otherwise allList is split again
        // for the selected tab; the adapter exists here because showView creates it in the same
        // call that attaches this listener.
        if (!CheckNetwork.checkNetwork3(MXDiseaseListActivity.this.activity)) {
            showExceptionPage(R.string.textview_prompt_nonet, R.string.textview_prompt_nonet_todo, R.drawable.icon_nonet);
            return;
        } else {
            hideWebException();
            setAdapterData(adapter, allList, isShowAdult);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the network-error dialog with an HTML message body; one button just closes it, and
     * the other re-runs the network check before closing.
     */
    private void getDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.prompt_net_error);

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<body>");
        strBuffer.append("可能原因:<br>");
        strBuffer.append("1、你打开了飞行模式<br>");
        strBuffer.append("2、你所在地区网络信号不好<br>");
        strBuffer.append("3、服务器正在维护<br>");
        strBuffer.append("</body>");
        builder.setMessage(strBuffer.toString());

        builder.setPositiveButton(R.string.common_btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.common_btn_again,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CheckNetwork.checkNetwork3(activity);
                        dialog.cancel();
                    }
                });
        networkException_dialog = builder.create();

    }


    /**
     * The parameter shadows the field: the parameter is the new page, and this.allList is the
     * accumulated list.
     */
    private void showView(List<Disease> allList) {
        if (page == 1)
            this.allList = new ArrayList<Disease>();
        if (allList == null) {
            Log.v("test", "showView3:");
            showExceptionPage(R.string.textview_prompt_norecord, R.string.textview_prompt_rechoose, R.drawable.icon_nodata);
        } else if (allList.size() == 0) {
            Log.v("test", "showView4:");
            showExceptionPage(R.string.textview_prompt_norecord, R.string.textview_prompt_rechoose, R.drawable.icon_nodata);
        } else {// 正常状态
            // The tab listener is attached only once data exists, which keeps the adapter non-null
            // in onCheckedChanged.
            radioderGroup.setOnCheckedChangeListener(this);
            listView.setVisibility(View.VISIBLE);
            hideWebException();
            this.allList.addAll(allList);
            // Creates the adapter on the first page with data, otherwise updates it in place.
            adapter = getDoAdapter(activity, adapter, listView, this.allList, footerView, total, page);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On first use, the adapter is created, filled and attached with the footer; later calls only
     * refill it. Both paths set the static isLoadFooter flag from the page count and the current
     * page.
     */
    public static MXDiseaseListAdapter getDoAdapter(Context context, MXDiseaseListAdapter adapter, ListView listView, List allList, View footerView, int total, int page) {
        if (adapter == null) {
            adapter = new MXDiseaseListAdapter(context);
            setAdapterData(adapter, allList, isShowAdult);
            //在ListView没有FooterView时要先设定
            ListViewUtility.hasFooterViewListView(adapter, listView, footerView);
            MXDiseaseListAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
        } else {
            MXDiseaseListAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
            setAdapterData(adapter, allList, isShowAdult);
            adapter.notifyDataSetChanged();
        }
        return adapter;
    }

    /**
     * Re-splits the whole list on every call, then gives the adapter the list for the chosen tab.
     */
    public static void setAdapterData(MXDiseaseListAdapter adapter, List allList, boolean isShowAdult) {
        setAdultAndPedsData(allList);

        if (isShowAdult) {
            adapter.setLists(adultDiseases);
        } else {
            adapter.setLists(pedsDiseases);
        }
    }

    /**
     * Each disease goes into the adult list if its adult flag is 1 and into the pediatric list if
     * its peds flag is 1; one with both flags goes into both, and one with neither goes into
     * neither.
     */
    public static void setAdultAndPedsData(List allList) {
        adultDiseases = new ArrayList<Disease>();
        pedsDiseases = new ArrayList<Disease>();
        for (int i = 0; i < allList.size(); i++) {
            Disease disease = (Disease) allList.get(i);
            if (disease.getIsAdult() == 1)
                adultDiseases.add(disease);
            if (disease.getIsPeds() == 1)
                pedsDiseases.add(disease);
        }
    }

    /**
     * JSONObject.get throws if ret, msg or err_code is missing, and the catch then returns null,
     * which the handler shows as the no-search page. If diseases were already parsed before a
     * later failure, they are still returned.
     */
    public List<Disease> callback_GetDiseasesBySymptoms(String resultStr) {
        List<Disease> diseases = null;
        try {
            JSONObject jsonResult = new JSONObject(resultStr);
            jsonResult.get("ret");
            jsonResult.get("msg");
            jsonResult.get("err_code");
            if (jsonResult.has("data")) {
                JSONObject data = jsonResult.getJSONObject("data");
                diseases = DiagnoseWS_Util.getDiseaseList(data);
                if (data.has("total_number")) {
                    // Example: with 45 matches and 20 rows per page, ListViewUtility.getTotal
                    // turns these into the page count stored in total.
                    total_number = data.getInt("total_number");
                    total = ListViewUtility.getTotal(total_number, rows);
                }
            }
        } catch (Exception e) {
            Log.e("test", "callback_GetDiseasesBySymptoms_e.getMessage():" + e.getMessage());
        }
        return diseases;
    }

    /**
     * Only logs the resume and defers to the parent.
     */
    @Override
    protected void onResume() {
        Log.v("test", getLocalClassName() + ":onResume()");
        super.onResume();
    }
}
