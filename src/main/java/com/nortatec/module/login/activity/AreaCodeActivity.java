/*
 * Lets the user pick a country or region dialing code from a list loaded from the server and
 * returns it to the caller. The caller's current code arrives in the EXTRA_DATA_AREA_CODE extra
 * and is used to highlight the matching row; a tap sends that row's code back under the same extra
 * with RESULT_OK. Views and the adapter are created in onCreate before the request starts, because
 * the response handler fills the adapter's list. An empty response or any request failure shows a
 * toast and closes the page.
 */
package com.nortatec.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.login.R;
import com.nortatec.module.login.bean.AreaCodeModel;
import com.nortatec.module.login.http.LoginServices;
import com.lib.base.base.BaseActivity;
import com.lib.base.listview.CommonAdapter;
import com.lib.base.listview.ViewHolder;
import com.lib.base.utils.StringUtils;
import com.lib.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public ListView listView = null;

    public ImageView closeImageView = null;

    /**
     * loadAreaCodes refills this list in place rather than replacing it, so it stays the one
     * handed to the adapter in initViews.
     */
    public List<AreaCodeModel> areaCodes = new ArrayList<>();

    public AreaCodeListAdapter adapter = null;

    // 上个页面选中的区号
    public String selectedCode = null;

    @Override
    public boolean isTitleBarEnabled(){
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code);
        // Plays the same slide animation on entry that finish uses on exit.
        this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        selectedCode = getIntent().getStringExtra("EXTRA_DATA_AREA_CODE");
        initViews();
        loadAreaCodes();
    }

    /**
     * Shows a loading indicator for the length of the request; every outcome dismisses it before
     * doing anything else.
     */
    public final void loadAreaCodes(){
        showLoading();
        HttpManager.getInstance().createRetrofit().create(LoginServices.class)
                .getAreaCodes()
                .observe(this, new ResponseObserver<List<AreaCodeModel>>() {
                    @Override
                    public void onSuccess(String message, List<AreaCodeModel> data) {
                        dismissProgressDialog();
                        if(data == null || data.isEmpty()){
                            ToastUtils.showToastRes(R.string.login_get_country_area_fail);
                            finish();
                        }else{
                            // Clears before adding so a repeated load does not duplicate rows,
                            // then passes the preselected code before notifying, so the first
                            // redraw already highlights it.
                            areaCodes.clear();
                            areaCodes.addAll(data);
                            adapter.setSelectedCode(selectedCode);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissProgressDialog();
                        ToastUtils.showToastRes(R.string.login_get_country_area_fail);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dismissProgressDialog();
                        ToastUtils.showToastRes(R.string.login_get_country_area_fail);
                        finish();
                    }
                });
    }

    /**
     * 初始化view对象
     */
    public final void initViews(){
        listView = findViewById(R.id.list_view);
        closeImageView = findViewById(R.id.area_close_iv);

        adapter = new AreaCodeListAdapter(this, areaCodes, R.layout.layout_area_code_list_item);
        listView.setAdapter(adapter);

        // 绑定监听
        closeImageView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Applies the exit transition on every close path: the close button, an item tap and a load
     * failure all call finish.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.area_close_iv){
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaCodeModel adapterItem = adapter.getItem(position);
        Intent intent = new Intent();
        // Returns the bare code from the model, without the + that the row displays.
        intent.putExtra("EXTRA_DATA_AREA_CODE", adapterItem.getCode());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Binds each row to a region name and a +code label, and paints the row in the selected color
     * only when that label equals selectedCode.
     */
    public static class AreaCodeListAdapter extends CommonAdapter<AreaCodeModel> {

        public String selectedCode = null;

        public Context context = null;

        /**
         * Private, but still callable from the enclosing activity; selectedCode starts as null, so
         * no row is highlighted until setSelectedCode is called.
         */
        private AreaCodeListAdapter(Context context, List<AreaCodeModel> datas, int layoutId) {
            super(context, datas, layoutId);
            this.context = context;
            selectedCode = null;
        }

        public void setSelectedCode(String selectedCode){
            this.selectedCode = selectedCode;
        }

        @Override
        public void convert(ViewHolder holder, AreaCodeModel item, int position) {
            holder.setText(com.nortatec.module.login.R.id.tv_country,item.getRegion());
            String area_code = StringUtils.concat("+",item.getCode());
            holder.setText(com.nortatec.module.login.R.id.tv_area_code,area_code);
            RelativeLayout layout = holder.getItemView().findViewById(com.nortatec.module.login.R.id.area_item);
            // Compares the +-prefixed label, so a selected code of "+86" matches a row whose code
            // is "86"; calling equals on the non-null label returns false for a null selectedCode.
            if(area_code.equals(selectedCode)){
                layout.setBackgroundColor(context.getResources().getColor(com.nortatec.module.login.R.color.login_area_selected_color));
            }else{
                layout.setBackgroundColor(context.getResources().getColor(com.nortatec.module.login.R.color.translucent));
            }
        }
    }
}
