/*
 * Collects a feedback text and a contact string from the user and sends them two ways. The trimmed
 * text is added as a reply to the Umeng feedback conversation and synced, and, when it is not
 * blank, it also goes with the contact through the BLC feedback adapter. The adapter's callbacks
 * and any OperationListener result are posted as ON_RESULT messages to resultHandler, which calls
 * onResult(int, Object) to toast the outcome, re-enable the submit button and cancel the progress
 * dialog. The contact is restored from SettingStore in onCreate and saved back in onStop. Touches
 * that reach the activity are forwarded to the two edit fields, and an up event is forwarded only
 * when it lands in a field within 15 pixels of its down point.
 */
package com.iflytek.business.suggestion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.iflytek.blc.feedback.FeedbackType;
import com.iflytek.business.setting.BaseActivity;
import com.iflytek.translate.R;
import com.iflytek.yd.business.operation.entity.BasicInfo;
import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.util.log.Logging;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.AppEnvironment;
import unnamed.BlcFeedbackAdapter;
import unnamed.LogTiming;
import unnamed.NetworkUtil;
import unnamed.OperationListener;
import unnamed.SettingStore;
import unnamed.StatisticsHelper;
import unnamed.ViaFlyLogger;
import unnamed.ViewUtils;

/**
 * ClassName: SuggestionActivity Description: 建议 反馈界面
 * 
 */

public class SuggestionActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, View.OnClickListener, OperationListener {
    private static final String TAG = "SubSettingActivitySuggestion";

    private EditText descEdit;
    private EditText contactEdit;
    private Button submitButton;
    private ScrollView scrollView;
    private int defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    /**
     * Holds the saved contact under the key that onCreate reads and onStop writes.
     */
    private SettingStore settings = SettingStore.getInstance();
    private ProgressDialog progressDialog;
    private String pendingDescription;
    /**
     * Trimmed description of the current submission; this is the text handed to the BLC adapter.
     */
    private String description;
    /**
     * Raw, untrimmed contact text as read at submit time; this untrimmed value is what the BLC
     * adapter receives.
     */
    private String mContactNumber;
    private View backArrow;

