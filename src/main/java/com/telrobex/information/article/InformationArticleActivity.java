/*
 * Shows a single information article, either as a text-and-image page or as a video page, chosen
 * by whether the loaded article has a vhallId. onCreate registers result callbacks on the shared
 * condition object and then asks it to load the article named by the intent's "id" extra. The
 * success callback stores the article, swaps in the matching fragment and fills the bottom bar.
 * Fragment callbacks then decide whether comments are shown or a paid mask covers the page. Like
 * and collect requests go out through the same condition, and their callbacks flip the cached
 * article fields and refresh the bottom bar.
 */
package com.telrobex.information.article;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telrobex.comment.CommentFragment;
import com.telrobex.comment.common.widget.CommentBottomView;
import com.telrobex.comment.common.widget.FontSizeView;
import com.telrobex.information.R;
import com.telrobex.information.article.view.InformationMaskView;
import com.telrobex.information.model.InformationArticle;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 资讯文章页面
 */
public class InformationArticleActivity extends BaseActivity implements View.OnClickListener, SetSizePanel.SetSizeCallBack, InformationGeneralArticleFragment.ArticleLoadListener,
        PlayFragment.PinCallback, CommentFragment.CommentLoadListener, CommentFragment.KeyboardHideListener {

    /**
     * Shared request object: load, like and collect calls are made on it, and their results arrive
     * through the Character callbacks registered in onCreate.
     */
    private InfomationArticleCondition condition;
    private CoordinatorTouchLayout coordinatorArticle;

    private CollapsingToolbarLayout viewCollapsing;
    private ImageView ivBack;
    private TextView tvArticleCommentText;
    private ImageView ivArticleMore;

    private InformationMaskView viewInformationMask;
    private CommentBottomView commentBottomView;

    private ViewPager vpArticle;

    private InformationGeneralArticleFragment generalArticleFragment;
    /**
     * Last loaded article; stays null until the first successful load, so the listeners below
     * check it before use.
     */
    private InformationArticle article;
    /**
     * Font size index 0 to 3, mapped by getSetSize; 1 is the standard size and the default when
     * nothing is saved.
     */
    private int sizePosition = 1;
    private FragmentAdapter fragmentAdapter;
    private CommentFragment commentFragment;
    private ArticleLoading articleLoading;
    /**
     * Guards setCommentData so the comment list is set up once per load; switchPlayFragment clears
     * it again.
     */
    private boolean finished;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_general_article);
        condition = Life.condition(this, InfomationArticleCondition.class);

        coordinatorArticle = (CoordinatorTouchLayout) findViewById(R.id.coordinator_article);
        viewCollapsing = (CollapsingToolbarLayout) findViewById(R.id.viewCollapsing);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvArticleCommentText = (TextView) findViewById(R.id.tv_article_comment_text);
        ivArticleMore = (ImageView) findViewById(R.id.iv_article_more);
        ivArticleMore.setOnClickListener(this);

        viewInformationMask = (InformationMaskView) findViewById(R.id.view_information_mask);

        commentBottomView = (CommentBottomView) findViewById(R.id.layout_comment);
        commentBottomView.setCommentBottomViewListener(commentBottomViewListener);

        vpArticle = (ViewPager) findViewById(R.id.vp_article);

        // The callbacks must be registered before initArticle starts the request, or the first
        // result could be missed.
        condition.plotGeneralArticle.add(this, generalArticleCharacter);

        condition.plotLike.setExceptions(this, ApiManager.getExceptions(this));
        condition.plotLike.add(this, likedCharacter);
        condition.plotCollect.setExceptions(this, ApiManager.getExceptions(this));
        condition.plotCollect.add(this, collectCharacter);
        initArticle(getIntent());
    }

    protected void initArticle(Intent intent) {
        String articleId = intent.getStringExtra("id");
        condition.generalArticle(articleId);
    }

    private com.telrobex.platform.architecture.Character<InformationArticle> generalArticleCharacter = new com.telrobex.platform.architecture.Character<InformationArticle>() {
        @Override
        public void onSuccess(InformationArticle informationArticle) {
            // The loading view is shown here, when the result arrives, and dismissed later by
            // setCommentData, onPageFinished, onPageError or loadFinished.
            showLoading();
            if (informationArticle == null) {
                dismissLoadView();
                return;
            }
            InformationArticleActivity.this.article = informationArticle;
            if (TextUtils.isEmpty(informationArticle.vhallId)) {
                // 图文
                switchArticleFragment();
            } else {
                // 视频
                switchPlayFragment();
                // Video articles have no page-finished event to wait for, so comments are set up
                // at once; text articles get them from onPageFinished.
                setCommentData();
            }
            setBottomData();

            // Missing user or shareInfo values are sent as empty strings; the article type label
            // depends on shareInfo.oType being 3.
            Collector.track("ArticleDate",
                    Property.obtain()
                            .add("create_time", informationArticle.createdAt)
                            .add("teacher_id",
                                    informationArticle.user == null
                                            ? ""
                                            : String.valueOf(informationArticle.user.userId))
                            .add("article_type", informationArticle.shareInfo != null
                                    ? informationArticle.shareInfo.oType == 3
                                    ? "研报" : "文章" : "")
                            .add("teacher_name", informationArticle.user != null ? informationArticle.user.nickname : "")
                            .add("article_id", informationArticle.id)
                            .add("article_title", informationArticle.shareInfo != null ? informationArticle.shareInfo.title : "")
                            .add("source", SensorsDataAPI.sharedInstance().getLastScreenUrl())
                            .get()
            );
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
            // Dismisses the loading view before showing the error message, so the screen is not
            // left blocked.
            dismissLoadView();
            Notifier.explain(InformationArticleActivity.this, throwable.getMessage());
        }
    };

    protected void switchPlayFragment() {
        ivArticleMore.setVisibility(View.GONE);
        // Clears the once-only guard so setCommentData, called right after, builds or refreshes
        // the comment list for this article.
        finished = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment already tagged "play", for example one the FragmentManager restored,
        // instead of adding a second copy.
        PlayFragment playFragment = (PlayFragment) fragmentManager.findFragmentByTag("play");
        if (playFragment == null) {
            playFragment = new PlayFragment();
            fragmentManager.beginTransaction().replace(R.id.fl_information_article, playFragment, "play").commit();
        }
    }

    protected void switchArticleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        generalArticleFragment = (InformationGeneralArticleFragment) fragmentManager.findFragmentByTag("article");
        if (generalArticleFragment == null) {
            // The saved size is read only when a new fragment is made; it is passed to the
            // fragment as a size value through getSetSize.
            sizePosition = getFontSize();
            generalArticleFragment = InformationGeneralArticleFragment.getInstance(article, getSetSize(sizePosition));
            generalArticleFragment.setArticleLoadListener(this);
            fragmentManager.beginTransaction().replace(R.id.fl_information_article, generalArticleFragment, "article").commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivArticleMore) {
            // The sharing panel comes from the router and is only opened when the service exists
            // and the article has shareInfo.
            SharingService service = Router.getService(SharingService.class, "service_article_sharing");
            if (service != null) {
                // A font-size picker is inflated fresh on each tap and handed to the share panel
                // as its parent view; picking a size updates the field, resizes the text and saves
                // the choice.
                FontSizeView fontSizeView = (FontSizeView) LayoutInflater.from(this).inflate(R.layout.information_font_size, null).findViewById(R.id.viewFontSize);
                fontSizeView.setDefaultPosition(sizePosition);
                fontSizeView.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
                    @Override
                    public void onChangeListener(int i) {
                        sizePosition = i;
                        setSize(sizePosition);
                        saveFontSize(sizePosition);
                    }
                });
                if (article != null && article.shareInfo != null) {
                    InformationArticle.ShareInfo shareInfo = article.shareInfo;
                    service.startSharing(
                            getActivity(),
                            "ArticleShare",
                            article.id,
                            shareInfo.title,
                            shareInfo.desc,
                            shareInfo.imgUrl,
                            shareInfo.link,
                            (View) fontSizeView.getParent(),
                            null
                    );
                }
            }
        } else if (view == ivBack) {
            finish();
        }
        // Reports every click, whichever branch ran, to the analytics auto-tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    void showLoading() {
        // Creates the loading view lazily and reuses that one instance on later calls.
        if (articleLoading == null) {
            articleLoading = new ArticleLoading(this);
        }
        articleLoading.show();
    }

    void dismissLoadView() {
        if (articleLoading != null) {
            articleLoading.dismiss();
        }
    }

    private CommentBottomView.CommentBottomViewListener commentBottomViewListener = new CommentBottomView.CommentBottomViewListener() {
        @Override
        public void showEdit() {
            // The comment fragment exists only after setCommentData has run, so the editor cannot
            // open before comments are set up.
            if (commentFragment == null) return;
            commentFragment.setArticleId(article.id);
            commentFragment.showEdit(
                    String.valueOf(article.oid),
                    "",
                    0,
                    null,
                    false,
                    0
            );
        }

        @Override
        public void bottomLiked() {
            if (article == null) return;
            // Only sends the request; counts and the liked state change in likedCharacter once it
            // succeeds.
            condition.like(article.oid, article.type);
        }

        @Override
        public void articleShare() {
            SharingService service = Router.getService(SharingService.class, "service_article_sharing");
            if (service != null) {
                // Same share panel as the top-bar button, but without the font-size picker.
                if (article == null || article.shareInfo == null) return;
                InformationArticle.ShareInfo shareInfo = article.shareInfo;
                service.startSharing(
                        getActivity(),
                        "ArticleShare",
                        article.id,
                        shareInfo.title,
                        shareInfo.desc,
                        shareInfo.imgUrl,
                        shareInfo.link,
                        null,
                        null
                );
            }
        }

        @Override
        public void collected() {
            if (article == null) return;
            condition.collect(article.id);
        }
    };

    private void setBottomData() {
        // Writes the cached article's counts and flags into the bottom bar; the like and collect
        // callbacks call this again after changing those fields.
        commentBottomView.setCommentTotalNum(article.commentNum);
        commentBottomView.setLikedTotalNum(article.liked);
        commentBottomView.setLiked(article.isLike == 0);
        commentBottomView.setCollection(article.isCollected());
    }

    @Override
    public void setSize(int founts) {
        // Video articles have no text fragment, so a size change is ignored there.
        if (generalArticleFragment == null)
            return;
        sizePosition = founts;
        generalArticleFragment.setSize(getSetSize(sizePosition));
    }

    private int getFontSize() {
        SharedPreferences sharedPreferences = getSharedPreferences("information_article", Context.MODE_PRIVATE);
        // Falls back to index 1, the standard size, when nothing has been saved yet.
        return sharedPreferences.getInt("information_size", 1);
    }

    void setCommentData() {
        // Dismisses the loading view first, even when the guard below returns early.
        dismissLoadView();
        if (finished) return;
        finished = true;

        // The adapter and comment fragment are made once and attached to the pager; later loads
        // only call update with the new oid and type.
        if (commentFragment == null) {
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            commentFragment = new CommentFragment();
            commentFragment.setKeyboardHideListener(this);
            commentFragment.setCommentLoadListener(this);
            fragmentAdapter.addFragment(commentFragment);
            vpArticle.setAdapter(fragmentAdapter);
        }
        commentFragment.update(article.oid, article.type);
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onPageFinished() {
        dismissLoadView();
        if (article == null) return;
        // Paid articles get the mask with the disclaimer instead of comments: touch dispatch on
        // the coordinator is turned on, the collapsing bar is set to exit until collapsed, and the
        // comment pager is hidden.
        if (article.isPay()) {
            coordinatorArticle.setDispatch(true);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) viewCollapsing.getLayoutParams();
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            viewCollapsing.getLayoutParams();
            viewInformationMask.setVisibility(View.VISIBLE);
            if (article.disclaimer != null) {
                viewInformationMask.setDisclaimer(article.disclaimer.content);
            }
            vpArticle.setVisibility(View.GONE);
        } else {
            // Free articles get their comment list once the page has finished loading.
            setCommentData();
        }
    }

    @Override
    public void onPageError() {
        // A page error only ends loading; comments are not set up in that case.
        dismissLoadView();
    }

    @Override
    public void loadFinished() {
        tvArticleCommentText.setVisibility(View.VISIBLE);
        dismissLoadView();
    }

    private com.telrobex.platform.architecture.Character<String> likedCharacter = new com.telrobex.platform.architecture.Character<String>() {
        @Override
        public void onSuccess(String result) {
            // Flips isLike between 0 and 1, then adjusts the count from the new state: isLike 0
            // and liked 5 become isLike 1 and liked 6, and a second success brings them back to 0
            // and 5.
            article.isLike = article.isLike == 0 ? 1 : 0;
            article.liked = article.isLike == 0 ? article.liked - 1 : article.liked + 1;
            Collector.track("ArticleLikes", Property.obtain().add("article_id", article.id).get());
            setBottomData();
        }
    };

    private com.telrobex.platform.architecture.Character<Object> collectCharacter = new com.telrobex.platform.architecture.Character<Object>() {
        @Override
        public void onSuccess(Object result) {
            // Flips collected between 0 and 1 locally once the request succeeds, then updates the
            // bar and shows the result.
            article.collected = article.collected == 0 ? 1 : 0;
            commentBottomView.setCollection(article.isCollected());
            commentBottomView.showCollectionSuccess(article.isCollected());
        }
    };

    void saveFontSize(int size) {
        SharedPreferences sharedPreferences = getSharedPreferences("information_article", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes the value synchronously, so the next getFontSize in this process sees the
        // new size.
        editor.putInt("information_size", size).commit();
    }

    @Override
    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        // Passed to the play fragment through PinCallback so it can work with this activity's
        // collapsing toolbar.
        return viewCollapsing;
    }

    @Override
    public void commentKeyboardHide(String commentContent) {
        if (commentBottomView != null) {
            // Keeps the unsent comment text in the bottom bar after the keyboard hides.
            commentBottomView.setCommentTalkText(commentContent);
        }
    }

    int getSetSize(int size) {
        // Turns the size index into the value the text fragment uses, 100 being standard: index 2
        // gives 110, and any index outside 0 to 3 falls back to 100.
        switch (size) {
            case 0:
                return 90; // 小号字体
            case 1:
                return 100; // 标准字体
            case 2:
                return 110; // 大号字体
            case 3:
                return 120; // 特大字体
            default:
                return 100;  // 标准字体
        }
    }
}
