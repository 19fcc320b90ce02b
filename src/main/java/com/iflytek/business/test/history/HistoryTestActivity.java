/*
 * Activity that exercises the history-record database through three test buttons. setUp creates a
 * DB helper, a DAO on that helper and the manager singleton, and prepares three zh-to-en records
 * whose create times are about one second apart. Button 1 inserts the three records 11 times and
 * logs the row count. Button 2 reads all records through the manager and logs the first one and
 * the count. Button 3 opens the history list screen.
 */
package com.iflytek.business.test.history;

import android.content.Intent;

import com.iflytek.business.history.HistoryRecordActivity;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.business.test.BaseTestActivity;

import java.sql.Timestamp;
import java.util.List;

import unnamed.ViaFlyLogger;
import unnamed.HistoryDbHelper;
import unnamed.HistoryRecordDao;
import unnamed.HistoryRecordDaoImpl;
import unnamed.HistoryRecordManager;

/**
 * @Feature: 提供对数据库页面逻辑的测试
 */
public class HistoryTestActivity extends BaseTestActivity {
    private HistoryRecordDao historyDao;
    private HistoryRecordManager historyManager;
    private HistoryDbHelper dbHelper;

    private HistoryTranslateInfo firstRecord;
    private HistoryTranslateInfo secondRecord;
    private HistoryTranslateInfo thirdRecord;


    @Override
    protected void setUp(){
        // Writes and counts go through historyDao on this helper, while reads in runTest2 go
        // through the manager singleton, so both access paths are exercised.
        dbHelper=new HistoryDbHelper(this);
        historyManager=HistoryRecordManager.getInstance(this);
        historyDao=new HistoryRecordDaoImpl(dbHelper);

        firstRecord=new HistoryTranslateInfo();
        firstRecord.setSrc_content("见到你很高兴");
        firstRecord.setSrc_type("zh");
        firstRecord.setTarget_content("Nice to Meet you");
        firstRecord.setTarget_type("en");
        firstRecord.setCreate_time(new Timestamp(System.currentTimeMillis()));

        // The two one-second sleeps give the three records distinct create times, in order first,
        // second, third. They also block setUp's thread for about two seconds.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        secondRecord=new HistoryTranslateInfo();
        secondRecord.setSrc_content("第二页");
        secondRecord.setSrc_type("zh");
        secondRecord.setTarget_content("second page");
        secondRecord.setTarget_type("en");
        secondRecord.setCreate_time(new Timestamp(System.currentTimeMillis()));

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        thirdRecord=new HistoryTranslateInfo();
        thirdRecord.setSrc_content("第三页");
        thirdRecord.setSrc_type("zh");
        thirdRecord.setTarget_content("third page");
        thirdRecord.setTarget_type("en");
        thirdRecord.setCreate_time(new Timestamp(System.currentTimeMillis()));
    }
    /**
     * 设置测试按钮文字
     */
    @Override
    protected void onViewsReady(){
        testButton1.setText("write a record");
        testButton2.setText("read a record");
        testButton3.setText("read the list");
    }

    /**
     * 测试用例
     */
    @Override
    protected void runTest1() {
        // Despite its name, initViews performs the inserts, so the count logged after it reflects
        // them.
        initViews();
        ViaFlyLogger.logDebug("HistoryTestActivity","table data is "+countRecords());

    }

    /**
     * 分11批插入测试记录
     */
    private void initViews()
    {
        // 11 batches of 3 give 33 insert calls, with the same three objects passed each time.
        for (int i=0;i<11;i++){
            insertBatch();
        }

    }

    private void insertBatch() {
        historyDao.insert(firstRecord);
        historyDao.insert(secondRecord);
        historyDao.insert(thirdRecord);
    }

    @Override
    public void runTest2(){
        super.runTest2();
        List<HistoryTranslateInfo> transList=historyManager.getAllRecords();
        // Assumes at least one record exists, for example after button 1 has been pressed; on an
        // empty list, get(0) throws IndexOutOfBoundsException.
        ViaFlyLogger.logDebug("HistoryTestActivity","transList | first record is "+transList.get(0));
        ViaFlyLogger.logDebug("HistoryTestActivity", "table data is " + countRecords());
    }

    private int countRecords(){
        // Raw count query on the history_record table with no bind arguments; the long result is
        // narrowed to int.
        int count=(int)historyDao.count("select count(*) from history_record",null);
        return count;
    }

    @Override
    public void runTest3(){
        super.runTest3();
        Intent intent=new Intent();
        // Explicit intent that opens the history list page on top of this test screen.
        intent.setClass(this, HistoryRecordActivity.class);
        startActivity(intent);
    }
}