    /**
     * Supplies the host and credentials that httpContext hands out; set in onCreate.
     */
    private AppEnvironment httpConfig;
    private Handler handler;
    private BlcFeedbackAdapter feedbackHelper;
    private FeedbackAgent feedbackAgent;
    /**
     * Default Umeng conversation; each submit appends the trimmed description to it as a user
     * reply.
     */
    private Conversation conversation;
    private StatisticsHelper statistics;
    /**
     * Wall-clock time of the last onResume, used by onPause to add the visible time to
     * LogTiming.lastTime.
     */
    private long mOnResumeTime;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, against which isTapOnView measures how far
     * the finger moved.
     */
    private int downX;
    private int downY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        setContentView(R.layout.setting_suggestion_activity);
        backArrow = title.getBackArrow();
        backArrow.setVisibility(View.INVISIBLE);
        this.descEdit = (EditText) this.findViewById(R.id.suggestion_desc);// 描述信息编辑框
        this.contactEdit = (EditText) this.findViewById(R.id.suggestion_number);// 联系方式编辑框
        this.submitButton = (Button) this.findViewById(R.id.suggest_submit);// 提交按钮
        this.submitButton.setOnClickListener(this);
        // This local shadows the field of the same name, so the field stays null until
        // submitFeedback sets it; a contact saved by onStop is put back into the edit field here.
        String mContactNumber=settings
                .getString("com.iflytek.translateIFLY_SUGGESTION_CONTACT");
        if(mContactNumber!=null){
            this.contactEdit.setText(mContactNumber);
        }
        this.scrollView = (ScrollView) findViewById(R.id.scr_whole);
        // Posted so the scroll runs after the layout pass, when the ScrollView has its size;
        // scrolling to (0, 0) starts the form at the top.
        this.scrollView.post(new Runnable() {// 将根视图上移

                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });
        this.pendingDescription = null;
        this.httpConfig = AppEnvironment.getInstance(this);
        this.handler = new Handler();
        this.feedbackHelper = new BlcFeedbackAdapter(this);
        // Umeng feedback agent and its default conversation, used by submitFeedback alongside the
        // BLC adapter.
        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();
        if (!NetworkUtil.isNetworkConnected(this)) {
            conversation.sync(null);
        }
        // statistics must exist before onResume calls statistics.start(), so it is built here in
        // onCreate.
        setupStatistics();
    }

    @Override
    public void onClick(View v) {
        // Focus is dropped from both fields before acting, whichever view was clicked.
        descEdit.clearFocus();
        contactEdit.clearFocus();
        switch (v.getId()) {
            case R.id.back_arrow:// 返回
                finish();
                break;
            case R.id.suggest_submit:
                submitFeedback();
                break;
        }
    }

    /**
     * Shows the outcome of one submission. A null result shows the no-network tip; every BLC
     * onError arrives this way, since it posts a null object. A BasicInfo that is not successful
     * shows its own description or, without one, the generic network-error tip; success shows the
     * sent tip and clears the description field. It expects progressDialog to have been set by
     * submitFeedback.
     */
    protected void onResult(int errorCode, Object result) {
        ViaFlyLogger.logDebug(TAG, "onResult BLC errorCode" + errorCode + " "
                + result);
        if (result == null) {
            Toast tipSugResult = Toast.makeText(getApplicationContext(),
                    getString(R.string.tip_suggestion_send_no_net),
                    Toast.LENGTH_SHORT);
            tipSugResult.setGravity(Gravity.CENTER, 0, 0);
            tipSugResult.show();
        } else {
            BasicInfo ret = (BasicInfo) result;
            if (ret == null || !ret.isSuccessful()) {
                Toast t = Toast.makeText(
                        getApplicationContext(),
                        ret != null && ret.getDesc() != null ? ret.getDesc()
                                : getString(R.string.tip_suggestion_send_net_err),
                        Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            } else {
                Toast tipSugResult = Toast.makeText(getApplicationContext(),
                        getString(R.string.tip_suggestion_sendsucc),
                        Toast.LENGTH_SHORT);
                tipSugResult.setGravity(Gravity.CENTER, 0, 0);
                tipSugResult.show();
                this.descEdit.setText("");
            }
        }
        // cancel() dismisses the dialog, which fires onDismiss, so feedbackHelper.cancel() also
        // runs after each result.
        this.submitButton.setEnabled(true);
        progressDialog.cancel();

    }

    /**
     * Reads both fields, records the contact as Umeng user info when it is not blank, and appends
     * the trimmed text to the Umeng conversation and syncs it, even when that text is empty. Only
     * a non-blank description reaches the BLC adapter; a blank one just shows the no-description
     * tip.
     */
    private void submitFeedback() {
        description = descEdit.getText().toString();
        mContactNumber=contactEdit.getText().toString();
        String info = description.trim();
        String contact = mContactNumber.trim();
        if (contact.length() != 0) {
            UserInfo userInfo = new UserInfo();
            Map<String, String> contactMap = new HashMap<String, String>();
            // Umeng user info takes contacts as a map; the trimmed contact is stored under the key
            // plain.
            contactMap.put("plain", contact);
            userInfo.setContact(contactMap);
            feedbackAgent.setUserInfo(userInfo);
        }
        conversation.addUserReply(info);
        conversation.sync(null);
        if (description != null) {
            description = description.trim();
        }
        if (description.equals("")) { // 反馈信息不允许为空
            Toast tip = Toast.makeText(getApplicationContext(),
                    getString(R.string.tip_suggestion_nodesc),
                    Toast.LENGTH_SHORT);
            tip.setGravity(Gravity.CENTER, 0, 0);
            tip.show();
        } else {
            // The button stays disabled until onResult or onDismiss re-enables it, which blocks a
            // second submit while one is pending.
            submitButton.setEnabled(false);
            // A new dialog per submit; its dismiss listener is this activity, so closing it from
            // the user side also cancels the request.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.tip_suggest_submit_title));
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            // Callbacks are posted to resultHandler rather than handled in place, so onResult runs
            // on the thread that owns that handler. Success posts arg1 0 with the BasicInfo; error
            // posts the error code with a null object. The description is trimmed but
            // mContactNumber is passed untrimmed.
            this.feedbackHelper.submitFeedback(
                    new BlcFeedbackAdapter.FeedbackListener() {
                        @Override
                        public void onSuccess(BasicInfo info) {
                            resultHandler.sendMessage(resultHandler
                                    .obtainMessage(
                                            ResultHandler.ON_RESULT,
                                            0,
                                            -1, info));
                        }

                        @Override
                        public void onError(int errorCode) {
                            resultHandler.sendMessage(resultHandler
                                    .obtainMessage(ResultHandler.ON_RESULT,
                                            errorCode, -1, null));
                        }
                    }, FeedbackType.OTHER, description, mContactNumber, null);
        }
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity.
     */
    private ResultHandler resultHandler = new ResultHandler();

    /**
     * Reads httpConfig on each call, so these methods only work after onCreate has set it.
     */
    private HttpContext httpContext = new HttpContext() {
        @Override
        public Context getContext() {
            return getApplicationContext();
        }

        @Override
        public HttpHost getHttpHost() {
            return httpConfig.getHttpHost();
        }

        @Override
        public UsernamePasswordCredentials getUserPasswordCred() {
            return httpConfig.getUserPasswordCred();
        }
    };

    /**
     * Results from the OperationListener path take the same route as BLC results; the operation
     * goes in arg2 and the request id is dropped. onResult later casts the result to BasicInfo.
     */
    @Override
    public void onResult(int errorCode, OperationInfo result,
            long requsetId, int operation) {
        this.resultHandler.sendMessage(this.resultHandler.obtainMessage(
                ResultHandler.ON_RESULT, errorCode, operation, result));
    }

    /**
     * dispatchMessage is overridden instead of handleMessage, so each message goes straight to
     * this switch; only ON_RESULT is acted on and arg2 is ignored.
     */
    private class ResultHandler extends Handler {
        private static final int ON_RESULT = 0;

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ON_RESULT:
                    onResult(msg.arg1, msg.obj);
                    break;
            }
        }
    }

    /**
     * Runs on every dismissal of the progress dialog, both from onResult's cancel and from the
     * user, re-enabling submit and stopping the pending adapter request.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ViaFlyLogger.logDebug(TAG, "onDismiss " + dialog);
        submitButton.setEnabled(true);
        feedbackHelper.cancel();
    }

    /**
     * Handles touches no view consumed. On down it records the raw position and forwards the event
     * to whichever edit field lies under it; on up it forwards only a tap, as judged by
     * isTapOnView, to the field under it. The return value is true only for such a tap, and false
     * for down and every other action.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handleUpEvent = false;
        Log.i(TAG,"onTouchEvent, action is "+ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // check if touch outside view
                this.downX = (int) ev.getRawX();
                this.downY = (int) ev.getRawY();
                if (ViewUtils.isTouchInsideView(ev, descEdit)) {
                    descEdit.dispatchTouchEvent(ev);
                }
                if (ViewUtils.isTouchInsideView(ev, contactEdit)) {
                    contactEdit.dispatchTouchEvent(ev);
                }
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                // check if touch move outside control
                handleUpEvent = isTapOnView(ev);
                if (handleUpEvent) {
                    if (ViewUtils.isTouchInsideView(ev, descEdit)) {
                        descEdit.dispatchTouchEvent(ev);
                        break;
                    }
                    if (ViewUtils.isTouchInsideView(ev, contactEdit)) {
                        contactEdit.dispatchTouchEvent(ev);
                        break;
                    }
                    super.onTouchEvent(ev);
            }
        }
        return handleUpEvent;
    }

    /**
     * A tap is an up event inside either edit field whose straight-line distance from the recorded
     * down point is at most 15 pixels. For example, a down at (100, 200) and an up at (109, 212)
     * move sqrt(81 + 144) = 15, a tap; an up at (110, 212) moves about 15.6, not a tap.
     */
    private boolean isTapOnView(MotionEvent ev) {
        boolean handleUpEvent = false;
        int maxPermitsMoveDistance = 15;
        if (ViewUtils.isTouchInsideView(ev, descEdit)
                || ViewUtils.isTouchInsideView(ev, contactEdit)) {
            float moveDistance = (float) Math.sqrt(Math.pow((ev.getRawX()-downX), 2)+ Math.pow((ev.getRawY()-downY), 2));
            if (moveDistance <= maxPermitsMoveDistance) {
                handleUpEvent = true;
                Logging.i(TAG, "event is in this view, move distance is "
                        + moveDistance + " ,permit max distance is "
                        + maxPermitsMoveDistance
                        + " ,handleUpEvent is " + handleUpEvent);
            }
        }
        return handleUpEvent;
    }
    @Override
    public void onResume() {
        // 屏幕方向设置
        int orientation = SettingStore.getInstance().getInt(
                "com.iflytek.translateSCREEN_ORIENTATION",
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // A stored landscape or portrait value is applied as is; anything else, including an unset
        // value, falls back to following the sensor.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        MobclickAgent.onResume(this);
        mOnResumeTime = System.currentTimeMillis();
        statistics.start();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private String getContact()
    {
        String currentContact=contactEdit.getText().toString();
        if(currentContact!=null){
            currentContact=currentContact.trim();
        }
        return currentContact;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        //存储联系人信息
        if (getContact() != null && !getContact().equals(""))
        {
            // Only a non-blank contact is saved, so clearing the field does not erase the contact
            // stored earlier; onCreate reads the same key.
            settings.putString("com.iflytek.translateIFLY_SUGGESTION_CONTACT", getContact());
        }
    }

    @Override
    public void onPause() {
        // Adds the time since onResume to the shared total; for example, resumed at 1000 ms and
        // paused at 4000 ms adds 3000.
        LogTiming.lastTime += System.currentTimeMillis() - mOnResumeTime;
        MobclickAgent.onPause(this);
        statistics.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // descEdit and submitButton are nulled here, so the pending request and any queued
        // results are dropped first to keep onResult from reaching them after destroy.
        feedbackHelper.cancel();
        resultHandler.removeMessages(ResultHandler.ON_RESULT);
        submitButton.setOnClickListener(null);
        descEdit = null;
        submitButton = null;
        scrollView = null;
    }

    /**
     * Creates the statistics helper with an empty callback; onResume and onPause start and stop
     * it.
     */
    private void setupStatistics() {
        statistics = new StatisticsHelper(this);
        statistics.setCallback(new StatisticsHelper.Callback() {
        });
    }
}
