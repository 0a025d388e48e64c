/*
 * Shows the exercise entries as swipeable pages with a page indicator, an ad bar and a Sina Weibo
 * share action, inside the toolbar frame that BaseActivity builds. onCreate creates one empty
 * FrameLayout per entry and fills only the first two. SwipeImageLoader then fills the neighbours
 * of the current page and empties pages further away as the user swipes. Sharing asks for
 * confirmation, sends the post, and routes the result through a Handler so the toast is shown on
 * the main thread.
 */
package com.zenverio.healthalarm.ui.a_baojiancao;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.admogo.AdMogoLayout;
import com.admogo.AdMogoManager;
import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLBaojiancao;
import com.zenverio.healthalarm.entity.alarm.BaojianCao;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.zenverio.healthalarm.framework.util.BYMessageUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.framework.util.BYSinaWeiboUtil;
import com.zenverio.healthalarm.framework.util.BYStringUtil;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;
import com.google.ads.AdView;

import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class A001_BaojiancaoActivity extends BaseActivity {
	float startX;
	ViewFlipper viewFlipper = null;

	/**
	 * Shared with SwipeImageLoader, which looks up page containers in it by index.
	 */
	SwipeView mSwipeView;

	/**
	 * One entry per page: the list index equals the page index, and getPageView reads from it.
	 */
	private List<BaojianCao> allSysBaojiancao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs BaseActivity's setup first, because the toolbar setters and getMainLinearLayout
		// below depend on views created there.
		super.onCreate(savedInstanceState);

		setToolBarTitle(R.string.a001_title);
		// Slot 0 is styled as a back button; its click arrives as onLeftButtonItemClick(0), which
		// finishes the activity.
		this.setToolBarLeftButtonByString(R.string.go_back, true);
		this.setToolBarRightButtonByString(R.string.share_sina);

		LinearLayout layoutMain = this.getMainLinearLayout();
		LayoutInflater.from(this).inflate(R.layout.a1_mainlayout, layoutMain);

		initBaojiancaoViews();
		initAdBar();
	}

	@Override
	protected void onDestroy() {
		AdMogoManager.clear();
		super.onDestroy();
	}

	private void initBaojiancaoViews() {
		PageControl mPageControl = (PageControl) this
				.findViewById(R.id.page_control);
		mSwipeView = (SwipeView) this.findViewById(R.id.swipe_view);

		allSysBaojiancao = BLLBaojiancao.getAllSysBaojianCao(this);

		// Every entry gets an empty placeholder so the swipe view knows the full page count, while
		// content is added lazily. Filling page 1 below without a size check requires at least two
		// entries.
		int pageCount = allSysBaojiancao.size();
		for (int i = 0; i < pageCount; i++) {
			mSwipeView.addView(new FrameLayout(this));
		}

		// 初始只加载第0页和第1页，其余页在切换时再加载
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(0))
				.addView(this.getPageView(0));
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(1))
				.addView(getPageView(1));

		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);

		mSwipeView.setPageControl(mPageControl);

		Drawable dr = getResources().getDrawable(R.drawable.active_pink_point);
		mPageControl.setActiveDrawable(dr);
		mPageControl.setInactiveDrawable(getResources().getDrawable(
				R.drawable.inactive_pink_point));
	}

	private RelativeLayout getPageView(int pageIndex) {
		RelativeLayout singleLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.a101_subview, null);
		// pageIndex must lie within 0..size-1 of allSysBaojiancao.
		BaojianCao baojianObject = allSysBaojiancao.get(pageIndex);

		ImageView baojiancaoPicture = (ImageView) singleLayout
				.findViewById(R.id.imageViewBaojiancao);
		// Finds the picture by resource name among this package's drawables; getIdentifier returns
		// 0 when no drawable has that name.
		int id = getResources().getIdentifier(
				baojianObject.getActionPicture(), "drawable", getPackageName());

		baojiancaoPicture.setImageResource(id);
		TextView txtBaojiancao = (TextView) singleLayout
				.findViewById(R.id.txtBaojiancao);
		txtBaojiancao.setText(BYStringUtil.ToDBC(baojianObject.getShuoming()));

		return singleLayout;
	}

	private AdView adView;

	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	private void initAdBar() {
		LinearLayout linearAd = (LinearLayout) this.findViewById(R.id.adLayout);
		AdMogoLayout adMogoLayoutCode = new AdMogoLayout(this,
				"YOUR_ADMOGO_APP_KEY");
		linearAd.addView(adMogoLayoutCode);
	}

	@Override
	public void onLeftButtonItemClick(int itemIndex) {
		super.onLeftButtonItemClick(itemIndex);

		if (itemIndex == 0) {
			this.finish();
		}
	}

	@Override
	public void onRightButtonItemClick(int itemID) {
		super.onRightButtonItemClick(itemID);
		// 分享到新浪微博
		BYMessageUtil.QueryAlert(this, "",
				BYResourceUtil.getStringByResourceID(this, R.string.share_query),
				new BYMessageUtil.queryInterface() {

					@Override
					public void onOKClick() {
						// Sharing runs only after the user confirms; onCancelClick leaves
						// everything as it is.
						shareInWeiBo();
					}

					@Override
					public void onCancelClick() {
					}
				});

	}

	private void shareInWeiBo() {
		BYSinaWeiboUtil sinaControl = new BYSinaWeiboUtil();

		// The file name is appended directly, with no separator added here.
		String strPicturePath = BYFileUtil.GetBaseDocumentPath()
				+ "ad_for_baojiancao.jpg";

		sinaControl.sendNewWeibo(this, BYResourceUtil.getStringByResourceID(
				this, R.string.ShareToFriendsForBaojiancao), strPicturePath,
				new BYSinaWeiboUtil.BYSinaWeiboUtilListener() {

					@Override
					public void onSendWeiboSeccuss() {
						BYDLog.debug("HA", "onSendWeiboSeccuss");
						// Posts to handler instead of showing a toast here, so the toast appears
						// on the handler's thread whichever thread delivers this callback.
						Message message = new Message();
						message.what = SEND_WEIBO_SUCCESS;
						handler.sendMessage(message);

					}

					@Override
					public void onSendWeiboFailed(String errorMessage) {
						BYDLog.debug("HA", "onSendWeiboFailed : "
								+ errorMessage);

						Message message = new Message();
						message.what = SEND_WEIBO_FAILED;
						// The error text travels in the message Bundle under the ERROR key, which
						// handleMessage reads back.
						Bundle b = new Bundle();
						b.putString("ERROR", errorMessage);
						message.setData(b);
						handler.sendMessage(message);
					}

				});

	}

	/**
	 * Values of Message.what that handleMessage switches on.
	 */
	protected static final int SEND_WEIBO_SUCCESS = 0;
	protected static final int SEND_WEIBO_FAILED = 1;

	/** 在主线程显示微博分享结果 */
	Handler handler = new Handler() {
		// The Handler is built in a field initializer with the no-argument constructor, which
		// binds it to the looper of the thread constructing the activity. Any what value other
		// than the two codes is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_WEIBO_SUCCESS:
				BYMessageUtil.ShowToastMessage(A001_BaojiancaoActivity.this,
						"分享成功");
				break;
			case SEND_WEIBO_FAILED:
				String error = msg.getData().getString("ERROR");
				BYMessageUtil.ShowToastMessage(A001_BaojiancaoActivity.this,
						"分享失败:" + error);
				break;
			}
		}
	};

	/**
	 * Swiping from oldPage to newPage fills the page one step beyond newPage and empties the page
	 * one step behind oldPage. Example with 5 pages moving from 2 to 3: container 4 gets page 4
	 * and container 1 is cleared, leaving pages 2, 3 and 4 filled. The bounds checks skip loading
	 * past the last page and clearing before page 0.
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {

		public void onPageChanged(int oldPage, int newPage) {

			if (newPage > oldPage) {
				// 加载下一项
				if (newPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(getPageView(newPage + 1));

				}
				// 卸载上一项
				if (oldPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();
				}
			} else {
				// 加载前一页
				if (newPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(getPageView(newPage - 1));

				}
				// 卸载后一项
				if (oldPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();
				}

			}
		}
	}
}
