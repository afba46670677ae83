/*
 * Collects free-form feedback and sends it through settingService.sendFeedback as a title plus a
 * body joined with "</br>" breaks. The send menu item starts sendFeedback. A logged-out user's
 * text is sent straight away with a fixed title. For a logged-in user, the body gains nickname,
 * gender, id and city, then one line for each linked Tencent or Weibo account from
 * buildPlatformObservable, and it is sent only when that stream ends.
 */
package com.garrorix.app.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.GarrorixApp;
import com.garrorix.app.core.UserManager;
import com.garrorix.app.core.thirdparty.sns.SnsPreferencesHelper;
import com.garrorix.app.data.GarrorixCollections;
import com.garrorix.app.data.api.model.CommonResult;
import com.garrorix.app.data.api.model.GarrorixGender;
import com.garrorix.app.data.api.model.GarrorixUser;
import com.garrorix.app.data.api.service.SettingService;
import com.garrorix.app.data.api.service.tencent.TencentClient;
import com.garrorix.app.data.api.service.weibo.WeiboClient;
import com.garrorix.app.ui.base.GarrorixActivity;
import com.garrorix.app.ui.custom.dialog.ProgressDialogCommonFragment;
import com.garrorix.app.utils.ToastHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends GarrorixActivity {

    @Inject
    SettingService settingService;
    @Inject
    UserManager userManager;
    EditText editText;
    EditText bottomEditText;
    ProgressDialogCommonFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("反馈意见");
        setContentView(R.layout.activity_setting_feedback);
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the cursor in the main field each time the screen resumes.
        editText.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu comes from the recommend_restaurant resource; its action_send item triggers
        // sendFeedback.
        getMenuInflater().inflate(R.menu.recommend_restaurant, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_send:
                sendFeedback();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendFeedback() {
        String content = editText.getText().toString();
        final String bottomText = bottomEditText.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a message of spaces alone is
        // still sent.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show(getApplicationContext(), "写点什么吧~");
            return;
        }

        // The buffer must be final so the anonymous subscriber below can append to it. Its
        // callbacks run on the main thread.
        final StringBuffer stringBuffer = new StringBuffer();
        if (!userManager.isLoggedIn()) {
            // Logged-out body, in order: content, a blank line, the user name line, a blank line,
            // the bottom text. No progress dialog is shown on this path.
            stringBuffer.append(content).append("</br>").append("</br>");
            stringBuffer.append("用户名:").append("未登录").append("</br>");
            stringBuffer.append("</br>").append(bottomText);
            submitFeedback("Tastenote - 来自未登录的反馈", stringBuffer.toString());
            return;
        }

        final GarrorixUser garrorixUser = userManager.getCurrentUser();
        // The progress dialog is shown only on the logged-in path and is closed in onCompleted
        // before submitting.
        progressDialog = ProgressDialogCommonFragment.show(getActivity(), "发送中");

        final String title = new StringBuilder("Tastenote - 来自").append(garrorixUser.getNickName()).append("的反馈").toString();
        // Any gender other than GarrorixGender.Male, including null, gets the second label.
        final String gender = garrorixUser.getGender() == GarrorixGender.Male ? "男" : "女";

        stringBuffer.append(content).append("</br>").append("</br>");
        stringBuffer.append("用户名：").append(garrorixUser.getNickName()).append("（").append(gender).append("）</br>");
        stringBuffer.append("用户ID：").append(garrorixUser.getUserId()).append("</br>");
        stringBuffer.append("所在城市：").append(garrorixUser.getCityName()).append("</br>");

        // The feedback is sent once the linked SNS accounts' info has been collected
        buildPlatformObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                        // The bottom text is appended last, after any platform lines, so it always
                        // ends the body.
                        stringBuffer.append("</br>").append(bottomText);
                        submitFeedback(title, stringBuffer.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup only leaves out that network's line: the feedback is
                        // still sent.
                        onCompleted();
                    }

                    @Override
                    public void onNext(String s) {

                        // Lines arrive in concat order, Tencent before Weibo, and each is followed
                        // by a break.
                        stringBuffer.append(s).append("</br>");
                    }
                });
    }

    /**
     * The request runs on a new thread and its result is delivered on the main thread. Success
     * closes the screen; a failure keeps it, with the text, for another try.
     */
    final void submitFeedback(final String title, final String content) {
        settingService
                .sendFeedback(title, content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.show(getApplicationContext(), "网络不给力，发送失败");
                    }

                    @Override
                    public void onNext(CommonResult commonResult) {
                        // A response whose isSuccess is false gets the same toast as a transport
                        // error.
                        if (commonResult.isSuccess()) {
                            ToastHelper.show(getApplicationContext(), "发送成功");
                            finish();
                        } else {
                            ToastHelper.show(getApplicationContext(), "网络不给力，发送失败");
                        }
                    }
                });
    }

    /**
     * Each authorized network adds one source whose item is mapped to a labelled line. concat
     * subscribes to the next source only after the previous one completes. With neither network
     * authorized, the array is empty and the result completes at once with no items, so the body
     * carries only the user fields. The Weibo uid is parsed with Long.valueOf while building, on
     * the calling thread, so a non-numeric uid throws here, outside any subscriber's onError.
     */
    public Observable<String> buildPlatformObservable() {
        Observable<String> tencentInfoObservable = null;
        Observable<String> weiboInfoObservable = null;
        if (SnsPreferencesHelper.getInstance(getApplicationContext()).isTencentAuthorized()) {
            tencentInfoObservable = TencentClient.getUserInfo(this)
                    .map(new Func1<Object, String>() {
                        @Override
                        public String call(Object userInfo) {
                            return new StringBuilder("腾讯微信昵称：").append(userInfo).toString();
                        }
                    });
        }
        if (SnsPreferencesHelper.getInstance(getApplicationContext()).isWeiboAuthorized()) {
            weiboInfoObservable = WeiboClient.create(GarrorixApp.get(getApplicationContext()),
                    SnsPreferencesHelper.getInstance(getActivity().getApplicationContext()).getWeiboAccessToken())
                    .getUserInfo(Long.valueOf(SnsPreferencesHelper.getInstance(getActivity().getApplicationContext()).getWeiboUid()))
                    .map(new Func1<Object, String>() {
                        @Override
                        public String call(Object user) {
                            return new StringBuilder("新浪微博昵称：").append(user).toString();
                        }
                    });
        }

        List<Observable<String>> platformObservables = GarrorixCollections.newArrayList();
        if (tencentInfoObservable != null) {
            platformObservables.add(tencentInfoObservable);
        }
        if (weiboInfoObservable != null) {
            platformObservables.add(weiboInfoObservable);
        }
        int size = platformObservables.size();
        // toArray gets an array of exactly size elements; the cast gives it the element type that
        // Observable.from needs.
        return Observable.concat(Observable.from((Observable<String>[]) platformObservables.toArray(new Observable[size])));
    }
}
