/*
 * Drives the home screen: it wires the speech and text-input panels, the language popup and the
 * record list, and keeps two in-memory lists, chat history and collected records, behind the two
 * adapters. initViews must run first, because it looks up the views and creates the lists and
 * adapters that switchMode, the speech callbacks and paging all use. Typed or recognized text
 * becomes currentInfo and is appended to historyList, and the SpeechView callbacks later fill in
 * its translation through updateTranslateResult. Older history is prepended and further collect
 * pages are appended by loadHistoryPage and loadCollectPage, driven by pull-to-refresh and by
 * messages from the list view.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.base.skin.customView.XEditText;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.business.home.view.SpeechView;
import com.iflytek.business.home.view.TranslateListView;
import com.iflytek.translate.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainViewController implements View.OnClickListener, View.OnTouchListener, LanguagePopup.LanguageListener {

    private Context context;
    private View rootView;

    // 录音按钮所在的区域，包括左右各一个 小按钮
    private FrameLayout btnLayout;

    private TranslateListView recordListView;

    // 两个模式，默认是语音
    private View speechView;
    private View editView;

    // 语音模式下，中间的语音按钮
    private SpeechView speechButton;
    // 两个小按钮，语音模式下的，切换到文本模式，还有另外的语言
    private LinearLayout textModeButton;
    private LinearLayout otherSwitchButton;

    // 文本模式下，有个编辑框，可以开始翻译，也可以切换回语音模式
    private LinearLayout speechModeButton;
    private XEditText editText;
    private LinearLayout sendButton;

    // 最近翻译的一条，可能已经在聊天记录里面了
    private HistoryTranslateInfo currentInfo = null;

    // adapter
    private HistoryRecordAdapter2 historyAdapter;
    private CollectListAdapter collectAdapter;
    // 数据源
    private List<HistoryTranslateInfo> historyList;
    private List<HistoryTranslateInfo> collectList;

    // 当前是不是聊天记录模式
    private boolean isHistoryMode;
    private SettingStore prefs = SettingStore.getInstance();
    /**
     * Date of the last record handled while a history page is built, in yyyy-MM-dd form;
     * loadHistoryPage sets it to null at the start of each page.
     */
    private String lastDateString;
    /**
     * 历史记录的页面管理
     */
    private int historyTotalPages = Integer.MAX_VALUE;
    /**
     * Number of history pages already loaded; loadHistoryPage stops once it exceeds
     * historyTotalPages - 1.
     */
    private int currentHistoryPage;

    /**
     * 收集内容的页面管理
     */
    private int collectTotalPages = Integer.MAX_VALUE;
    /**
     * Number of collect pages already loaded; loadCollectPage increments it before each fetch, so
     * the first fetch asks for page 1.
     */
    private int collectPage;
    /**
     * Total count of collected records from the last page load; onLoadMore compares it with
     * collectList's size to decide whether more remain.
     */
    private int collectTotalCount;

    /**
     * Created on the first tap of the other-language button and reused after that.
     */
    private LanguagePopup languagePopup;
    // 暂时没用
    long lastActionTime = 0;

    /**
     * Holds the long-press runnable posted on ACTION_DOWN in the edit box until ACTION_UP removes
     * it.
     */
    private Handler touchHandler = new Handler();

    public MainViewController(Context context, View rootView) {
        super();
        this.context = context;
        this.rootView = rootView;
    }

    /**
     * The text panel is hidden so the speech panel shows first. The lists and adapters are created
     * last; the listeners registered before them reach the adapters only when they fire.
     */
    public void initViews() {
        btnLayout = (FrameLayout) rootView.findViewById(R.id.btn);
        recordListView = (TranslateListView) rootView.findViewById(R.id.record_list_view);

        speechView = rootView.findViewById(R.id.speech_view);
        editView = rootView.findViewById(R.id.edit_view);

        speechButton = (SpeechView) speechView.findViewById(R.id.main_button_mic);
        textModeButton = (LinearLayout) speechView.findViewById(R.id.speech_switch_text_mode_btn);
        otherSwitchButton = (LinearLayout) speechView.findViewById(R.id.speech_switch_other);

        speechModeButton = (LinearLayout) editView.findViewById(R.id.speech_view_switch_speech_mode_btn);
        editText = (XEditText) editView.findViewById(R.id.main_speech_view_edit_text);
        editText.setOnTouchListener(this);

        sendButton = (LinearLayout) editView.findViewById(R.id.speech_view_send_btn);

        textModeButton.setOnClickListener(this);
        speechModeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        otherSwitchButton.setOnClickListener(this);
        editView.setVisibility(View.GONE);


        setupRefreshListener();
        registerSpeechListener();
        initAdapters();
    }

    public List<HistoryTranslateInfo> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<HistoryTranslateInfo> HistoryList) {
        this.historyList = HistoryList;
    }

    private void initAdapters() {
        historyList = new ArrayList<HistoryTranslateInfo>();
        collectList = new ArrayList<HistoryTranslateInfo>();

        historyAdapter = new HistoryRecordAdapter2(historyList, context);
        collectAdapter = new CollectListAdapter(collectList, context);

        // The list view sends what 0 to ask for more collected records.
        recordListView.setMessageHandler(messageHandler);
    }


    private SpeechView.SpeechListener speechListener = new SpeechView.SpeechListener() {

        @Override
        public void onTranslated(HistoryTranslateInfo info, int id) {
            // Fills the translation into the pending currentInfo, or adds info as a new row when
            // nothing is pending.
            updateTranslateResult(info, id);
        }

        @Override
        public void onTranslateFailed(HistoryTranslateInfo info, int error) {
            Log.d("MainView", "onAfterTranslateError:" + error);
            // A failed translation is still shown, with -2 stored as the record id.
            updateTranslateResult(info, -2);
        }

        @Override
        public void onSpeechAborted() {
            historyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSpeechBegin() {
            // A new speech session drops the pending record, so the next callback adds the
            // callback's own info as a new row.
            if (currentInfo != null) {
                currentInfo = null;
            }
        }
    };

    private void registerSpeechListener() {
        speechButton.setHomeUi(speechListener);
    }

    private void setupRefreshListener() {
        recordListView.setRefreshListener(new TranslateListView.OnRefreshListener() {
            private boolean hasData;

            // Pull to refresh loads older history, five records at a time, or the next collect
            // page. The delay runs off the UI thread, and only onPostExecute touches the lists and
            // adapters.
            @Override
            public void onRefresh() {
                new AsyncTask<Void, Void, Void>() {

                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (isHistoryMode) {
                            // Older history is fetched in pages of five records.
                            hasData = loadHistoryPage(5);
                        } else {
                            hasData = loadCollectPage();
                        }
                        if (hasData) {
                            if (isHistoryMode) {
                                historyAdapter.notifyDataSetChanged();
                            } else {
                                collectAdapter.notifyDataSetChanged();
                            }
                            // hasData lives in the listener and is shared across refreshes, so it
                            // is cleared after each use.
                            hasData = false;
                        }

                        // Called whether or not anything loaded, so the pull header always goes
                        // back to its rest state.
                        recordListView.resetHeaderState();
                    }

                }.execute();
            }
        });
    }

    /**
     * 切换到聊天记录模式或收藏模式
     */
    public void switchMode(String mode) {
        // Any mode string other than "One" shows the collect list.
        if ("One".equals(mode)) {
            // The first entry resets history paging, binds historyAdapter and shows the button
            // area.
            if (isFirstCreate) {
                resetHistory();
                isFirstCreate = false;
                int count = historyList.size();
                loadHistoryPage(count);
                recordListView.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                btnLayout.setVisibility(View.VISIBLE);
                isHistoryMode = true;
            } else {
                // Later entries rebind the history adapter and restore the scroll position and
                // offset saved by the list view.
                Log.e("dhwang", "pos=" + recordListView.getScrollPosition() + " top=" + recordListView.getScrollTop());
                recordListView.setAdapter(historyAdapter);
                recordListView.setSelectionFromTop(recordListView.getScrollPosition(), recordListView.getScrollTop());
                btnLayout.setVisibility(View.VISIBLE);
                isHistoryMode = true;
            }
        } else {
            // Collect mode always restarts from the first collect page and hides the button area.
            resetCollect();
            loadCollectPage();
            Log.d("haizhang", "collect");
            recordListView.setAdapter(collectAdapter);
            btnLayout.setVisibility(View.GONE);
            isHistoryMode = false;
        }
        // Tells the list view which mode it is now showing.
        recordListView.setHomeMode(isHistoryMode);
    }

    private boolean isFirstCreate = true;
    private boolean isSpeechInput = false;

    public void setFirstCreate(boolean isCreate) {
        isFirstCreate = isCreate;
    }

    /**
     * Wraps the text as a new currentInfo with id -1 and no translation yet, appends it to
     * historyList and scrolls down.
     */
    protected void onRecognizeResult(String mRecognizeResult) {
        Timestamp time = new Timestamp(System.currentTimeMillis());
        // Typed text picks its language pair from the first character that falls into one of three
        // tested sets and saves that pair as the translate mode; spoken text reads the saved mode
        // instead.
        if (isSpeechInput) {
            String src_content = mRecognizeResult;
            String srcType = "zh";
            // For "123abc" the digits match no set, and 'a' (97) passes isLatinChar, so srcType
            // becomes en. If no character matches, srcType stays zh.
            for (int i = 0; i < src_content.length(); i++) {
                int unicodeValue = src_content.charAt(i);
                //Chinese char
                if (isChineseChar(unicodeValue)) {
                    srcType = "zh";
                    break;
                }
                // Latin char
                if (isLatinChar(unicodeValue)) {
                    srcType = "en";
                    break;
                }

                // Arabic char
                if (isArabicChar(unicodeValue)) {//uyghur char
                    srcType = "uy";
                    break;
                }
            }
            // Both en and zh input give a zh-to-uy record, and only uy input gives uy-to-zh.
            if ("en".equals(srcType)) {
                currentInfo = new HistoryTranslateInfo(-1, "zh", "uy", mRecognizeResult, null, time, false, false, null);
                SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_uy");

                SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_uy");
            } else if ("uy".equals(srcType)) {
                currentInfo = new HistoryTranslateInfo(-1, "uy", "zh", mRecognizeResult, null, time, false, false, null);
                SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "uy_zh");

                SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "uy_zh");
            } else {
                currentInfo = new HistoryTranslateInfo(-1, "zh", "uy", mRecognizeResult, null, time, false, false, null);
                SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_uy");

                SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_uy");
            }
            // Cleared so the next result is handled as spoken input.
            isSpeechInput = false;
        } else {
            // The saved mode defaults to zh_en when none is stored.
            if (prefs.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("zh_en")) {
                currentInfo = new HistoryTranslateInfo(-1, "zh", "en", mRecognizeResult, null, time, false, false, null);
            } else if (prefs.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("en_zh")) {
                currentInfo = new HistoryTranslateInfo(-1, "en", "zh", mRecognizeResult, null, time, false, false, null);
            } else if (prefs.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("zh_uy")) {
                currentInfo = new HistoryTranslateInfo(-1, "zh", "uy", mRecognizeResult, null, time, false, false, null);
            } else if (prefs.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("uy_zh")) {
                currentInfo = new HistoryTranslateInfo(-1, "uy", "zh", mRecognizeResult, null, time, false, false, null);
            }
        }
        historyList.add(currentInfo);
        historyAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * With a pending currentInfo, this copies the translation and id into it; that object is
     * already the row in historyList, so the set call writes it back at its own index. With
     * nothing pending, the callback's info is appended instead.
     */
    private void updateTranslateResult(HistoryTranslateInfo info, int id) {
        if (currentInfo != null) {
            currentInfo.setTarget_content(info.getTarget_content());
            currentInfo.setId(id);
            if (historyList != null && historyList.size() > 0 && historyList.contains(currentInfo)) {
                historyList.set(historyList.indexOf(currentInfo), currentInfo);
            }
        } else {
            info.setId(id);
            historyList.add(info);
        }
        historyAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Prepends one page of records older than the speech view's first time to historyList. It
     * returns false when paging is finished or the page size is 0.
     */
    public boolean loadHistoryPage(int mPageSize) {
        if (currentHistoryPage > historyTotalPages - 1 || mPageSize == 0) {
            return false;
        } else {
            // Pages count from 1, so the first call asks for page 1.
            currentHistoryPage++;

            // 先获取数据
            HistoryPage page = HistoryRecordManager.getInstance(context).getRecordsBefore(currentHistoryPage, mPageSize, speechButton.getFirstTime());

            // 先读取从Page中读取全部
            List<HistoryTranslateInfo> firstPage = page.getRecords();
            int count = firstPage.size();

            int totalRecordCount = page.getTotalCount();
            // The total page count uses a size of five: 12 records give 12 / 5 + 1 = 3 pages, and
            // 10 records also give 3.
            historyTotalPages = totalRecordCount / 5 + 1;

            ViaFlyLogger.d(TAG, "readFirstPage | first page size is " + count + " total page : " + historyTotalPages);

            // Reversed before separators go in, so the loop walks the records in the opposite
            // order from how the manager returned them.
            Collections.reverse(firstPage);
            HistoryTranslateInfo hisInfo;

            // 日期变化的地方插入一条日期分隔记录
            lastDateString = null;
            // A separator has id Integer.MAX_VALUE and only a timestamp, and it goes before the
            // first record of each new date. The i++ steps past the record that was shifted right.
            // Dates A, A, B become A, A, sep(B), B.
            for(int i=0;i<firstPage.size();i++){
                String dateString=formatDate(firstPage.get(i).getCreate_time());
                if(dateString!=null&&lastDateString!=null&&!dateString.equalsIgnoreCase(lastDateString)){
                    hisInfo = new HistoryTranslateInfo(Integer.MAX_VALUE, null, null, null, null, firstPage.get(i).getCreate_time(), false, false, null);
                    firstPage.add(i, hisInfo);
                    i++;
                }
                lastDateString=dateString;
            }
            // If the page's last date differs from the date of the current first row, a separator
            // for that row's date goes at the end of the page, so the join between old and new
            // rows gets one too.
            if (lastDateString != null && !historyList.isEmpty()) {
                Timestamp oldFirstTime = historyList.get(0).getCreate_time();
                if (!lastDateString.equalsIgnoreCase(formatDate(oldFirstTime))) {
                    firstPage.add(new HistoryTranslateInfo(Integer.MAX_VALUE, null, null, null, null, oldFirstTime, false, false, null));
                }
            }

            // New rows go at the front because they are older than the rows already shown.
            historyList.addAll(0, firstPage);
            Log.e("yuanjing", "mHistoryList:" + historyList.size());
            return true;
        }
    }


    /**
     * Builds a new formatter on each call, using the default time zone.
     */
    public String formatDate(Timestamp timestamp) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String str = df.format(timestamp);
        return str;
    }


    /**
     * Appends the next page of ten collected records to collectList and recomputes
     * collectTotalPages, rounding up: 25 records give 3 pages and 20 give 2.
     */
    private boolean loadCollectPage() {

        // With 0 records in total the first load sets collectTotalPages to 0, so later calls
        // return false at once.
        if (collectPage > collectTotalPages - 1) {
            return false;
        } else {
            // 计算拉取数据
            collectPage++;

            HistoryPage page = HistoryRecordManager.getInstance(context).getCollectedRecords(collectPage, 10);

            // 先读取从Page中读取全部
            List<HistoryTranslateInfo> firstPage = page.getRecords();
            int count = firstPage.size();

            collectTotalCount = page.getTotalCount();

            if (collectTotalCount % 10 == 0) {
                collectTotalPages = collectTotalCount / 10;
            } else {
                collectTotalPages = collectTotalCount / 10 + 1;
            }

            ViaFlyLogger.d(TAG, "readFirstPage | first page size is " + count + " total page : " + collectTotalPages);

            collectList.addAll(firstPage);

            return true;

        }

    }

    /**
     * Clears history and its paging, also resets collectPage and empties the edit box, but leaves
     * collectList as it is.
     */
    public void resetHistory() {
        // 重置历史记录分页
        historyTotalPages = Integer.MAX_VALUE;
        historyList.clear();

        // 重置收藏内容分页
        collectPage = 0;

        // 重置当前历史记录分页的页码
        currentHistoryPage = 0;

        editText.setText("");

        historyAdapter.notifyDataSetChanged();
    }

    public void resetSpeechView() {
        speechButton.setFirstTime((Timestamp) null);
    }

    /**
     * Paging restarts at page 1 on the next loadCollectPage.
     */
    public void resetCollect() {
        collectTotalPages = Integer.MAX_VALUE;
        collectList.clear();

        collectPage = 0;
    }

    public void scrollToBottom() {
        // Scrolls to the position just past the last history row.
        recordListView.smoothScrollToPosition(historyList.size());
    }

    public SpeechView getSpeechView() {
        return speechButton;
    }

    public HistoryRecordAdapter2 getHistoryAdapter() {
        return historyAdapter;
    }

    public HistoryTranslateInfo getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(HistoryTranslateInfo hisInfo) {
        currentInfo = hisInfo;

    }

    public CollectListAdapter getCollectAdapter() {
        return collectAdapter;
    }

    private HashMap<Integer, HistoryTranslateInfo> idInfoMap = new HashMap<Integer, HistoryTranslateInfo>();


    /**
     * Every branch except the text-mode switch and the two early returns of send ends by hiding
     * the soft keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speech_view_switch_speech_mode_btn://点击返回到语音面板
            {
                editView.setVisibility(View.GONE);
                speechView.setVisibility(View.VISIBLE);
                editText.setText("");
                currentInfo = null;
                break;
            }

            case R.id.speech_view_send_btn: {
                if (!NetworkUtil.isNetworkConnected(context)) {
                    speechButton.showToast("手机没有连接网络，请连网后重试");
                    return;
                }
                // A send while the speech view is busy throws away the typed text.
                if (speechButton.getState() != SpeechView.State.idle) {
                    editText.setText("");
                    return;
                }
                String speechText = editText.getText().toString();
                if ("".equals(speechText)) {
                    speechButton.showToast("请输入您要翻译的内容");
                } else if (speechText != null && speechText.trim().length() > 0) {
                    isSpeechInput = true;
                    onRecognizeResult(speechText);
                    retranslate(currentInfo);
                }
                editText.setText("");
                break;
            }
            case R.id.speech_switch_other: {
                if (languagePopup != null && languagePopup.isShowing()) {
                    languagePopup.dismiss();
                } else {
                    if (languagePopup == null) {
                        languagePopup = new LanguagePopup(context, context.getResources().getStringArray(R.array.language_switch));
                        languagePopup.setLanguageListener(this);
                        languagePopup.setFocusable(true);
                    }
                    int[] location = new int[2];
                    otherSwitchButton.getLocationOnScreen(location);
                    // Subtracting the popup's height from the button's screen y places the popup
                    // above the button.
                    languagePopup.showAtLocation(otherSwitchButton, Gravity.NO_GRAVITY, location[0], location[1] - languagePopup.getHeight());
                }
                break;
            }

            case R.id.speech_switch_text_mode_btn: //点击切换语音到文本编辑面板
            {
                editView.setVisibility(View.VISIBLE);
                speechView.setVisibility(View.GONE);

                ViewUtils.showSoftInput(context, editText);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                return;
            }
        }

        ViewUtils.hideSoftInput(context, editText.getWindowToken());
    }

    /**
     * Makes info the pending record so the next translation callback fills it in, and submits its
     * source text only when it isn't blank.
     */
    public void retranslate(HistoryTranslateInfo info) {
        currentInfo = info;

        // 提交到翻译
        if (info.getSrc_content() != null && info.getSrc_content().trim().length() > 0) {
            speechButton.setState(SpeechView.State.waiting_result);
            speechButton.getRecognizer().showResult("tarnslate", null, info.getSrc_content(), "input");
        }
    }

    private static final String TAG = "MainView";

    public FrameLayout getBtnLayout() {
        return btnLayout;
    }

    /**
     * Both bounds are exclusive.
     */
    private boolean isChineseChar(int value) {
        if (value > 19967 && value < 40896) {
            return true;
        }
        return false;
    }

    private boolean isLatinChar(int value) {
        // Exclusive bounds: 65 through 90 and 97 through 122 pass.
        if ((value > 64 && value < 91) || ((value > 96) && value < 123)) {
            return true;
        }
        return false;
    }

    /**
     * Exact-match list for isArabicChar; the lookup is a linear scan, so the order has no effect.
     */
    int[] arabicCharCodes = {1548, 1563, 1567, 1574, 1575, 1576, 1578, 1580, 1582, 1583, 1585, 1586, 1587, 1588, 1594, 1601, 1602, 1603, 1604, 1605, 1606, 1608, 1609, 1610, 1662, 1670, 1688, 1709, 1711, 1726, 1734, 1735, 1736, 1739, 1744, 1749};

    private boolean isArabicChar(int value) {
        boolean isArabicChar = false;
        for (int i = 0; i < arabicCharCodes.length; i++) {
            if (value == arabicCharCodes[i]) {
                isArabicChar = true;
                break;
            }
        }
        return isArabicChar;
    }


    /**
     * what 1 loads the next collect page and refreshes its adapter, and onLoadMore is what sends
     * it.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onLoadMore();
                    break;
                case 1:
                    loadCollectPage();
                    collectAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Asks for more only when at least ten collected rows are loaded and fewer than
     * collectTotalCount. With fewer than ten rows, a toast appears only when all records are
     * already shown.
     */
    private void onLoadMore() {
        String toastStr;

        Log.e("MainView", "onMsgNeedLoadMore");

        if (collectList.size() >= 10) {
            if (collectTotalCount == collectList.size()) {
                toastStr = "已经没有更多的数据";
            } else {
                toastStr = "马上为您加载更多数据";
                messageHandler.sendEmptyMessage(1);
            }
            Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
        } else {
            if (collectTotalCount == collectList.size()) {
                toastStr = "已经没有更多的数据";
                Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLanguageSelected(String language) {
        // The label must equal one of the two names; any other label only closes the popup. A
        // match is saved and pushed to the speech view.
        if ("英文".equalsIgnoreCase(language)) {
            SettingStore.getInstance().putString("com.iflytek.translate.IFLY_LANGUAGE_SWITCH", "en");
            speechButton.setLangMode("en");
            speechButton.getOtherText().setText("English");
        } else if ("维文".equalsIgnoreCase(language)) {
            SettingStore.getInstance().putString("com.iflytek.translate.IFLY_LANGUAGE_SWITCH", "uy");
            speechButton.setLangMode("uy");
            speechButton.getOtherText().setText(R.string.wei_wen);
        }
        languagePopup.dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press held for 200 ms opens the input method picker. Returning false lets the edit box
        // handle the touch as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("haizhang", "edittext begin");
                // 按住超过200毫秒视为长按
                touchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLongPressEdit();
                    }
                }, 200);
                break;
            case MotionEvent.ACTION_UP:
                Log.e("MainView", "onTouch up begin");
                // Removes every pending callback on touchHandler, and the long-press runnable is
                // the only thing posted to it.
                touchHandler.removeCallbacksAndMessages(null);
                return false;

        }

        return false;
    }

    private void onLongPressEdit() {
        ViaFlyLogger.d("haizhang", "onLongClick event occur");
        showInputMethodPicker3();
    }

    private void showInputMethodPicker3() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
    }

    public List<HistoryTranslateInfo> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<HistoryTranslateInfo> mCollectList) {
        this.collectList = mCollectList;
    }

}
