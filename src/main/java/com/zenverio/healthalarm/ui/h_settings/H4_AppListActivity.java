/*
 * Lists apps obtained through BLLAppList. A progress dialog is shown while the request runs. When
 * the request fails, initData falls back to the copy saved by BLLAppList. Both callbacks dismiss
 * the dialog and pass to initData, which attaches the adapter. Tapping a row shows the app's name
 * as a toast, and the left toolbar button closes the screen.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLAppList;
import com.zenverio.healthalarm.entity.common.AppInfo;
import com.zenverio.healthalarm.framework.util.BYMessageUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.ui.baseactivity.BlackBackBaseActivity;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class H4_AppListActivity extends BlackBackBaseActivity {

    private ProgressDialog progressDialog = null;

    private ListView mListView;
    private H401_ItemCellAdapter mAdapter;

    /**
     * Built in a field initializer, so it receives the activity before onCreate runs.
     */
    private BLLAppList bllAppList = new BLLAppList(this);

    private List<AppInfo> allAppInfoArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarLeftButtonByString(R.string.go_back,true);
        LinearLayout appListLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.h4_app_list_layout, null);

        this.getBlackBackLayout().setPadding(15,15,15,15);
        this.getBlackBackLayout().addView(appListLayout);
        appListLayout.setPadding(0,0,0,0);
        getAppListFromWeb();
    }

    private void getAppListFromWeb(){
        // The dialog is indeterminate and cancelable; cancelling it only hides the dialog and does
        // not stop the request.
        progressDialog = ProgressDialog.show(this, "",BYResourceUtil.getStringByResourceID(this, R.string.message_info_001), true, true);

        bllAppList.beginGetAppList(new BLLAppList.BLLAppListInterface() {
            @Override
            public void onGetAppListSuccess(List<AppInfo> resultList) {
                progressDialog.dismiss();
                initData(resultList);
            }

            @Override
            public void onGetAppListFailed(String message) {
                progressDialog.dismiss();
                // null tells initData to use the saved copy instead.
                initData(null);
            }
        });
    }



    @Override
    public void onLeftButtonItemClick(final int itemIndex) {
        super.onLeftButtonItemClick(itemIndex);
        finish();
    }


    /**
     * A null list means the fetch failed, so the saved copy is parsed instead. A parse error
     * leaves it null, no adapter is attached and the list stays blank. An empty list gives an
     * adapter with zero rows.
     */
    private void initData(List<AppInfo> resultList){
        if(resultList == null){
            try {
                resultList = bllAppList.getSavedInfoArray();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
        }
        this.allAppInfoArray = resultList;
        if(this.allAppInfoArray!=null){
            mAdapter = new H401_ItemCellAdapter();
            // This view comes from the layout added in onCreate.
            mListView = (ListView)findViewById(R.id.listViewAppList);
            mListView.setAdapter(mAdapter);
            mListView.setCacheColorHint(BYResourceUtil.getResourceColorID(this,
                    R.color.color_blank));

            mListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Row positions map straight to list indexes, with no header row.
                            AppInfo app = allAppInfoArray.get(position);
                            BYMessageUtil.ShowToastMessage(H4_AppListActivity.this,app.getAppName());
                        }
                    });
        }

    }


    /**
     * Reads the outer allAppInfoArray, so it is only created once that list is non-null. getItem
     * and getItemId return fixed placeholder values.
     */
    private class H401_ItemCellAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return allAppInfoArray.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their looked-up views in a ViewHolder tag, so the layout is
            // inflated only for new rows.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(H4_AppListActivity.this).inflate(R.layout.h401_item_cell, null);
                holder.imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
                holder.title = (TextView) view.findViewById(R.id.textViewTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            AppInfo currentApp = allAppInfoArray.get(index);
            holder.title.setText(currentApp.getAppName());

            // Shows R.drawable.android_app_icon until the image at the app's icon URL is loaded,
            // or if it cannot be loaded.
            UrlImageViewHelper.setUrlDrawable(holder.imageViewIcon, currentApp.getAppIcon(), R.drawable.android_app_icon, null);
            return view;
        }

        public final class ViewHolder {
            public ImageView imageViewIcon;
            public TextView title;
        }

    }

}
